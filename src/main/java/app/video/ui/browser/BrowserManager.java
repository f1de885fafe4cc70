/*
 * Windows form a stack: openUrl hides the top window and pushes a new one, while closeWindow pops
 * a given window and brings back the new top. Every change to the list is followed by
 * refreshWindowList, which toggles the sites grid, and the back handler follows the top window, or
 * null once none is left. The ad blocker is loaded once, from the saved list, when the fragment is
 * created.
 */
package app.video.ui.browser;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bririnia.videodownload.R;
import com.bririnia.videodownload.VDApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The headless fragment "BM": the open browser windows in main_content (the last one is the current
 * window and VDApp.instance.backHandler), the ad blocker and the pages visited, newest first.
 */
public class BrowserManager extends Fragment {
    /**
     * Stacking order: the last entry is the window on screen.
     */
    public final List<BrowserWindow> windows = new ArrayList<>();
    /**
     * Filled by the windows as pages finish; nothing here trims it, so it grows for the fragment's
     * life.
     */
    public final List<String> history = new ArrayList<>();
    public final AdBlocker adBlocker = new AdBlocker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the list saved earlier, so blocking works before the day's update finishes;
        // without the file the set stays empty.
        adBlocker.load(new File(getContext().getFilesDir(), AdBlocker.FILE));
    }

    /** Opens the address in a new window over the current one. */
    public void openUrl(String url) {
        // Has to run before the add, while the old window is still last in the list.
        hideCurrentWindow();
        BrowserWindow window = new BrowserWindow();
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        window.setArguments(arguments);
        // The commit is asynchronous: the window's view, and with it webView, exists only once the
        // transaction has run.
        getFragmentManager().beginTransaction().add(R.id.main_content, window).commit();
        windows.add(window);
        refreshWindowList();
        VDApp.instance.backHandler = window;
    }

    /** Removes the window; the one before it, or the sites grid, shows. */
    public void closeWindow(BrowserWindow window) {
        getFragmentManager().beginTransaction().remove(window).commit();
        windows.remove(window);
        refreshWindowList();
        restoreCurrentWindow();
    }

    /** Shows the video sites grid only when no window is open. */
    public void refreshWindowList() {
        getActivity().findViewById(R.id.rvVideoSitesList)
                .setVisibility(windows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private BrowserWindow currentWindow() {
        // null when no window is open; every caller checks for it.
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    public void hideCurrentWindow() {
        if (currentWindow() != null) {
            getFragmentManager().beginTransaction().hide(currentWindow()).commit();
        }
    }

    public void pauseCurrentWindow() {
        if (currentWindow() != null) {
            // Pauses only the top window; hidden windows beneath it are not paused here.
            currentWindow().webView.onPause();
        }
    }

    /** Shows and resumes the current window and makes it the back handler (none without a window). */
    public void restoreCurrentWindow() {
        BrowserWindow window = currentWindow();
        if (window != null) {
            getFragmentManager().beginTransaction().show(window).commit();
            window.webView.onResume();
        }
        // Set even when window is null, which clears the handler once the last window is closed.
        VDApp.instance.backHandler = window;
    }
}
