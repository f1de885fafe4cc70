/* Stand-in for the ad service, which is not rebuilt here (see README): no network, it never fills. */
package c.c.b.a.a;

/** Ad request, made by its builder a_2. */
public class e {
    public static class a_2 {
        public e a() {
            return new e();
        }
    }
}
