/*
 * Each test gets a fresh HTTP server on a free local port and a "settings" value that points the
 * ad filter update at it, so the app fetches only local data. The launch helpers chain the screens
 * as the app does: the splash, then the start screen once its delay has passed, then MainActivity
 * after Start is tapped, each built from the intent the previous activity started. idle waits for
 * the main looper and await waits for background threads.
 */
package com.bririnia.videodownload;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.video.ui.browser.BrowserWindow;

/** Drives the app from its launcher activity; serves the filter list and a video on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Holds a comment line, a hosts-file line, an inline comment and a blank line, so one fetch
     * exercises every parsing rule.
     */
    static final String HOSTS = "# ad hosts\n0.0.0.0 ads.example.com\ntracker.test # tracking\n\n";
    /**
     * 200000 bytes, served as /clip.mp4.
     */
    static final byte[] VIDEO = new byte[200_000];
    /**
     * Today's date in "dd MM yyyy" with the default locale; tests compare the stored
     * adFiltersLastUpdated against it.
     */
    static final String TODAY = new SimpleDateFormat("dd MM yyyy", Locale.getDefault()).format(new Date());
    HttpServer server;
    String base;
    SharedPreferences settings;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, read back below into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only two paths are served; any other, such as /missing, gets 404.
            byte[] body = path.equals("/hosts.txt") ? HOSTS.getBytes() : path.equals("/clip.mp4") ? VIDEO : null;
            // A length of -1 sends the response with no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
        // commit() writes before any activity starts, so the update thread reads the local
        // address.
        settings.edit().putString("adFiltersUrl", base + "/hosts.txt").commit();
        // as on a device, the public directories lie in external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @After
    public void stop() {
        // Delay 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    static SplashActivity splash() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bririnia.videodownload");
        // setup() runs create, start and resume on the splash activity.
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    StartActivity startScreen() {
        SplashActivity splash = splash();
        // Advances the main looper clock by 3600 ms so delayed work posted by the splash runs and
        // starts the next activity.
        ShadowLooper.idleMainLooper(3600, TimeUnit.MILLISECONDS);
        // Builds StartActivity from the intent the splash started.
        return Robolectric.buildActivity(StartActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** Launches the app and taps Start. */
    MainActivity startMain() {
        StartActivity start = startScreen();
        // Taps the start view, whose handler starts the next activity read below.
        start.findViewById(R.id.linstart).performClick();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    static void idle() {
        // Runs every task already due on the main looper, pending fragment transactions included.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static BrowserWindow currentWindow(MainActivity main) {
        idle();
        // Idles first so the window added by openUrl has its view, then takes the last, top
        // window.
        return main.browserFragment.windows.get(main.browserFragment.windows.size() - 1);
    }

    static String loadedUrl(BrowserWindow window) {
        return shadowOf(window.webView).getLastLoadedUrl();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms and gives up after 500 tries, about 10 seconds, without failing; the
        // caller's own assert reports a timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) Thread.sleep(20);
    }
}
