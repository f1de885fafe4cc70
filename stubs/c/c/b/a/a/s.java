/* Stand-in for the ad service, which is not rebuilt here (see README): no network, it never fills. */
package c.c.b.a.a;

/** Video options, made from their builder a_2. */
public class s {
    public s(a_2 builder, Object unused) {
    }

    public static class a_2 {
    }
}
