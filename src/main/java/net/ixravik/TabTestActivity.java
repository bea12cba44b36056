/*
 * Hosts three tabs, Settings, Generator and Selected, each running its own activity. It owns the
 * shared KernelSettings and the names database adapter, which the child activities fetch through
 * getters. The children register themselves back through setters. Settings are loaded from private
 * preferences before the tabs are built and saved whenever the user leaves the Settings tab.
 * Choosing the Selected tab refreshes the saved-name list, and the database is opened in onCreate
 * and closed in onDestroy.
 */
package net.ixravik;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

public class TabTestActivity extends TabActivity
{
    private GeneratorActivity mGeneratorActivity;
    private SettingsActivity mSettingsActivity;
    private SelectedActivity mSelectedActivity;
    /**
     * One object shared by reference with SettingsActivity, so its edits are what saveSettings
     * writes.
     */
    private KernelSettings mConfigData = new KernelSettings();
    private NamesDbAdapter mDbAdapter = new NamesDbAdapter(this);

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

        // Loaded before the tabs are added, so the Settings tab reads stored values rather than
        // defaults.
        loadSettings();

        Resources res = getResources();
        TabHost tabHost = getTabHost();
        TabHost.TabSpec spec;
        Intent intent;

        intent = new Intent().setClass(this, SettingsActivity.class);
        spec = tabHost.newTabSpec("Settings")
                      .setIndicator("设置", res.getDrawable(R.drawable.ssettings))
                      .setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, GeneratorActivity.class);
        spec = tabHost.newTabSpec("Generator")
                      .setIndicator("起名", res.getDrawable(R.drawable.sgo))
                      .setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, SelectedActivity.class);
        spec = tabHost.newTabSpec("Selected")
                      .setIndicator("收藏", res.getDrawable(R.drawable.sfavorites))
                      .setContent(intent);
        tabHost.addTab(spec);

        // Opened before the listener and initial tab selection; SelectedActivity queries through
        // this adapter.
        mDbAdapter.open();
        tabHost.setOnTabChangedListener(onTabChangeListener);
        tabHost.setCurrentTab(0);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        mDbAdapter.close();
    }

    private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener()
    {
        // null until the first tab change, which is therefore treated like leaving Settings.
        private String mLastTabId;

        public void onTabChanged(String tabId)
        {
            if (mSettingsActivity != null)
            {
                // Example: going from Settings to Generator saves, and going from Generator to
                // Selected does not.
                if (mLastTabId == null || mLastTabId.equals("Settings"))
                {
                    mSettingsActivity.getSettings();
                    saveSettings();
                }
            }

            if (mSelectedActivity != null && tabId.equals("Selected"))
            {
                mSelectedActivity.showNameList();
            }

            if (mGeneratorActivity != null)
            {
                tabId.equals("Generator");
            }

            // Remembered so the next change knows which tab was left.
            mLastTabId = tabId;
        }
    };

    private void loadSettings()
    {
        SharedPreferences pref = getPreferences(MODE_PRIVATE);

        // Each default is the field's current value, so missing keys keep the KernelSettings
        // initial values.
        mConfigData.familyName = pref.getString("familyName", mConfigData.familyName);
        mConfigData.isBoy = pref.getBoolean("isBoy", mConfigData.isBoy);
        mConfigData.nameLength = pref.getInt("nameLength", mConfigData.nameLength);
        mConfigData.year = pref.getInt("year", mConfigData.year);
        mConfigData.monthOfYear = pref.getInt("monthOfYear", mConfigData.monthOfYear);
        mConfigData.dayOfMonth = pref.getInt("dayOfMonth", mConfigData.dayOfMonth);
        mConfigData.hourOfDay = pref.getInt("hourOfDay", mConfigData.hourOfDay);
        mConfigData.minute = pref.getInt("minute", mConfigData.minute);
    }

    private void saveSettings()
    {
        SharedPreferences pref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // Keys must match those read in loadSettings.
        editor.putString("familyName", mConfigData.familyName);
        editor.putBoolean("isBoy", mConfigData.isBoy);
        editor.putInt("nameLength", mConfigData.nameLength);
        editor.putInt("year", mConfigData.year);
        editor.putInt("monthOfYear", mConfigData.monthOfYear);
        editor.putInt("dayOfMonth", mConfigData.dayOfMonth);
        editor.putInt("hourOfDay", mConfigData.hourOfDay);
        editor.putInt("minute", mConfigData.minute);
        
        // commit writes synchronously before the tab change continues.
        editor.commit();
    }
    
    public KernelSettings getKernelConfig ()
    {
        return mConfigData;
    }

    public NamesDbAdapter getDbAdapter()
    {
        return mDbAdapter;
    }

    public void setSettingsActivity(SettingsActivity sa)
    {
        mSettingsActivity = sa;
    }

    public void setSelectedActivity(SelectedActivity sa)
    {
        mSelectedActivity = sa;
    }

    public void setGeneratorActivity(GeneratorActivity ga)
    {
        mGeneratorActivity = ga;
    }
}
