/*
 * Builds its view in code on each creation, reading the current values from the "settings"
 * preferences, so it shows whatever other parts of the app stored. The switch writes back under
 * the same adBlockOn key that BrowserWindow reads on every request. Creating the view makes this
 * fragment the back handler, and handleBack removes it.
 */
package app.video.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bririnia.videodownload.MainActivity;
import com.bririnia.videodownload.R;
import com.bririnia.videodownload.VDApp;

/**
 * The "Settings" overlay: ad blocking on/off and the day the ad filters were last updated, both kept
 * in the "settings" preferences. While it shows, Back removes it.
 */
public class SettingsFragment extends Fragment implements MainActivity.BackHandler {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept final so the switch listener can write to it after onCreateView returns.
        final SharedPreferences settings = getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        final String adBlockOn = getString(R.string.adBlockOn);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(32, 32, 32, 32);
        Switch adBlocking = new Switch(getContext());
        adBlocking.setText("Ad blocking");
        // Defaults to true, the same default BrowserWindow uses, so blocking is on until the
        // switch is first turned off.
        adBlocking.setChecked(settings.getBoolean(adBlockOn, true));
        adBlocking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // the next request in an open window already sees the new value.
                settings.edit().putBoolean(adBlockOn, checked).apply();
            }
        });
        layout.addView(adBlocking);
        TextView lastUpdated = new TextView(getContext());
        lastUpdated.setText("Ad filters last updated: "
                + settings.getString(getString(R.string.adFiltersLastUpdated), "never"));
        layout.addView(lastUpdated);
        VDApp.instance.backHandler = this;
        return layout;
    }

    @Override
    public void handleBack() {
        // The removal is committed asynchronously and runs on the main thread.
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
