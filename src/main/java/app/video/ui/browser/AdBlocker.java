/*
 * load builds a new set on the calling thread and swaps it in whole, while isBlocked reads
 * whichever set is current, so the update thread can reload while the WebView checks requests.
 * Matching walks the host from the full name toward its parent domains, one label at a time.
 */
package app.video.ui.browser;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The blocked hosts: an address is blocked when its host, or a domain it belongs to, is listed.
 */
public class AdBlocker {
    /** The saved host list, in app storage. */
    public static final String FILE = "ad_filters.txt";

    /**
     * volatile so a set published by load on a background thread is seen by isBlocked on other
     * threads; a set is replaced, not changed, after publishing.
     */
    private volatile Set<String> hosts = new HashSet<>();

    /**
     * Reads a host list: one host a line, "#" starts a comment, and a hosts-file line
     * ("0.0.0.0 ads.example.com") gives the host after the address. Without the file nothing changes.
     */
    public void load(File file) {
        Set<String> read = new HashSet<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Comment text is cut first, then the rest is split on whitespace; a blank or
                // comment-only line yields one empty word and is skipped.
                String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
                String host = words[words.length - 1];
                if (!host.isEmpty()) {
                    read.add(host.toLowerCase(Locale.ROOT));
                }
            }
        } catch (IOException e) {
            // On any read error, a missing file included, the previous set stays in use and a
            // half-read set is never published.
            return;
        }
        hosts = read;
    }

    public boolean isBlocked(String url) {
        String host = Uri.parse(url).getHost();
        while (host != null) {
            if (hosts.contains(host.toLowerCase(Locale.ROOT))) {
                return true;
            }
            int dot = host.indexOf('.');
            // For a.b.ads.example.com the loop checks a.b.ads.example.com, b.ads.example.com,
            // ads.example.com, example.com and com; cutting at dots means xtracker.test never
            // matches tracker.test.
            host = dot < 0 ? null : host.substring(dot + 1);
        }
        return false;
    }
}
