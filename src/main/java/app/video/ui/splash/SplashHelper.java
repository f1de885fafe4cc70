/*
 * All work happens in the constructor, which must run after the activity's content view is set,
 * since it looks splash_title up by id.
 */
package app.video.ui.splash;

import android.app.Activity;
import android.view.animation.AnimationUtils;

import com.bririnia.videodownload.R;

/**
 * Animates the splash screen: its title blinks until the splash finishes.
 */
public class SplashHelper {
    public SplashHelper(Activity activity) {
        activity.findViewById(R.id.splash_title)
                .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink));
    }
}
