/* Stand-in for the ad service, which is not rebuilt here (see README): no network, it never fills. */
package c.c.b.a.a.u;

import c.c.b.a.a.s;

/** Native ad options, made by their builder a_2. */
public class c_2 {
    public static class a_2 {
        public s e;

        public c_2 a() {
            return new c_2();
        }
    }
}
