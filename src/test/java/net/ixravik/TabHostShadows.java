/*
 * Each nested class replaces Robolectric's default shadow for the framework class it names; where
 * a class adds no methods, the real framework code runs.
 */
package net.ixravik;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test-side shadows, registered in robolectric.properties, that put the framework's own TabActivity
 * and TabHost code back in place of Robolectric's, so that TabTestActivity starts its tab children
 * and they find it through getParent() as on a device.
 */
public class TabHostShadows
{
    @Implements(Activity.class)
    public static class HostedActivity extends ShadowActivity
    {
        @RealObject
        private Activity realActivity;

        @Implementation
        protected Activity getParent()
        {
            // When Robolectric's shadow reports no parent, this reads the real Activity's mParent
            // field, which is set for a child started inside an ActivityGroup.
            Activity parent = super.getParent();
            return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
        }
    }

    /**
     * Inherits the getParent fallback and adds nothing else, so ActivityGroup runs its own
     * framework code.
     */
    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends HostedActivity
    {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup
    {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup
    {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec
    {
    }

    /**
     * isInAndroidSdk is false because this class is not in the public SDK; returning false makes
     * every intent count as an ordinary activity start.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox
    {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent)
        {
            return false;
        }
    }
}
