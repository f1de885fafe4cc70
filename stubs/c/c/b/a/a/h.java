/* Stand-in for the ad service, which is not rebuilt here (see README): no network, it never fills. */
package c.c.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Banner view: an empty slot; a request answers its listener with d(m), "failed to load". */
public class h extends View {
    private c_2 listener;

    public h(Context context) {
        super(context);
    }

    public void setAdSize(f size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    public void a(e request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.d(new m());
        });
    }
}
