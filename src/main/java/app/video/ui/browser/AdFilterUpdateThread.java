/*
 * Runs the whole update on its own thread. The steps run in a fixed order, download, rename, load
 * and date, and the date is written last, so it marks only a completed update. A failed download
 * returns before the saved list or the date are touched, so the previous list keeps working.
 */
package app.video.ui.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bririnia.videodownload.R;
import com.bririnia.videodownload.download_feature.DownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the ad host list from the filter address (string ad_filters_url, which "settings" may
 * override under adFiltersUrl), saves it in app storage, loads it into the AdBlocker and, only
 * when all that worked, stores the day under adFiltersLastUpdated.
 */
public class AdFilterUpdateThread extends Thread {
    private final AdBlocker adBlocker;
    private final Context context;
    private final SharedPreferences settings;
    private final String today;

    public AdFilterUpdateThread(AdBlocker adBlocker, Context context, SharedPreferences settings, String today) {
        this.adBlocker = adBlocker;
        // The application context is kept, so a running thread holds no activity.
        this.context = context.getApplicationContext();
        this.settings = settings;
        this.today = today;
    }

    @Override
    public void run() {
        // The preference key and the default address both come from string resources; the tests
        // store a local server address under adFiltersUrl.
        String address = settings.getString(context.getString(R.string.adFiltersUrl),
                context.getString(R.string.ad_filters_url));
        File file = new File(context.getFilesDir(), AdBlocker.FILE);
        // Downloads into a ".part" file beside the saved list, so a broken transfer leaves the
        // list in use untouched.
        File part = new File(file.getPath() + ".part");
        try (InputStream in = new URL(address).openStream()) {
            DownloadManager.save(in, part);
        } catch (IOException e) {
            Log.w("AdFilterUpdateThread", "could not download " + address, e);
            return;
        }
        // Puts the complete download in place of the saved list before it is loaded.
        part.renameTo(file);
        adBlocker.load(file);
        // today is stored exactly as the caller passed it; apply() writes it to disk
        // asynchronously.
        settings.edit().putString(context.getString(R.string.adFiltersLastUpdated), today).apply();
    }
}
