/*
 * Each test builds a fresh TabTestActivity, switches tabs through its TabHost and drives the shown
 * tab's child activity through its views, pickers and the app's database adapter. The helpers at
 * the end idle the main looper after every click, so posted work has run before anything is
 * asserted. Saved settings and names outlive one activity, so a second start() within a test sees
 * what the first one left.
 */
package net.ixravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The jobs of the app, each driven from TabTestActivity as its launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class TabTestActivityTest
{
    @Test
    public void startShowsThreeTabsWithIconsAndTheDefaultSettings()
    {
        TabTestActivity app = start();
        TabWidget tabs = app.getTabWidget();
        String[] labels = { "设置", "起名", "收藏" };
        // Each indicator must carry both a title and a visible icon, in the order 设置, 起名, 收藏.
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < labels.length; i++)
        {
            View indicator = tabs.getChildTabViewAt(i);
            assertEquals(labels[i], ((TextView) indicator.findViewById(android.R.id.title)).getText().toString());
            ImageView icon = (ImageView) indicator.findViewById(android.R.id.icon);
            assertNotNull(icon.getDrawable());
            assertEquals(View.VISIBLE, icon.getVisibility());
        }
        assertEquals("Settings", app.getTabHost().getCurrentTabTag());
        Activity settings = app.getCurrentActivity();
        // These are the defaults when nothing is saved: no family name, boy, and a name length of
        // 2.
        assertEquals("", text(settings, R.id.family_name_edit));
        assertTrue(((RadioButton) settings.findViewById(R.id.baby_boy_sex)).isChecked());
        assertEquals("2", text(settings, R.id.name_length_display));
    }

    @Test
    public void basicSettingsGoToTheGeneratorAndAreShownAfterARestart()
    {
        TabTestActivity app = start();
        Activity settings = app.getCurrentActivity();
        ((EditText) settings.findViewById(R.id.family_name_edit)).setText("李");
        settings.findViewById(R.id.baby_girl_sex).performClick();
        ((SeekBar) settings.findViewById(R.id.name_length_seek_bar)).setProgress(0);
        // The seek bar at progress 0 shows a name length of 1.
        assertEquals("1", text(settings, R.id.name_length_display));

        click(settings, R.id.settings_go);
        assertEquals("Generator", app.getTabHost().getCurrentTabTag());
        // A girl's one-character given name comes from the female_single library, so each
        // candidate is the family name plus one of its characters.
        String library = settings.getString(R.string.female_single);
        for (String name : candidates(app.getCurrentActivity()))
        {
            assertEquals(2, name.length());
            assertTrue(name.startsWith("李"));
            assertTrue(library.indexOf(name.charAt(1)) >= 0);
        }

        // A new activity instance shows the same three settings, so they were stored and not only
        // held by the first activity.
        Activity restarted = start().getCurrentActivity();
        assertEquals("李", text(restarted, R.id.family_name_edit));
        assertTrue(((RadioButton) restarted.findViewById(R.id.baby_girl_sex)).isChecked());
        assertEquals("1", text(restarted, R.id.name_length_display));
    }

    @Test
    public void birthDateShowsAsGregorianAndLunarDate()
    {
        Activity settings = start().getCurrentActivity();
        // Hour 23 counts as the next day, so a time of day is set first.
        pickTime(settings, 12, 0);

        // Months are zero-based in the picker, so 1 is February; 2024-02-10 is the first day of
        // the first lunar month.
        pickDate(settings, 2024, 1, 10);
        assertEquals("2024-02-10", text(settings, R.id.gregorian_birthday_display));
        assertEquals("龙年 正月初一", text(settings, R.id.chinese_birthday_display));

        // March 22, 2023 opens the leap second month, which is shown with 闰.
        pickDate(settings, 2023, 2, 22);
        assertEquals("兔年 闰二月初一", text(settings, R.id.chinese_birthday_display));

        pickDate(settings, 2100, 0, 1);
        // A year of 2100 is shown as 2099, with the month and day kept.
        assertEquals("2099-01-01", text(settings, R.id.gregorian_birthday_display));
    }

    @Test
    public void birthTimeShowsTheEightCharactersAndTheFiveElements()
    {
        Activity settings = start().getCurrentActivity();
        pickDate(settings, 2000, 0, 1);
        TimePickerDialog dialog = pickTime(settings, 12, 0);
        assertTrue(Shadows.shadowOf(dialog).getIs24HourView());

        assertEquals("12:00", text(settings, R.id.birthtime_display));
        // Noon on 2000-01-01 falls before 小寒 and 立春, so year 己卯 and month 丙子 still hold; the day
        // is 戊午, and noon on a 戊 day is 戊午.
        assertEquals("己卯丙子戊午戊午", text(settings, R.id.eight_word_display));
        int gold = settings.getResources().getColor(R.color.gold);
        int red = settings.getResources().getColor(R.color.red);
        // Only metal is red: 己土, 卯木, 丙火, 子水, 戊土 and 午火 hold the other four elements, which stay
        // gold.
        assertEquals(red, textColor(settings, R.id.wuxing_gold));
        assertEquals(gold, textColor(settings, R.id.wuxing_wood));
        assertEquals(gold, textColor(settings, R.id.wuxing_water));
        assertEquals(gold, textColor(settings, R.id.wuxing_fire));
        assertEquals(gold, textColor(settings, R.id.wuxing_earth));
    }

    @Test
    public void generatorDrawsNineNamesFromTheBoysLibraries()
    {
        TabTestActivity app = start();
        // Switching straight to the generator skips settings, so the family name is empty and the
        // prompt asks for it in red. The default of a boy with length 2 then draws two-character
        // names with no family name.
        app.getTabHost().setCurrentTab(1);
        Activity generator = app.getCurrentActivity();

        assertEquals(generator.getString(R.string.please_set_familyname), text(generator, R.id.candidate_prompt));
        assertEquals(generator.getResources().getColor(R.color.red), textColor(generator, R.id.candidate_prompt));
        List<String> names = candidates(generator);
        assertEquals(9, names.size());
        String first = generator.getString(R.string.male_double_first);
        String second = generator.getString(R.string.male_double_second);
        for (String name : names)
        {
            assertEquals(2, name.length());
            assertTrue(first.indexOf(name.charAt(0)) >= 0);
            assertTrue(second.indexOf(name.charAt(1)) >= 0);
        }

        click(generator, R.id.start_gen);
        // A new draw must change at least one of the nine names.
        assertNotEquals(names, candidates(generator));

        // The two buttons lead to the Selected and Settings tabs; the test returns to the
        // generator in between.
        click(generator, R.id.go_favorites);
        assertEquals("Selected", app.getTabHost().getCurrentTabTag());
        app.getTabHost().setCurrentTab(1);
        click(generator, R.id.go_settings);
        assertEquals("Settings", app.getTabHost().getCurrentTabTag());
    }

    @Test
    public void tappingANameSavesItOnce()
    {
        TabTestActivity app = start();
        app.getTabHost().setCurrentTab(1);
        Button name = nameButton(app.getCurrentActivity(), 0);

        name.performClick();
        // Saving runs on the main looper, so the looper is idled before the database is read.
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(name.getText().toString()), savedNames(app));
        // A saved name turns purple and stops taking clicks, so it cannot be saved twice.
        assertEquals(app.getResources().getColor(R.color.purple), name.getCurrentTextColor());
        assertFalse(name.isClickable());
    }

    @Test
    public void selectedTabListsSavedNamesAndDeletesOne()
    {
        TabTestActivity app = start();
        app.getTabHost().setCurrentTab(1);
        Activity generator = app.getCurrentActivity();
        String kept = nameButton(generator, 0).getText().toString();
        String deleted = nameButton(generator, 1).getText().toString();
        nameButton(generator, 0).performClick();
        nameButton(generator, 1).performClick();

        app.getTabHost().setCurrentTab(2);
        ViewGroup list = (ViewGroup) app.getCurrentActivity().findViewById(R.id.name_list);
        // The list fills once the main looper runs, and its rows follow the saving order, so the
        // second row holds the second name.
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals(deleted, ((TextView) row.findViewById(R.id.baby_name)).getText().toString());
        // Each row carries its own five-star rating bar.
        assertEquals(5, ((RatingBar) row.findViewById(R.id.ratingBar)).getNumStars());

        // Deleting from the row drops the name from the list and, as the fresh start below shows,
        // from the database too.
        row.findViewById(R.id.deleteButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getChildCount());
        assertEquals(kept, ((TextView) list.getChildAt(0).findViewById(R.id.baby_name)).getText().toString());
        assertEquals(List.of(kept), savedNames(start()));
    }

    private static TabTestActivity start()
    {
        // setup() takes the activity through create, start, resume and visible; each call makes a
        // new instance over the same stored data.
        return Robolectric.buildActivity(TabTestActivity.class).setup().get();
    }

    private static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int textColor(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    private static void click(Activity activity, int id)
    {
        activity.findViewById(id).performClick();
        // Idled after every click so that handlers and posted work have run before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * month is zero-based, as in DatePickerDialog; the dialog that the prompt opens is confirmed
     * with its positive button, as a user would do.
     */
    private static void pickDate(Activity settings, int year, int month, int day)
    {
        click(settings, R.id.gregorian_birthday_prompt);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the dialog so that a test can also check how it was shown.
     */
    private static TimePickerDialog pickTime(Activity settings, int hour, int minute)
    {
        click(settings, R.id.birthtime_prompt);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static Button nameButton(Activity generator, int index)
    {
        // Idled first so that the grid holds its buttons before one is read.
        ShadowLooper.idleMainLooper();
        return (Button) ((ViewGroup) generator.findViewById(R.id.candidate_name_grid)).getChildAt(index);
    }

    /**
     * The grid shows nine candidates, and they are read in child order.
     */
    private static List<String> candidates(Activity generator)
    {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < 9; i++)
        {
            names.add(nameButton(generator, i).getText().toString());
        }
        return names;
    }

    private static List<String> savedNames(TabTestActivity app)
    {
        List<String> names = new ArrayList<String>();
        // Reads through the running activity's adapter and closes the cursor when done; rows come
        // oldest first.
        Cursor cursor = app.getDbAdapter().fetchAllName();
        while (cursor.moveToNext())
        {
            names.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        return names;
    }
}
