/* Stand-in for the ad service, which is not rebuilt here (see README): no network, it never fills. */
package c.c.b.a.a;

/** Ad listener: every event has an empty default. d(m) is "failed to load". */
public abstract class c_2 {
    public void b() {
    }

    public void d(m error) {
    }

    public void f() {
    }

    public void g() {
    }

    public void h() {
    }

    public void m() {
    }
}
