/*
 * Each call to a(j) first calls a() on whatever nativeAd the ExitActivity already holds, then
 * stores the new one in its place, so only the latest is kept.
 */
package app.video.ui;

import com.bririnia.videodownload.ExitActivity;

import c.c.b.a.a.u.j;

/**
 * Keeps the exit screen's loaded native ad in nativeAd and destroys the one before.
 */
public class ExitNativeAdListener implements j.a_2 {
    private final ExitActivity activity;

    public ExitNativeAdListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(j ad) {
        if (activity.nativeAd != null) {
            activity.nativeAd.a();
        }
        activity.nativeAd = ad;
    }
}
