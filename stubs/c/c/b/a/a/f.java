/* Stand-in for the ad service, which is not rebuilt here (see README): no network, it never fills. */
package c.c.b.a.a;

/** Banner size; l is the one the app asks for. */
public class f {
    public static final f l = new f();
}
