/*
 * Builds the activity through its whole startup, then walks each view tree depth first and prints
 * the text of every TextView.
 */
package net.ixravik;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher does, with Robolectric as the Android host, and prints the tab
 * labels and the texts that the shown tab displays. Not part of the test run: README names the
 * command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    @Test
    public void start()
    {
        TabTestActivity app = Robolectric.buildActivity(TabTestActivity.class).setup().get();
        TabHost tabHost = app.getTabHost();
        System.out.println("Tabs:");
        // The tab labels are held in the TabWidget's indicator views.
        print(tabHost.getTabWidget());
        System.out.println("Shown tab " + tabHost.getCurrentTabTag() + ":");
        print(tabHost.getCurrentView());
    }

    /**
     * Buttons are TextViews and are printed too; other leaf views, such as images, print nothing,
     * and groups are walked in child order.
     */
    private static void print(View view)
    {
        if (view instanceof TextView)
        {
            System.out.println("  " + ((TextView) view).getText());
        }
        else if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                print(group.getChildAt(i));
            }
        }
    }
}
