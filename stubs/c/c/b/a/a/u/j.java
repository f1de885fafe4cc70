/* Stand-in for the ad service, which is not rebuilt here (see README): no network, it never fills. */
package c.c.b.a.a.u;

/** A loaded native ad (the stand-in never loads one); a() destroys it. */
public abstract class j {
    public abstract void a();

    /** Told of each native ad that loads. */
    public interface a_2 {
        void a(j ad);
    }
}
