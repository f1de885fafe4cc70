/* Stand-in for the ad service, which is not rebuilt here (see README): no network, it never fills. */
package c.c.b.a.d.p;

import android.util.Log;

/** Logging. */
public class d {
    public static void N1(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void J1(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
