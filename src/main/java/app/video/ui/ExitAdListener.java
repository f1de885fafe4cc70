/*
 * Logs one info line under the "Ads" tag whenever d is called with an error; the constructor keeps
 * no reference to the activity it is given.
 */
package app.video.ui;

import android.util.Log;

import com.bririnia.videodownload.ExitActivity;

import c.c.b.a.a.c_2;
import c.c.b.a.a.m;

/**
 * Listens to the exit screen's native-ad loader; a failed load leaves the screen as it is.
 */
public class ExitAdListener extends c_2 {
    public ExitAdListener(ExitActivity activity) {
    }

    @Override
    public void d(m error) {
        Log.i("Ads", "exit screen: no native ad");
    }
}
