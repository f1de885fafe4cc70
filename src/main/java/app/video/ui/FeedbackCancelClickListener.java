/*
 * Only dismisses the dialog and stores nothing, unlike RateNowClickListener, which sets a flag;
 * the activity passed to the constructor is not kept.
 */
package app.video.ui;

import android.content.DialogInterface;

import com.bririnia.videodownload.MainActivity;

/**
 * "Cancel": closes the feedback dialog; it shows again on a later start.
 */
public class FeedbackCancelClickListener implements DialogInterface.OnClickListener {
    public FeedbackCancelClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
