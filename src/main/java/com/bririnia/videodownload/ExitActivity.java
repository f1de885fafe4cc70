/*
 * Runs the exit screen: a full-screen layout with a blinking prompt, a native ad request, a
 * banner, and two choices. The native ad loader comes from one builder object. The native
 * listener, the options and the ad listener are attached to it first. Only then is the loader
 * built with K3() and asked to load, so that every attachment is part of it. Each step that throws
 * RemoteException is logged and skipped, so one failure does not stop the later steps. Back or
 * "no" returns to StartActivity, and "yes" closes the app's activities in this task.
 */
package com.bririnia.videodownload;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.video.ui.ExitAdListener;
import app.video.ui.ExitNativeAdListener;

import androidx.appcompat.app.AppCompatActivity;

import c.c.b.a.a.d;
import c.c.b.a.a.e;
import c.c.b.a.a.f;
import c.c.b.a.a.m;
import c.c.b.a.a.s;
import c.c.b.a.a.u.c_2;
import c.c.b.a.a.u.j;
import c.c.b.a.d.n.l;
import c.c.b.a.g.a.db;
import c.c.b.a.g.a.g5;
import c.c.b.a.g.a.il2;
import c.c.b.a.g.a.l2;
import c.c.b.a.g.a.mk2;
import c.c.b.a.g.a.sk2;
import c.c.b.a.g.a.tj2;
import c.c.b.a.g.a.xk2;

public class ExitActivity extends AppCompatActivity {

    /**
     * Not assigned anywhere in this class; it is public so code handed this activity can reach it.
     */
    public j nativeAd;

    public TextView exitText;

    @Override
    public void onBackPressed() {
        // Back opens StartActivity and finishes this screen instead of returning to whatever was
        // below it.
        Intent intent = new Intent(ExitActivity.this, StartActivity.class);
        startActivity(intent);
        finish();
        // Runs after finish(), so the press is recorded even though this screen is already
        // closing.
        BackPressTracker.record();
        // Called right after startActivity and finish so the slide transition applies to this
        // switch of screens.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can no longer be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);

        // build the native ad loader and request a native ad
        String nativeAdUnitId=getString(R.string.ad_native);
        l.g(this, "context cannot be null");
        mk2 clientApi = xk2.j.b;
        db adapterCreator = new db();
        // Stays null if building fails further down, and the load request is then skipped.
        d adLoader = null;
        il2 adLoaderBuilder = (il2) new sk2(clientApi, this, nativeAdUnitId, adapterCreator).b(this, false);

        ExitNativeAdListener nativeAdListener = new ExitNativeAdListener(this);
        try {
            adLoaderBuilder.y1(new g5(nativeAdListener));
        } catch (RemoteException ex) {
            c.c.b.a.d.p.d.N1("Failed to add google native ad listener", ex);
        }

        c_2.a_2 optionsBuilder = new c_2.a_2();
        s.a_2 videoOptionsBuilder = new s.a_2();
        // The video options, built from a default options builder, go into the options builder's e
        // field before a() builds adOptions, so they are part of the native ad options.
        optionsBuilder.e = new s(videoOptionsBuilder, null);
        c_2 adOptions = optionsBuilder.a();
        try {
            adLoaderBuilder.X2(new l2(adOptions));
        } catch (RemoteException ex) {
            c.c.b.a.d.p.d.N1("Failed to specify native ad options", ex);
        }

        ExitAdListener adListener = new ExitAdListener(this);
        try {
            adLoaderBuilder.d2(new tj2(adListener));
        } catch (RemoteException ex) {
            c.c.b.a.d.p.d.N1("Failed to set AdListener.", ex);
        }

        try {
            // K3() is called only after all three attachments. If it throws, adLoader stays null.
            adLoader = new d(this, adLoaderBuilder.K3());
        } catch (RemoteException ex) {
            c.c.b.a.d.p.d.J1("Failed to build AdLoader.", ex);
        }
        if (adLoader != null)
            adLoader.a(new e.a_2().a());

        // The banner is placed in the adView container and loaded before its listener is set.
        // Every listener callback is empty, so ad events change nothing on this screen.
        c.c.b.a.a.h adView = new c.c.b.a.a.h(this);
        adView.setAdSize(f.l);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        LinearLayout layout = findViewById(R.id.adView);
        layout.addView(adView);
        e adRequest = new e.a_2().a();
        adView.a(adRequest);
        adView.setAdListener(new c.c.b.a.a.c_2() {
            @Override
            public void b() {

            }

            @Override
            public void d(m i) {

            }

            @Override
            public void f() {

            }

            @Override
            public void g() {

            }

            @Override
            public void h() {

            }

            @Override
            public void m() {

            }
        });
        exitText = findViewById(R.id.exitt);
        TextView no = findViewById(R.id.no);
        TextView yes = findViewById(R.id.yes);
       // Same target and transition as back, but without the BackPressTracker.record() call.
       no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExitActivity.this, StartActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Finishes this activity and the ones below it in the task that share its
                // affinity, which leaves the app.
                finishAffinity();
            }
        });
        // Loaded with the application context and started on exitText, the field kept for the
        // prompt.
        Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        exitText.startAnimation(startAnimation);
    }

}
