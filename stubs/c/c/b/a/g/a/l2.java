/* Stand-in for the ad service, which is not rebuilt here (see README): no network, it never fills. */
package c.c.b.a.g.a;

import c.c.b.a.a.u.c_2;

/** Wraps native ad options. */
public class l2 {
    public l2(c_2 options) {
    }
}
