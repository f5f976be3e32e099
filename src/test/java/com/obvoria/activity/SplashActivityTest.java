/*
 * Launches the app through its launcher intent and checks the whole splash sequence in one
 * Robolectric run. The logo fades in, twenty stars are added and end hidden or dropped, and at
 * least 2500 ms pass on the clock. Then LoginActivity starts with fade transitions, and the splash
 * finishes.
 */
package com.obvoria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvoria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherFadesInLogoAddsStarsThenOpensLogin() {
        // Resolving the launcher intent proves that the manifest names SplashActivity as the entry
        // screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obvoria");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // The time is read before the build, so the elapsed uptime covers everything that setup
        // let run.
        long start = SystemClock.uptimeMillis();
        // Once shown, the window draws frames, and Robolectric moves the clock with them until
        // the animations, timers and delayed tasks are done.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        RelativeLayout container = splash.findViewById(R.id.relMainContainer);
        ImageView logo = splash.findViewById(R.id.ivSplashLogo);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertNotNull(logo.getDrawable());
        assertEquals("logo, header and 20 stars", 22, container.getChildCount());
        assertTrue("the zoom (1500 ms) and 1000 ms more", SystemClock.uptimeMillis() - start >= 2500);
        assertTrue("the fade ticks went past full opacity", logo.getAlpha() > 1f);
        // Children 0 and 1 are the logo and the header, so the stars start at index 2.
        for (int i = 2; i < container.getChildCount(); i++) {
            assertNotEquals("stars are hidden or dropped", View.VISIBLE, container.getChildAt(i).getVisibility());
        }
        ShadowActivity shadow = shadowOf(splash);
        // getNextStartedActivity also removes the returned intent from the queue.
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.fade_in_activity, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.fade_out_activity, shadow.getPendingTransitionExitAnimationResourceId());
        assertTrue(splash.isFinishing());
    }
}
