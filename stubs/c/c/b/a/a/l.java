/* Stand-in for the ad service, which is not rebuilt here (see README): no network, it never fills. */
package c.c.b.a.a;

import android.content.Context;

/** Interstitial ad: it never loads, so a() is false and f() shows nothing. */
public class l {
    public l(Context context) {
    }

    public void d(String adUnitId) {
    }

    public void b(e request) {
    }

    public void c(c_2 listener) {
    }

    public boolean a() {
        return false;
    }

    public void f() {
    }
}
