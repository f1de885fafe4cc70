/* Stand-in for the ad service, which is not rebuilt here (see README): no network, it never fills. */
package c.c.b.a.g.a;

import android.content.Context;

/** Makes the ad loader builder il2. */
public class sk2 {
    public sk2(mk2 client, Context context, String adUnitId, db adapterCreator) {
    }

    public Object b(Context context, boolean unused) {
        return new il2();
    }
}
