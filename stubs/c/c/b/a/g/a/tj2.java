/* Stand-in for the ad service, which is not rebuilt here (see README): no network, it never fills. */
package c.c.b.a.g.a;

import c.c.b.a.a.c_2;

/** Wraps an ad listener. */
public class tj2 {
    final c_2 listener;

    public tj2(c_2 listener) {
        this.listener = listener;
    }
}
