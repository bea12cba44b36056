/*
 * Edits the shared KernelSettings: family name, sex, name length and birth date and time. The
 * settings object belongs to the parent TabTestActivity and is shown when the activity is created.
 * Date and time pickers write straight into it, and getSettings copies the text and radio fields
 * when the Go button is pressed or the host leaves this tab. A Calendar mirrors the chosen birth
 * moment and drives the display. That display covers the Gregorian date, the Chinese date, the
 * eight-word text and the colouring of the five wuxing labels.
 */
package net.ixravik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SettingsActivity extends Activity
{
    private TabTestActivity parentActivity;

    private EditText familyNameEdit;
    private RadioButton boyRadioButton, girlRadioButton;
    private SeekBar nameLengthSeekBar;
    private TextView nameLengthText;
    private Button settingsGo;
    private TextView gregorianBirthdayText, birthtimeText, chineseBirthdayText, eightWordText;
    private Button gregorianBirthdayButton, birthtimeButton;
    private TextView[] wuxingTexts;
    /**
     * Resolved once in onCreate; used for wuxing labels with a positive or zero count.
     */
    private int mGoldColor;
    private int mRedColor;

    private static final int DATE_DIALOG_ID = 0;
    private static final int TIME_DIALOG_ID = 1;

    /**
     * Starts at the current time and is overwritten by stored or picked values; the pickers open
     * at its current fields.
     */
    private Calendar birthday = Calendar.getInstance();

    private KernelSettings mSettings;
    /**
     * Tracks whether date and time have values; updateBirthDay only shows what is set, and
     * eight-word output needs both.
     */
    private boolean mIsDaySet = false;
    private boolean mIsTimeSet = false;

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
    {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
            // Clamp the year to the supported range
            if (year < 1901) year = 1901;
            else if (year > 2099) year = 2099;

            birthday.set(Calendar.YEAR, year);
            // monthOfYear is zero-based, as Calendar.MONTH expects, and is stored unchanged.
            birthday.set(Calendar.MONTH, monthOfYear);
            birthday.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            mSettings.year = year;
            mSettings.monthOfYear = monthOfYear;
            mSettings.dayOfMonth = dayOfMonth;

            mIsDaySet = true;
            updateBirthDay();
        }
    };
    
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener()
    {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute)
        {
            birthday.set(Calendar.HOUR_OF_DAY, hourOfDay);
            birthday.set(Calendar.MINUTE, minute);

            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            // Display only; updateBirthDay redraws the time as well, because mIsTimeSet is true.
            birthtimeText.setText(timeFormat.format(birthday.getTime()));

            mSettings.hourOfDay = hourOfDay;
            mSettings.minute = minute;

            mIsTimeSet = true;
            updateBirthDay();
        }
    };
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        Activity parent = getParent();
        if (parent instanceof TabTestActivity)
        {
            parentActivity = (TabTestActivity) parent;
        }

        // Controls must be looked up before displaySettings writes to them.
        findControls();
        mGoldColor = getResources().getColor(R.color.gold);
        mRedColor = getResources().getColor(R.color.red);

        // Throws if the parent is not a TabTestActivity, since parentActivity stays null.
        mSettings = parentActivity.getKernelConfig();
        // Runs before setListeners, so setting the seek bar position here does not reach the
        // change listener.
        displaySettings();
        // Registering lets the host call getSettings when the user leaves this tab.
        parentActivity.setSettingsActivity(this);
        setListeners();
    }

    private void setListeners()
    {
        setSeekBarListener();
        setBirthdayListener();
        setBirthTimeListener();
        setSettingsGoListener();
    }

    private void displaySettings()
    {
        displayFamilyName(mSettings.familyName);
        displayBabySex(mSettings.isBoy);
        displayNameLength(mSettings.nameLength);
        displayBirthTime();
    }

    private void displayBirthTime()
    {
        // -1 in year or hourOfDay marks a part never set; only then does the Calendar keep its
        // current value for it.
        mIsDaySet = mSettings.year != -1;
        mIsTimeSet = mSettings.hourOfDay != -1;
        
        if (mIsDaySet)
        {
            birthday.set(Calendar.YEAR, mSettings.year);
            birthday.set(Calendar.MONTH, mSettings.monthOfYear);
            birthday.set(Calendar.DAY_OF_MONTH, mSettings.dayOfMonth);
        }

        if (mIsTimeSet)
        {
            birthday.set(Calendar.HOUR_OF_DAY, mSettings.hourOfDay);
            birthday.set(Calendar.MINUTE, mSettings.minute);
        }
        updateBirthDay();
    }

    private void displayFamilyName(String familyName)
    {
        familyNameEdit.setText(familyName);
    }

    private void displayBabySex(boolean isBoy)
    {
        boyRadioButton.setChecked(isBoy);
        girlRadioButton.setChecked(!isBoy);
    }

    private void displayNameLength(int nameLength)
    {
        // The seek bar is zero-based while lengths start at 1, for example length 2 is progress 1.
        nameLengthSeekBar.setProgress(nameLength - 1);
        nameLengthText.setText("" + nameLength);
    }

    public void setSettingsGoListener()
    {
        settingsGo.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Copy the fields into the settings before switching tabs; tab index 1 is the
                // Generator tab, the second one TabTestActivity adds.
                getSettings();
                parentActivity.getTabHost().setCurrentTab(1);
            }
        });
    }

    private void setBirthdayListener()
    {
        gregorianBirthdayButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                showDialog(DATE_DIALOG_ID);
            }
        });
    }

    private void setBirthTimeListener()
    {
        birthtimeButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                showDialog(TIME_DIALOG_ID);
            }
        });
    }

    private void updateBirthDay()
    {
        if (mIsTimeSet)
        {
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            birthtimeText.setText(timeFormat.format(birthday.getTime()));
        }
        
        if (mIsDaySet)
        {
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
            gregorianBirthdayText.setText(dayFormat.format(birthday.getTime()));
            // The Chinese date needs only the day, so it shows before the time is known.
            chineseBirthdayText.setText(EightWordCalculator.getChineseDate(birthday));

            if (mIsTimeSet)
            {
                eightWordText.setText(EightWordCalculator.getEightWord(birthday));

                int[] wuxing = EightWordCalculator.getWuxing(birthday);
                // Label i is coloured from count i, in the order of wuxingTexts: gold, wood,
                // water, fire, earth.
                for (int i = 0; i < wuxing.length; ++i)
                {
                    if (wuxing[i] > 0)
                    {
                        wuxingTexts[i].setTextColor(mGoldColor);
                    }
                    else
                    {
                        wuxingTexts[i].setTextColor(mRedColor);
                    }
                }
            }
        }
    }

    protected Dialog onCreateDialog(int id)
    {
        // Managed dialogs are built once per id, so the initial picker values come from birthday
        // at the first showDialog call; unknown ids return null.
        AlertDialog dialog = null;
        int year = birthday.get(Calendar.YEAR);
        int month = birthday.get(Calendar.MONTH);
        int dayOfMonth = birthday.get(Calendar.DAY_OF_MONTH);
        int hour = birthday.get(Calendar.HOUR_OF_DAY);
        int minute = birthday.get(Calendar.MINUTE);
        
        switch (id)
        {
            case DATE_DIALOG_ID:
                dialog = new DatePickerDialog(this, mDateSetListener, year, month, dayOfMonth);
                break;
            case TIME_DIALOG_ID:
                // The last argument selects the 24-hour time format.
                dialog = new TimePickerDialog(this, mTimeSetListener, hour, minute, true);
                break;
        }
        return dialog;
    }

    private void setSeekBarListener()
    {
        nameLengthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Updates the settings on every drag, not only on Go, so the length shown and the
                // stored length agree.
                mSettings.nameLength = progress + 1;
                nameLengthText.setText("" + mSettings.nameLength);
            }

            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
    }

    /**
     * Copies only the fields whose widgets have no change listener; date, time and length are
     * already written by their listeners.
     */
    public void getSettings()
    {
        mSettings.familyName = familyNameEdit.getText().toString();
        mSettings.isBoy = boyRadioButton.isChecked();
        mSettings.nameLength = nameLengthSeekBar.getProgress() + 1;
    }

    private void findControls()
    {
        familyNameEdit = (EditText) findViewById(R.id.family_name_edit);
        boyRadioButton = (RadioButton) findViewById(R.id.baby_boy_sex);
        girlRadioButton = (RadioButton) findViewById(R.id.baby_girl_sex);
        nameLengthText = (TextView) findViewById(R.id.name_length_display);
        nameLengthSeekBar = (SeekBar) findViewById(R.id.name_length_seek_bar);
        gregorianBirthdayButton = (Button) findViewById(R.id.gregorian_birthday_prompt);
        gregorianBirthdayText = (TextView) findViewById(R.id.gregorian_birthday_display);
        birthtimeButton = (Button) findViewById(R.id.birthtime_prompt);
        birthtimeText = (TextView) findViewById(R.id.birthtime_display);
        chineseBirthdayText = (TextView) findViewById(R.id.chinese_birthday_display);
        eightWordText = (TextView) findViewById(R.id.eight_word_display);
        settingsGo = (Button) findViewById(R.id.settings_go);
        // Five labels, indexed as updateBirthDay reads the wuxing counts.
        wuxingTexts = new TextView[5];
        wuxingTexts[0] = (TextView) findViewById(R.id.wuxing_gold);
        wuxingTexts[1] = (TextView) findViewById(R.id.wuxing_wood);
        wuxingTexts[2] = (TextView) findViewById(R.id.wuxing_water);
        wuxingTexts[3] = (TextView) findViewById(R.id.wuxing_fire);
        wuxingTexts[4] = (TextView) findViewById(R.id.wuxing_earth);
    }
}
