/*
 * Application subclass that stores itself in a static field during onCreate. Activities reach
 * shared state through VDApp.instance: the current back handler and an intent aimed at
 * DownloadManager.
 */
package com.bririnia.videodownload;

import android.app.Application;
import android.content.Intent;

import com.bririnia.videodownload.download_feature.DownloadManager;

public class VDApp extends Application {
    public static VDApp instance;
    /**
     * Null until some screen sets it. MainActivity's home button clears it.
     */
    public MainActivity.BackHandler backHandler;
    public Intent downloadServiceIntent;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        downloadServiceIntent = new Intent(getApplicationContext(), DownloadManager.class);
    }
}
