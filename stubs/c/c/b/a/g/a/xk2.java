/* Stand-in for the ad service, which is not rebuilt here (see README): no network, it never fills. */
package c.c.b.a.g.a;

/** Holds the ad client: xk2.j.b. */
public class xk2 {
    public static final xk2 j = new xk2();
    public final mk2 b = new mk2();
}
