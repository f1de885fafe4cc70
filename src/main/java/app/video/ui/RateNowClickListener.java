/*
 * Writes the flag before launching anything, so it stays set even if no page can be shown. The
 * store link is tried first; only when that throws ActivityNotFoundException is the same package
 * id opened as a web address.
 */
package app.video.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bririnia.videodownload.MainActivity;

/**
 * "Rate Now": stops the feedback dialog for good ("adsflow"/"iiii" = 1) and opens the app's store
 * page, in the web browser when no store app answers.
 */
public class RateNowClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public RateNowClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // commit() writes synchronously, so the value is on disk before the activity leaves the
        // foreground.
        activity.getSharedPreferences("adsflow", Context.MODE_PRIVATE).edit().putInt("iiii", 1).commit();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + MainActivity.packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + MainActivity.packageName)));
        }
    }
}
