/*
 * Tests that a video URL requested by a page makes the window's download button appear. Pressing
 * that button, with storage permission granted before or after, must start the DownloadManager
 * service, which writes the video into DownloadManager.folder(). pageWithVideo feeds resource
 * loads to the WebViewClient, and runService runs the recorded service intent by hand and waits
 * for the file. videoDetectionRule checks BrowserWindow.isVideo on its own.
 */
package com.bririnia.videodownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.video.ui.browser.BrowserWindow;
import com.bririnia.videodownload.download_feature.DownloadManager;

/** Job 14: a video the page loads is downloaded through DownloadManager. */
public class DownloadTest extends AppTestBase {
    /**
     * Used both to grant the permission up front and to answer the runtime request.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Feeds resource loads to the WebViewClient as the WebView would: the button must stay hidden
     * for the page and for a stylesheet, and the caller checks it after the video URL.
     */
    private BrowserWindow pageWithVideo(MainActivity main, String video) {
        main.browserFragment.openUrl(base + "/page.html");
        BrowserWindow window = currentWindow(main);
        assertEquals(View.GONE, window.downloadButton.getVisibility());
        shadowOf(window.webView).getWebViewClient().onLoadResource(window.webView, base + "/style.css");
        assertEquals(View.GONE, window.downloadButton.getVisibility());
        shadowOf(window.webView).getWebViewClient().onLoadResource(window.webView, video);
        return window;
    }

    /**
     * Robolectric does not run started services by itself, so the recorded intent is checked to
     * target DownloadManager and then created and started here; the file is expected as clip.mp4,
     * and await waits until it reaches VIDEO's length.
     */
    private File runService() throws Exception {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadManager.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(DownloadManager.class, started).create().startCommand(0, 1);
        File file = new File(DownloadManager.folder(), "clip.mp4");
        await(() -> file.length() == VIDEO.length);
        return file;
    }

    @Test
    public void downloadWithPermission() throws Exception {
        // Changing byte 7 before the download makes the byte-for-byte comparison below depend on
        // what the service fetched.
        VIDEO[7] = 42;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity main = startMain();
        BrowserWindow window = pageWithVideo(main, base + "/clip.mp4");
        assertEquals(View.VISIBLE, window.downloadButton.getVisibility());
        window.downloadButton.performClick();
        assertArrayEquals(VIDEO, Files.readAllBytes(runService().toPath()));
        // Once the only download has finished, the queue is empty.
        assertTrue(DownloadManager.queue.isEmpty());
    }

    @Test
    public void permissionAskedAndDownloadOnlyOnceGranted() throws Exception {
        MainActivity main = startMain();
        pageWithVideo(main, base + "/clip.mp4").downloadButton.performClick();
        // Without the permission, pressing the button asks for storage instead of starting the
        // service.
        assertEquals(STORAGE[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        main.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied answer starts no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // Granting it later starts the pending download without another press.
        main.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(VIDEO.length, runService().length());
    }

    @Test
    public void videoDetectionRule() {
        // The extension is matched without regard to case, and query and fragment are ignored:
        // .MP4, .webm?token=1, .3gp and .mkv#t=2 count, while a bare mp4 segment, .mp4.html and an
        // mp4 name inside the query do not.
        assertTrue(BrowserWindow.isVideo("http://h.test/a/b.MP4"));
        assertTrue(BrowserWindow.isVideo("http://h.test/b.webm?token=1"));
        assertTrue(BrowserWindow.isVideo("http://h.test/b.3gp"));
        assertTrue(BrowserWindow.isVideo("http://h.test/b.mkv#t=2"));
        assertFalse(BrowserWindow.isVideo("http://h.test/mp4"));
        assertFalse(BrowserWindow.isVideo("http://h.test/b.mp4.html"));
        assertFalse(BrowserWindow.isVideo("http://h.test/page?file=b.mp4"));
    }
}
