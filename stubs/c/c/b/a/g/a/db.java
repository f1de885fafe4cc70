/* Stand-in for the ad service, which is not rebuilt here (see README): no network, it never fills. */
package c.c.b.a.g.a;

/** Mediation adapter creator. */
public class db {
}
