/*
 * Runs against the local server and preferences set up by AppTestBase. The first test waits for
 * the startup update to fetch HOSTS, then checks how an open window answers requests with the
 * switch on and off. The second points the update at a missing address to show that a failed
 * download keeps the saved list and stores no date. The third loads a file directly to check the
 * parsing and matching rules.
 */
package com.bririnia.videodownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.video.ui.browser.AdBlocker;
import app.video.ui.browser.BrowserWindow;

/** Job 12 (ad blocking), its settings (job 8) and the host list rules. */
public class AdBlockTest extends AppTestBase {
    /**
     * Calls the window's WebViewClient directly, as the WebView would for each resource.
     */
    private static WebResourceResponse request(BrowserWindow window, String url) {
        WebViewClient client = shadowOf(window.webView).getWebViewClient();
        return client.shouldInterceptRequest(window.webView, url);
    }

    @Test
    public void dailyUpdateBlocksListedHostsWhileOn() throws Exception {
        MainActivity main = startMain();
        // Polls for up to about 10 seconds for the background update to store today's date.
        await(() -> TODAY.equals(settings.getString("adFiltersLastUpdated", "")));
        assertEquals(TODAY, settings.getString("adFiltersLastUpdated", ""));
        main.browserFragment.openUrl("http://news.test/");
        BrowserWindow window = currentWindow(main);
        WebResourceResponse blocked = request(window, "https://ads.example.com/banner.js");
        // A blocked request gets the empty answer: its first read is end of stream.
        assertEquals(-1, blocked.getData().read());
        // Non-null means intercepted: cdn.tracker.test matches through its parent tracker.test.
        assertNotNull(request(window, "http://cdn.tracker.test/t.gif"));
        // null means not intercepted: example.com is a parent of a listed host but is not listed
        // itself.
        assertNull(request(window, "https://example.com/"));

        main.findViewById(R.id.btn_settings).performClick();
        idle();
        // Found by its "Settings" tag; the switch is the layout's first child.
        LinearLayout overlay = (LinearLayout) main.fragmentManager.findFragmentByTag("Settings").getView();
        Switch adBlocking = (Switch) overlay.getChildAt(0);
        assertTrue(adBlocking.isChecked());
        // Turning the switch off applies to the next request without reopening the window.
        adBlocking.performClick();
        assertNull(request(window, "https://ads.example.com/banner.js"));
    }

    @Test
    public void failedDownloadStoresNoDateAndSavedListLoadsAtStart() throws Exception {
        // Answered with 404, so openStream throws and the update returns early.
        settings.edit().putString("adFiltersUrl", base + "/missing").commit();
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), AdBlocker.FILE);
        // Written before startMain, so this is the list BrowserManager.onCreate loads.
        Files.write(saved.toPath(), "saved.test\n".getBytes());
        MainActivity main = startMain();
        // A fixed wait for the update thread to fail; since no date should appear, there is
        // nothing to poll for.
        Thread.sleep(500);
        assertEquals("", settings.getString("adFiltersLastUpdated", ""));
        assertTrue(main.browserFragment.adBlocker.isBlocked("http://saved.test/x"));
    }

    @Test
    public void hostListRules() throws Exception {
        File list = File.createTempFile("hosts", ".txt");
        // Adds a mixed-case host and a tab-separated hosts line to HOSTS, which already holds a
        // comment line, an address line, an inline comment and a blank line.
        Files.write(list.toPath(), (HOSTS + "Mixed.Case.test\n127.0.0.1\tlocal.ads.test\n").getBytes());
        AdBlocker blocker = new AdBlocker();
        blocker.load(list);
        assertTrue(blocker.isBlocked("http://ads.example.com/"));
        // Subdomains, port, path and query do not matter; only the host is matched.
        assertTrue(blocker.isBlocked("http://a.b.ads.example.com:8080/x?y=1"));
        assertTrue(blocker.isBlocked("https://mixed.case.test/"));
        assertTrue(blocker.isBlocked("https://local.ads.test/"));
        assertTrue(blocker.isBlocked("https://TRACKER.test/"));
        assertFalse(blocker.isBlocked("http://example.com/ads.example.com"));
        // Matching goes by whole labels, so a name that merely ends in tracker.test is not
        // blocked.
        assertFalse(blocker.isBlocked("http://xtracker.test/"));
        // The address in a hosts line is dropped, never stored.
        assertFalse(blocker.isBlocked("http://0.0.0.0/"));
        // A single-label host is checked once and the walk stops.
        assertFalse(blocker.isBlocked("http://ad/"));
        // A missing file leaves the previously loaded set in place.
        blocker.load(new File(list.getPath() + ".gone"));
        assertTrue(blocker.isBlocked("http://tracker.test/"));
    }
}
