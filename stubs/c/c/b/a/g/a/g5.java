/* Stand-in for the ad service, which is not rebuilt here (see README): no network, it never fills. */
package c.c.b.a.g.a;

import c.c.b.a.a.u.j;

/** Wraps a native ad listener. */
public class g5 {
    public g5(j.a_2 listener) {
    }
}
