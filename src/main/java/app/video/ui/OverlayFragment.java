/*
 * One fragment class serves three overlays, chosen by the tag it was added with. onCreateView
 * fills entries, and folder for the two file overlays, then registers the matching remove method
 * of MainActivity as the app-wide back handler. onItemClick looks the tapped row up in entries by
 * position, so the list must keep the order it was built in. Any tag other than "Downloads" or
 * "History" falls to the WhatsApp branch in both methods.
 */
package app.video.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bririnia.videodownload.MainActivity;
import com.bririnia.videodownload.R;
import com.bririnia.videodownload.VDApp;
import com.bririnia.videodownload.download_feature.DownloadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A bottom-bar overlay, a plain list of names; its tag tells which: "Downloads" (the downloaded
 * files, a tap opens one in a viewer), "History" (the pages visited, newest first, a tap opens one
 * again) or "Whatsapp" (the status images and videos, a tap saves a copy into the download folder).
 * While it shows, Back removes it.
 */
public class OverlayFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Row texts in display order; the adapter is built on this list and onItemClick indexes it by
     * position.
     */
    private final List<String> entries = new ArrayList<>();
    /**
     * Stays null for History, which therefore skips the directory listing below.
     */
    private File folder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity activity = (MainActivity) getActivity();
        switch (getTag()) {
            case "Downloads":
                folder = DownloadManager.folder();
                // Set each time an overlay is created, so the most recently created overlay
                // answers Back.
                VDApp.instance.backHandler = activity::removeDownloadsFragment;
                break;
            case "History":
                entries.addAll(activity.browserFragment.history);
                VDApp.instance.backHandler = activity::removeHistoryFragment;
                break;
            default:
                // Any tag not matched above lands here and is handled as the WhatsApp overlay.
                folder = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
                VDApp.instance.backHandler = activity::removeWhatsappFragment;
        }
        // list() gives null when the folder is missing or unreadable; the overlay then shows an
        // empty list, or only the history for History.
        String[] names = folder == null ? null : folder.list();
        if (names != null) {
            // Sorted by name in String order, so "B.mp4" comes before "a.mp4"; history entries
            // were added earlier and keep their newest-first order.
            Arrays.sort(names);
            for (String name : names) {
                // Only the WhatsApp overlay filters: names ending .jpg, .jpeg, .png, .gif, .mp4 or
                // .3gp in any case pass, so "A.JPG" stays and ".nomedia" is dropped.
                if (!"Whatsapp".equals(getTag()) || name.matches("(?i).*\\.(jpe?g|png|gif|mp4|3gp)")) {
                    entries.add(name);
                }
            }
        }
        // Built in code, not inflated; the white background keeps views under the overlay from
        // showing through.
        ListView list = new ListView(activity);
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, entries));
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MainActivity activity = (MainActivity) getActivity();
        String entry = entries.get(position);
        switch (getTag()) {
            case "Downloads":
                // The authority is the package name plus ".files" and must match a FileProvider
                // declared for the app; getUriForFile throws IllegalArgumentException for a file
                // outside its configured paths.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".files",
                        new File(folder, entry));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Lets the receiving viewer read the content URI, which it could not open
                // otherwise.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
                break;
            case "History":
                // Selects the home tab before opening the address in a new browser window.
                activity.bottomNav.setSelectedItemId(R.id.navigation_home);
                activity.browserFragment.openUrl(entry);
                break;
            default:
                // Copies the status file under the same name into DownloadManager.folder(),
                // replacing an earlier copy; a failure is only logged, with nothing shown on
                // screen.
                try (InputStream in = new FileInputStream(new File(folder, entry))) {
                    DownloadManager.save(in, new File(DownloadManager.folder(), entry));
                } catch (IOException e) {
                    Log.e("Whatsapp", "could not save " + entry, e);
                }
        }
    }
}
