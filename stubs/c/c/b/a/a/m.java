/* Stand-in for the ad service, which is not rebuilt here (see README): no network, it never fills. */
package c.c.b.a.a;

/** The error handed to c_2.d: no ad to show. */
public class m {
}
