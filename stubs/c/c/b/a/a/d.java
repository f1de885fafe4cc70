/* Stand-in for the ad service, which is not rebuilt here (see README): no network, it never fills. */
package c.c.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.c.b.a.g.a.il2;

/** Ad loader built by il2: a request answers the builder's ad listener with d(m). */
public class d {
    private final il2 builder;

    public d(Context context, il2 builder) {
        this.builder = builder;
    }

    public void a(e request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (builder.listener != null) builder.listener.d(new m());
        });
    }
}
