/*
 * Robolectric tests that drive MainActivity through its views, keys and back presses, then check
 * where the browser ends up. They check which address the current BrowserWindow loaded, how many
 * windows browserFragment keeps, which overlay fragment is attached under which tag, and whether
 * the sites grid and bottom bar show. Each test starts its own MainActivity through startMain from
 * AppTestBase and reads pages through currentWindow and loadedUrl. Steps that add or remove
 * fragments are followed by idle() before the asserts. The helpers overlay, pageFinished and write
 * open bottom-bar overlays, report finished pages and put files on external storage.
 */
package com.bririnia.videodownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.video.ui.browser.BrowserWindow;
import com.bririnia.videodownload.download_feature.DownloadManager;

/** Jobs 4-9, 11 and 15: pages, search bar, sites grid, Home, Settings, Back, links, bottom bar. */
public class BrowserTest extends AppTestBase {
    @Test
    public void addressAndWordsOpenPagesInWindows() {
        MainActivity main = startMain();
        main.searchBar.setText("example.com/page");
        main.searchButton.performClick();
        assertEquals("http://example.com/page", loadedUrl(currentWindow(main)));
        assertEquals(View.GONE, main.findViewById(R.id.rvVideoSitesList).getVisibility());
        // Words that are not an address become a google.com search with the space encoded as %20,
        // this time sent through the keyboard's Go action instead of the button.
        main.searchBar.setText("funny cats");
        main.searchBar.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://google.com/search?q=funny%20cats", loadedUrl(currentWindow(main)));
        // Each submission opens a new window rather than reusing the current one, so two inputs
        // leave two windows.
        assertEquals(2, main.browserFragment.windows.size());
    }

    @Test
    public void cancelShowsOnlyWithTextAndClears() {
        MainActivity main = startMain();
        // The cancel button follows the text itself: it is hidden while the bar is empty, shows
        // right after setText with no key press, and hides again once clearing empties the bar.
        assertEquals(View.GONE, main.searchCancelButton.getVisibility());
        main.searchBar.setText("abc");
        assertEquals(View.VISIBLE, main.searchCancelButton.getVisibility());
        main.searchCancelButton.performClick();
        assertEquals("", main.searchBar.getText().toString());
        assertEquals(View.GONE, main.searchCancelButton.getVisibility());
    }

    @Test
    public void siteCellOpensItsAddress() {
        MainActivity main = startMain();
        RecyclerView grid = main.findViewById(R.id.rvVideoSitesList);
        // The grid lays out three sites per row.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // RecyclerView makes no view holders until it is measured and laid out, so the grid gets a
        // 900 by 1600 area here; without it findViewHolderForAdapterPosition would give null.
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 1600);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("https://vimeo.com", loadedUrl(currentWindow(main)));
    }

    @Test
    public void homeClosesWindowsThenBackOpensStart() {
        MainActivity main = startMain();
        // Two windows are opened so that Home has more than one to close.
        main.browserFragment.openUrl("http://a.test/");
        main.browserFragment.openUrl("http://b.test/");
        idle();
        main.findViewById(R.id.btn_home).performClick();
        idle();
        assertTrue(main.browserFragment.windows.isEmpty());
        // Home removes the BrowserWindow fragments from the activity as well, not only from the
        // windows list.
        assertEquals(0, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BrowserWindow).count());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rvVideoSitesList).getVisibility());
        // With no window left, Back leaves the browser and starts StartActivity.
        main.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsOverlayAndBackRestores() {
        // The ad-filter update date is stored before start, so the settings overlay must show it
        // as "last updated: " followed by TODAY.
        settings.edit().putString("adFiltersLastUpdated", TODAY).commit();
        MainActivity main = startMain();
        main.browserFragment.openUrl("http://a.test/");
        BrowserWindow window = currentWindow(main);
        main.findViewById(R.id.btn_settings).performClick();
        idle();
        assertNotNull(main.fragmentManager.findFragmentByTag("Settings"));
        // Settings covers the window: the window fragment is hidden, not removed, and the bottom
        // bar goes away.
        assertTrue(window.isHidden());
        assertEquals(View.GONE, main.bottomNav.getVisibility());
        View overlay = main.fragmentManager.findFragmentByTag("Settings").getView();
        assertTrue(shadowOf(overlay).innerText().contains("last updated: " + TODAY));
        // Back removes Settings, shows the same window and bar again, and makes that window the
        // app-wide backHandler again, so later presses reach it.
        main.onBackPressed();
        idle();
        assertNull(main.fragmentManager.findFragmentByTag("Settings"));
        assertFalse(window.isHidden());
        assertEquals(View.VISIBLE, main.bottomNav.getVisibility());
        assertSame(window, VDApp.instance.backHandler);
    }

    @Test
    public void backGoesBackThenClosesWindow() {
        MainActivity main = startMain();
        main.browserFragment.openUrl("http://a.test/");
        BrowserWindow window = currentWindow(main);
        // Two history entries give the WebView somewhere to go back to, so the first Back press is
        // spent on goBack and the window stays open.
        shadowOf(window.webView).pushEntryToHistory("http://a.test/");
        shadowOf(window.webView).pushEntryToHistory("http://a.test/next");
        main.onBackPressed();
        assertEquals(1, shadowOf(window.webView).getGoBackInvocations());
        assertTrue(main.browserFragment.windows.contains(window));
        // The second press closes the window instead, shows the sites grid again and leaves no
        // backHandler.
        main.onBackPressed();
        idle();
        assertTrue(main.browserFragment.windows.isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rvVideoSitesList).getVisibility());
        assertNull(VDApp.instance.backHandler);
    }

    @Test
    public void viewIntentFromAnotherAppOpensTheLink() {
        // A browsable ACTION_VIEW intent for a web link, limited to the app's package, must
        // resolve to MainActivity through the manifest, or other apps could not hand links to it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/video"));
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.setPackage("com.bririnia.videodownload");
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        // When that intent starts the activity, the link opens in a window with no typing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        assertEquals("https://example.org/video", loadedUrl(currentWindow(main)));
    }

    /**
     * Selects a bottom-bar item as a tap would, lets the fragment change run, and returns the
     * overlay's root view found by tag; the cast makes the test fail here if the overlay is
     * missing or its view is not a ListView.
     */
    private static ListView overlay(MainActivity main, int item, String tag) {
        main.bottomNav.setSelectedItemId(item);
        idle();
        return (ListView) main.fragmentManager.findFragmentByTag(tag).getView();
    }

    /**
     * Tells the window's WebViewClient that the current page finished loading; bottomBarOverlays
     * does this for both of its pages before it reads the History list.
     */
    private static void pageFinished(BrowserWindow window) {
        shadowOf(window.webView).getWebViewClient().onPageFinished(window.webView, loadedUrl(window));
    }

    /**
     * Parent folders are created first because Files.write throws when the directory does not
     * exist; the three bytes only make the file non-empty.
     */
    private static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
    }

    @Test
    public void bottomBarOverlays() throws Exception {
        // Two videos go into the download folder, and an image, a video and .nomedia go into the
        // status folder; each list below expects 2 rows, so .nomedia must be left out of the
        // WhatsApp list.
        write(new File(DownloadManager.folder(), "a.mp4"));
        write(new File(DownloadManager.folder(), "b.webm"));
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        write(new File(statuses, "s1.jpg"));
        write(new File(statuses, "s2.mp4"));
        write(new File(statuses, ".nomedia"));
        MainActivity main = startMain();
        // Two pages are opened and finished in separate windows, the first before the second.
        main.browserFragment.openUrl("http://first.test/");
        pageFinished(currentWindow(main));
        main.browserFragment.openUrl("http://second.test/");
        BrowserWindow window = currentWindow(main);
        pageFinished(window);
        idle();

        // Downloads hides the current window, and tapping row 0 fires ACTION_VIEW for a.mp4.
        ListView list = overlay(main, R.id.navigation_downloads, "Downloads");
        assertTrue(window.isHidden());
        assertEquals(2, list.getCount());
        list.performItemClick(null, 0, 0);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertTrue(viewer.getDataString().endsWith("a.mp4"));

        // Opening WhatsApp replaces the Downloads overlay instead of stacking on it.
        list = overlay(main, R.id.navigation_whatsapp, "Whatsapp");
        assertNull(main.fragmentManager.findFragmentByTag("Downloads"));
        assertEquals(2, list.getCount());
        // Tapping a status copies it into the download folder under the same name, s1.jpg.
        list.performItemClick(null, 0, 0);
        assertTrue(new File(DownloadManager.folder(), "s1.jpg").exists());
        // Back from an overlay removes it, puts the bottom bar back on Home and shows the hidden
        // window again.
        main.onBackPressed();
        idle();
        assertNull(main.fragmentManager.findFragmentByTag("Whatsapp"));
        assertEquals(R.id.navigation_home, main.bottomNav.getSelectedItemId());
        assertFalse(window.isHidden());

        // History lists the newest page first.
        list = overlay(main, R.id.navigation_history, "History");
        assertEquals("http://second.test/", list.getItemAtPosition(0));
        assertEquals("http://first.test/", list.getItemAtPosition(1));
        // Tapping an entry closes History and opens that address in a third window rather than
        // going back in one of the existing two.
        list.performItemClick(null, 1, 1);
        idle();
        assertNull(main.fragmentManager.findFragmentByTag("History"));
        assertEquals("http://first.test/", loadedUrl(currentWindow(main)));
        assertEquals(3, main.browserFragment.windows.size());
    }
}
