/*
 * Shows the splash layout, then after 3600 ms opens StartActivity and finishes. The interstitialAd
 * request is made at create, so it has that delay to load, and f() is called after the switch only
 * if a() returns true. Destroying the activity early cancels the timer, so StartActivity is not
 * opened from a closed splash.
 */
package com.bririnia.videodownload;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import app.video.ui.splash.SplashHelper;

import androidx.appcompat.app.AppCompatActivity;

import c.c.b.a.a.c_2;
import c.c.b.a.a.e;
import c.c.b.a.a.l;

public class SplashActivity extends AppCompatActivity {

     public l interstitialAd;
    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, which is
     * the main thread, so the delayed runnable runs on the UI thread.
     */
    private final Handler handler = new Handler();
    /**
     * Static so other classes can reach the current helper. Each onCreate replaces it with one
     * built on the new activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static SplashHelper splashHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Only the fullscreen flag is set here, after setContentView, with no title feature
        // request.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        splashHelper = new SplashHelper(this);



        interstitialAd = new l(this);
        interstitialAd.d(getString(R.string.inter_ad_unit_id));
        interstitialAd.b(new e.a_2().a());
        // Whenever b() runs on this listener, a fresh request is made.
        interstitialAd.c(new c_2() {
            @Override
            public void b() {
                interstitialAd.b(new e.a_2().a());
            }

        });


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // This method will be executed once the timer is over
                Intent i = new Intent(getApplicationContext(), StartActivity.class);
                startActivity(i);
                finish();
                if (interstitialAd.a()) {
                    interstitialAd.f();}
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

            }
        }, 3600);

    }

    // Leaving the splash early cancels the pending open of the start screen.
    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message of this handler, including the
        // delayed start.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
