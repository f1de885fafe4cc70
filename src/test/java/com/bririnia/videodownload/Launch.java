/*
 * Builds SplashActivity from the launcher intent the manifest gives for the package and prints its
 * text. It then advances the main looper so the splash's delayed start fires, builds whatever
 * activity the splash started with that same intent, and prints that screen too.
 */
package com.bririnia.videodownload;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Not a test (mvn test leaves it out): starts the app under Robolectric as the launcher intent
 * would, lets the splash's 3.6 s pass and prints the screen then showing with its words.
 * Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bririnia.videodownload");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        print(splash);
        // Without these 3600 ms of looper time the delayed start never runs,
        // getNextStartedActivity gives null and the next line throws.
        ShadowLooper.idleMainLooper(3600, TimeUnit.MILLISECONDS);
        intent = shadowOf(splash).getNextStartedActivity();
        // The next screen is not fixed here: its class is loaded by name from the intent and
        // narrowed to Activity.
        Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        print(Robolectric.buildActivity(next, intent).setup().get());
    }

    private static void print(Activity screen) {
        System.out.println(screen.getClass().getSimpleName() + ": "
                + shadowOf(screen.getWindow().getDecorView()).innerText().trim());
    }
}
