/*
 * Each window is a fragment that builds its WebView in onCreateView and loads the "url" argument
 * set by BrowserManager.openUrl. Its WebViewClient uses the manager's ad blocker and history list,
 * so all windows feed one history and share one blocked-host set. handleBack steps back through
 * earlier pages and, when none remain, asks the manager to close this window, which brings back
 * the one below. The Download button hands the last video address seen to DownloadManager's queue
 * and starts the download service.
 */
package app.video.ui.browser;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bririnia.videodownload.MainActivity;
import com.bririnia.videodownload.R;
import com.bririnia.videodownload.VDApp;
import com.bririnia.videodownload.download_feature.DownloadManager;

import java.io.ByteArrayInputStream;
import java.util.Locale;

/**
 * A browser window: a WebView with its own page history. Back goes back in it, and on its first
 * page closes the window. While ad blocking is on, requests to blocked hosts get an empty answer;
 * a video that the page loads shows the "Download" button.
 */
public class BrowserWindow extends Fragment implements MainActivity.BackHandler, View.OnClickListener {
    /**
     * Created in onCreateView; null until the fragment's view has been built.
     */
    public WebView webView;
    public Button downloadButton;
    /**
     * The latest video address seen by onLoadResource; a later video on the page replaces it.
     */
    public String videoUrl;

    /** A video resource: its path ends .mp4, .webm, .3gp or .mkv. */
    public static boolean isVideo(String url) {
        String path = Uri.parse(url).getPath();
        // Only the path is tested, so the query does not count: /clip.MP4?x=1 is a video,
        // /watch?v=a.mp4 is not.
        return path != null && path.toLowerCase(Locale.ROOT).matches(".*\\.(mp4|webm|3gp|mkv)");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final BrowserManager manager = ((MainActivity) getActivity()).browserFragment;
        final SharedPreferences settings = getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        final String adBlockOn = getString(R.string.adBlockOn);
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(Color.WHITE);
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Read on every request, so turning the switch off changes the next request of an
                // already open window; a missing setting counts as on.
                if (settings.getBoolean(adBlockOn, true) && manager.adBlocker.isBlocked(url)) {
                    // The empty body ends the blocked request at once: its first read gives -1.
                    return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
                }
                // null lets the WebView load the request normally.
                return null;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (isVideo(url)) {
                    videoUrl = url;
                    // Once shown, the button stays visible for this window, even after moving to a
                    // page without video.
                    downloadButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished page goes to the front, so history runs newest first; a page
                // reached again is added again.
                manager.history.add(0, url);
            }
        });
        root.addView(webView);
        downloadButton = new Button(getContext());
        downloadButton.setText("Download");
        downloadButton.setVisibility(View.GONE);
        downloadButton.setOnClickListener(this);
        root.addView(downloadButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        // The argument has to be set before the fragment is added, as openUrl does.
        webView.loadUrl(getArguments().getString("url"));
        return root;
    }

    @Override
    public void handleBack() {
        // canGoBack is false on this window's first page, so Back there closes the window.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            ((MainActivity) getActivity()).browserFragment.closeWindow(this);
        }
    }

    /** The "Download" button: with the storage permission the video is queued at once, else once it is granted. */
    @Override
    public void onClick(View v) {
        final MainActivity activity = (MainActivity) getActivity();
        // Copied now, so a video seen while the permission dialog is open does not change what
        // gets queued.
        final String address = videoUrl;
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            download(activity, address);
            return;
        }
        // Kept in activity.permissionHelper; the address is queued only on a grant, and a denial
        // does nothing.
        activity.permissionHelper = new ActivityCompat.OnRequestPermissionsResultCallback() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    download(activity, address);
                }
            }
        };
        // Request code 1; the callback above ignores the code.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
    }

    private static void download(Context context, String address) {
        // The queue is static and concurrent, so the service thread can drain it while more
        // addresses are added.
        DownloadManager.queue.add(address);
        // Starting a running service only delivers another start command; each command starts a
        // thread that drains the shared queue.
        context.startService(VDApp.instance.downloadServiceIntent);
    }
}
