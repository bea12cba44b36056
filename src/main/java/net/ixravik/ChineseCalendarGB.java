/*
 * Converts one Gregorian date into its Chinese lunar date, its place in the sixty-year cycle and
 * the day of that month's sectional term, and leaves the astronomy to the lunar library. The
 * constructor computes the Lunar once and the getters only read it. getSectionalTerm is the
 * exception: it builds a second Lunar for the 1st of the month.
 */
package net.ixravik;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

/*
 * 公历日期对应的农历日期和本月的节，天文计算由 cn.6tail:lunar 完成
 */

public class ChineseCalendarGB {
	public static final String[] stemNames = {
		"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"
	};
	public static final String[] branchNames = {
		"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"
	};
	public static final String[] animalNames = {
		"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"
	};
	public static final String[] chineseMonthNames = {
		"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"
	};
	public static final String[] monthNames = {
		"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"
	};

	private int gregorianYear;
	private int gregorianMonth;
	private int gregorianDay;
	private Lunar lunar;

	/**
	 * month runs from 1 to 12.
	 */
	public ChineseCalendarGB(int year, int month, int day) {
		gregorianYear = year;
		gregorianMonth = month;
		gregorianDay = day;
		lunar = Solar.fromYmd(year, month, day).getLunar();
	}

	public int getGregorianYear() {
		return gregorianYear;
	}

	public int getGregorianMonth() {
		return gregorianMonth;
	}

	public int getGregorianDay() {
		return gregorianDay;
	}

	/**
	 * 1 to 60 in the sixty-year cycle, 1 being 甲子.
	 */
	public int getChineseYear() {
		// Counts from 甲子 years such as 1984, where (1984 − 4) % 60 + 1 = 1; 2024 gives 2020 % 60 +
		// 1 = 41, which is 甲辰.
		return (lunar.getYear() - 4) % 60 + 1;
	}

	/**
	 * Negative for a leap month.
	 */
	public int getChineseMonth() {
		return lunar.getMonth();
	}

	public int getChineseDay() {
		return lunar.getDay();
	}

	/**
	 * The day of this Gregorian month on which its sectional term (节) falls. Every month holds
	 * exactly one, never on the 1st, so it is the first one after that day.
	 */
	public int getSectionalTerm() {
		Lunar first = Solar.fromYmd(gregorianYear, gregorianMonth, 1).getLunar();
		// Starts from the 1st rather than the stored day, so the result does not depend on
		// gregorianDay.
		return first.getNextJie(true).getSolar().getDay();
	}
}
