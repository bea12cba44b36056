/*
 * Works out the eight characters of a birth time as four stem-branch pairs, with stems 0 to 9 and
 * branches 0 to 11, plus a lunar date string and the elements missing among them. The constructor
 * turns a Gregorian date and hour into a ChineseCalendarGB and an hour-branch index. The year and
 * month pairs come from the term-adjusted year and month via monthOnYearTable, the day pair from
 * whole days since baseDay, and the hour pair from hourOnDayTable keyed by the day stem. The
 * static helpers each build a throwaway instance from a Calendar.
 */
package net.ixravik;

import java.util.Calendar;
import java.util.GregorianCalendar;

/* 
 * 根据ChineseCalendarGB计算八字
 */

public class EightWordCalculator {
	/**
	 * Rows are picked by year % 5 and columns by month index 0 to 11; each entry packs a pair as
	 * stem*12+branch. hourOnDayTable uses the same packing, with rows picked by day stem and
	 * columns by hour index.
	 */
	private static final int monthOnYearTable[][] = {
		{26, 39, 52, 65, 78, 91, 104, 117, 10, 23, 24, 37},
		{50, 63, 76, 89, 102, 115, 8, 21, 34, 47, 48, 61},
		{74, 87, 100, 113, 6, 19, 32, 45, 58, 71, 72, 85},
		{98, 111, 4, 17, 30, 43, 56, 69, 82, 95, 96, 109},
		{2, 15, 28, 41, 54, 67, 80, 93, 106, 119, 0, 13}
	};
	
	private static final int hourOnDayTable[][] = {
		{0, 13, 26, 39, 52, 65, 78, 91, 104, 117, 10, 23},
		{24, 37, 50, 63, 76, 89, 102, 115, 8, 21, 34, 47},
		{48, 61, 74, 87, 100, 113, 6, 19, 32, 45, 58, 71},
		{72, 85, 98, 111, 4, 17, 30, 43, 56, 69, 82, 95},
		{96, 109, 2, 15, 28, 41, 54, 67, 80, 93, 106, 119}
	};
	
	/**
	 * Map a stem or branch index to an element index into wuxingString, so 0 means 金 and 4 means
	 * 土.
	 */
	private static final int stemWuxing[] = 
	{1, 1, 3, 3, 4, 4, 0, 0, 2, 2};
	private static final int branchWuxing[] = 
	{2, 4, 1, 1, 4, 3, 3, 4, 0, 0, 4, 2};
	
	private static String[] wuxingString = {
		"金", "木", "水", "火", "土"
	};
	
	private int hour;
	private ChineseCalendarGB date;
	
	/* 基准日，计数为0 */
	private static final Calendar baseDay = new GregorianCalendar(1801, 10, 26);
	private static final long baseDayTime = baseDay.getTimeInMillis();
	
	/**
	 * Calendar months start at 0, hence the +1 before the constructor's 1-based month.
	 */
	public static String getChineseDate(Calendar cal) {
		EightWordCalculator eightWordCalc = new EightWordCalculator(
				cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DATE),
				cal.get(Calendar.HOUR_OF_DAY));
        
        return eightWordCalc.getChineseDateString();
	}
	
	public static int[] getWuxing(Calendar cal) {
		EightWordCalculator eightWordCalc = new EightWordCalculator(
				cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DATE),
				cal.get(Calendar.HOUR_OF_DAY));
		
		return eightWordCalc.getWuxing();
	}
	
	public String getChineseDateString() {
		int year = date.getChineseYear();
		int month = date.getChineseMonth();
		int day = date.getChineseDay();

		StringBuilder sb = new StringBuilder();

		sb.append(ChineseCalendarGB.animalNames[(year-1) % 12] + "年 ");
		// A negative Chinese month marks a leap month, and its absolute value picks the name.
		String s = (month > 0) ? "" : "闰";
		sb.append(s + ChineseCalendarGB.chineseMonthNames[Math.abs(month)-1] + "月");

		sb.append(toChineseDay(day));

		return sb.toString();
	}

	/**
	 * Days 1 to 10 get the 初 prefix and 11 to 19 get 十. Day 20 is 二十; from 21 on the tens become
	 * 廿 or 三十, so 21 gives 廿 plus monthNames[0] and 30 gives 三十. Day 0 indexes -1 and throws.
	 */
	public static String toChineseDay(int day){
		if (day <= 10) {
			return "初" + ChineseCalendarGB.monthNames[day - 1];
		}else if (day < 20) {
			return "十" + ChineseCalendarGB.monthNames[day % 10 - 1];
		}else {
			int mainpart = day / 10;
			int restpart = day % 10;
			String mainstr = (day == 20) ? "二十" : (mainpart == 2) ? "廿" : "三十";
			String s = (restpart == 0) ? "" : ChineseCalendarGB.monthNames[restpart-1];
			return mainstr + s;
		}
	}

	public static String getEightWord(Calendar cal) {
		EightWordCalculator eightWordCalc = new EightWordCalculator(
				cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DATE),
				cal.get(Calendar.HOUR_OF_DAY));
		return eightWordCalc.getEightWordString();
	}

	/**
	 * Hours outside 0 to 23 return early and leave date unset. At hour 23 the date moves to the
	 * next day, and (23+1)/2%12 is 0, so 23:00 counts as the first hour branch of the following
	 * day. Hours 1 and 2 both give 1, and 22 gives 11.
	 */
	public EightWordCalculator(int year, int month, int day, int hour) {
		if(hour < 0 || hour > 23)
			return;

		Calendar calDay = new GregorianCalendar(year, month-1, day);
		if(hour == 23)
			calDay.add(Calendar.DAY_OF_MONTH, 1);
		
		date = new ChineseCalendarGB(calDay.get(Calendar.YEAR),
				calDay.get(Calendar.MONTH) + 1,
				calDay.get(Calendar.DAY_OF_MONTH));
		this.hour = (hour + 1) / 2 % 12;
	}

	/**
	 * Slots 0 to 3 hold the year and month pairs and slots 4 to 7 hold the day and hour pairs;
	 * even slots are stems and odd slots are branches.
	 */
	public int[] getEightWordInt() {
		int[] ret = new int[8];
		int[] part1 = getFirstFourWord();
		int[] part2 = getLastFourWord();
		for(int i = 0; i < ret.length; i++) {
			if(i < part1.length)
				ret[i] = part1[i];
			else
				ret[i] = part2[i - part1.length];
		}
		return ret;
	}
	
	public String getEightWordString() {
		return eightWordIntToString(getEightWordInt());
	}
	
	/**
	 * Sets 1 for each element that appears at least once; repeats don't add up, so every entry is
	 * 0 or 1.
	 */
	public int[] getWuxing() {
		int[] ret = new int[5];
		int[] eightWord = getEightWordInt();
		for(int i = 0; i < eightWord.length; i++) {
			if(i % 2 == 0)
				ret[stemWuxing[eightWord[i]]] = 1;
			else
				ret[branchWuxing[eightWord[i]]] = 1;
		}
		return ret;
	}
	
	/**
	 * Lists the absent element indexes in ascending order. For example, flags {1,0,1,1,0} give
	 * {1,4}, which getWuxingFaultString prints as 木土.
	 */
	public int[] getWuxingFault() {
		int[] tmp = new int[5];
		int retCount = 0;
		int[] wuxing = getWuxing();
		for(int i = 0; i < wuxing.length; i++) {
			if(wuxing[i] == 0)
				tmp[retCount++] = i;
		}
		int[] ret = new int[retCount];
		for(int i = 0; i < retCount; i++) {
			ret[i] = tmp[i];
		}
		return ret;
	}
	
	public String getWuxingFaultString() {
		StringBuilder sb = new StringBuilder();
		int[] wuxingFault = getWuxingFault();
		for(int i : wuxingFault)
			sb.append(wuxingString[i]);
		return sb.toString();
	}

	private int[] getFirstFourWord() {
		int[] ret = new int[4];
		int[] yearMonth = getChineseYearMonth();
		int year = yearMonth[0];
		int month = yearMonth[1];
		
		// The shifted year gives the stem (mod 10), the branch (mod 12) and the table row (mod 5).
		// For example, 1954 becomes 150, which gives stem 0, branch 6 and row 0.
		year -= 1804;
		ret[0] = year % 10;
		
		ret[1] = year % 12;
		// Row 0, column 0 holds 26, which splits into stem 2 and branch 2.
		int monthOnYearVal = monthOnYearTable[year % 5][month];
		ret[2] = monthOnYearVal / 12;
		ret[3] = monthOnYearVal % 12;
		return ret;
	}
	
	private int[] getLastFourWord() {
		int[] ret = new int[4];
		Calendar calDay = new GregorianCalendar(date.getGregorianYear(),
				date.getGregorianMonth() - 1,
				date.getGregorianDay());
		// Whole days since the base day, which counts as 0. Dates before it give negative indexes.
		// Rounded, as a day in summer time is an hour short of whole days.
		long dayOffset = Math.round((calDay.getTimeInMillis() - baseDayTime) / 86400000.0);

		// An offset of 0 gives stem 0 and branch 0, and hourOnDayTable[0][0] is 0, so hour index 0
		// also yields stem 0 and branch 0.
		int dayStem = (int)dayOffset % 10;
		int dayBranch = (int)dayOffset % 12;

		ret[0] = dayStem;
		ret[1] = dayBranch;
		int item = hourOnDayTable[dayStem % 5][hour];
		ret[2] = item / 12;
		ret[3] = item % 12;
		return ret;
	}

	public static String eightWordIntToString(int[] input) {
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < input.length; i++) {
			if(i % 2 == 0) {
				sb.append(ChineseCalendarGB.stemNames[input[i]]);
			} else {
				sb.append(ChineseCalendarGB.branchNames[input[i]]);
			}
		}
		return sb.toString();
	}

	/* return [0] year [1] month */
	private int[] getChineseYearMonth() {
		// Months count from the sectional term. On or after it the index is (month+10)%12, so
		// March gives 1. Before it the index is (month+9)%12, so March gives 0 and January gives
		// 10.
		int[] ret = new int[2];
		int year = date.getGregorianYear();
		int month = date.getGregorianMonth();
		int day = date.getGregorianDay();
		int sectionalTerm = date.getSectionalTerm();
		
		// The year turns only once the February term is reached, so January and early February
		// belong to the year before.
		if (month > 2 || (month == 2 && day >= sectionalTerm))
			ret[0] = year;
		else
			ret[0] = year - 1;
		/* 以节为界，节前归上一个月 */
		if (day >= sectionalTerm)
			ret[1] = (month+12-2) % 12;  /* 0 对应寅月 */
		else
			ret[1] = (month+12-3) % 12;
		return ret;
	}
	
	public static void main(String[] args) {
		EightWordCalculator t = new EightWordCalculator(1954, 1, 18, 5);
		System.out.println(t.getEightWordString());
		System.out.println(eightWordIntToString(t.getFirstFourWord()));
		System.out.println(eightWordIntToString(t.getLastFourWord()));
        System.out.println(t.getWuxingFaultString());
	}
}
