/* Stand-in for the ad service, which is not rebuilt here (see README): no network, it never fills. */
package c.c.b.a.g.a;

import android.os.RemoteException;

import c.c.b.a.a.c_2;

/** Ad loader builder: keeps the ad listener that the loader answers; its calls may fail with RemoteException. */
public class il2 {
    public c_2 listener;

    public void y1(g5 nativeAdListener) throws RemoteException {
    }

    public void X2(l2 options) throws RemoteException {
    }

    public void d2(tj2 adListener) throws RemoteException {
        listener = adListener.listener;
    }

    public il2 K3() throws RemoteException {
        return this;
    }
}
