/*
 * Checks the SingleToast singleton in several cases. It shows text and string resources, and maps
 * LONG_TIME to Toast.LENGTH_LONG. It shows a toast only while the app counts as being in the
 * foreground. After init with a context wrapper, it still builds toasts on the application
 * context.
 */
package com.eltador.sdk.library.utils;

import static org.junit.Assert.assertEquals;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SingleToastTest {

    @Test
    public void showsTextAndStringIdAndOnlyInForeground() {
        Context context = RuntimeEnvironment.getApplication();
        SingleToast toast = SingleToast.getInstance(context);
        toast.show("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // An int argument is treated as a string resource id, so the toast text is the resolved
        // string, not the number.
        toast.show(android.R.string.ok, SingleToast.LONG_TIME);
        assertEquals(context.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        toast.showInAppForeground("front", SingleToast.SHORT_TIME);
        assertEquals("front", ShadowToast.getTextOfLatestToast());

        // A process entry for this package with IMPORTANCE_CACHED makes the app look like it is in
        // the background. The shown-toast count must then stay the same.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = context.getPackageName();
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
        int shown = ShadowToast.shownToastCount();
        toast.showInAppForeground("back", SingleToast.SHORT_TIME);
        assertEquals(shown, ShadowToast.shownToastCount());

        toast.init(new ContextWrapper(context));
        toast.show("again");
        // mContext is expected to be the application context, not the wrapper passed to init.
        assertEquals(context, ReflectionHelpers.getField(ShadowToast.getLatestToast(), "mContext"));
    }
}
