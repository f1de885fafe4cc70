/*
 * Logs one info line under the "Ads" tag whenever d is called with an error; the constructor keeps
 * no reference to the activity it is given.
 */
package app.video.ui;

import android.util.Log;

import com.bririnia.videodownload.StartActivity;

import c.c.b.a.a.c_2;
import c.c.b.a.a.m;

/**
 * Listens to the start screen's native-ad loader; a failed load leaves the screen as it is.
 */
public class StartAdListener extends c_2 {
    public StartAdListener(StartActivity activity) {
    }

    @Override
    public void d(m error) {
        Log.i("Ads", "start screen: no native ad");
    }
}
