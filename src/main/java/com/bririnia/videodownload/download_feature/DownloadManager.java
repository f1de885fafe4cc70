/*
 * Callers add addresses to the static queue and start the service; each start command spawns a
 * thread that drains the queue, so one thread may take an address added with another start. save
 * is also called directly elsewhere to write any stream to a file. A failed download is logged and
 * the loop moves on to the next address.
 */
package com.bririnia.videodownload.download_feature;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Started with VDApp.instance.downloadServiceIntent: takes the queued addresses one after another,
 * writes each into the app's folder under the public Downloads directory, named from the address,
 * and stops when the queue is empty.
 */
public class DownloadManager extends Service {
    public static final Queue<String> queue = new ConcurrentLinkedQueue<>();

    public static File folder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "VideoDownloader");
    }

    public static void save(InputStream in, File file) throws IOException {
        // Creates missing parent folders; its result is not checked, so a failure surfaces as an
        // exception from FileOutputStream.
        file.getParentFile().mkdirs();
        // An existing file of the same name is overwritten.
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read blocks until data arrives and returns -1 at end of stream, which ends the copy.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // poll gives null once the queue is empty, which ends the loop.
                for (String address; (address = queue.poll()) != null; ) {
                    try (InputStream in = new URL(address).openStream()) {
                        save(in, new File(folder(), Uri.parse(address).getLastPathSegment()));
                    } catch (IOException e) {
                        Log.e("DownloadManager", "download failed: " + address, e);
                    }
                }
                // stopSelf(startId) stops the service only if no newer start command has arrived,
                // so a later start keeps it running for its own thread.
                stopSelf(startId);
            }
        }).start();
        // The system does not restart the service if it is killed, and addresses still queued in
        // memory are then lost.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
