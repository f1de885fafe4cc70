/*
 * Only afterTextChanged acts; it runs after every edit, typing or setText alike, and sets the
 * activity's searchCancelButton to VISIBLE for any length above zero and to GONE at zero, so
 * clearing the field hides it.
 */
package app.video.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bririnia.videodownload.MainActivity;

/**
 * Shows the search bar's cancel button only while the bar holds text.
 */
public class SearchTextWatcher implements TextWatcher {
    private final MainActivity activity;

    public SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.searchCancelButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
