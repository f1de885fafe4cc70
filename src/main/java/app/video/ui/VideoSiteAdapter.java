/*
 * Reads three parallel resource arrays once in the constructor and binds them by the same
 * position, so the arrays must share one order and the url and icon arrays need at least as many
 * items as names. Cells are centred TextViews built in code; a tap hands the site's address to the
 * browser fragment, which opens it in a new window.
 */
package app.video.ui;

import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririnia.videodownload.MainActivity;
import com.bririnia.videodownload.R;

/**
 * The video sites grid: a cell a site, its icon over its name (arrays video_site_*); a tap opens
 * the site in a browser window.
 */
public class VideoSiteAdapter extends RecyclerView.Adapter<VideoSiteAdapter.SiteHolder> {
    private final MainActivity activity;
    private final String[] names, urls;
    private final TypedArray icons;

    public VideoSiteAdapter(MainActivity activity) {
        this.activity = activity;
        names = activity.getResources().getStringArray(R.array.video_site_names);
        urls = activity.getResources().getStringArray(R.array.video_site_urls);
        // Kept for the adapter's whole life because every bind reads an icon id from it.
        icons = activity.getResources().obtainTypedArray(R.array.video_site_icons);
    }

    @Override
    public SiteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(activity);
        cell.setGravity(Gravity.CENTER);
        // Padding is in pixels, top and bottom only.
        cell.setPadding(0, 24, 0, 24);
        return new SiteHolder(cell);
    }

    @Override
    public void onBindViewHolder(SiteHolder holder, final int position) {
        TextView cell = (TextView) holder.itemView;
        cell.setText(names[position]);
        // The icon is drawn above the text; a missing id gives 0, which leaves that slot empty.
        cell.setCompoundDrawablesWithIntrinsicBounds(0, icons.getResourceId(position, 0), 0, 0);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time; a reused cell is bound again, so its listener
                // always matches the row shown.
                activity.browserFragment.openUrl(urls[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class SiteHolder extends RecyclerView.ViewHolder {
        SiteHolder(View itemView) {
            super(itemView);
        }
    }
}
