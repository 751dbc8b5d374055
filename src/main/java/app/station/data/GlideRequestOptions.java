package app.station.data;

import c.c.a.n.m;
import c.c.a.n.u.k;

/**
 * Typed request options whose overrides only narrow the return type to GlideRequestOptions so that
 * calls can be chained.
 */
public final class GlideRequestOptions extends c.c.a.r.f_2 implements Cloneable {
    public GlideRequestOptions apply(c.c.a.r.a_2<?> baseRequestOptions) {
        return (GlideRequestOptions) super.a(baseRequestOptions);
    }

    @Override
    public c.c.a.r.a_2 a(c.c.a.r.a_2 baseRequestOptions) {
        return apply(baseRequestOptions);
    }

    @Override
    public c.c.a.r.a_2 b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public c.c.a.r.a_2 c_5() {
        return (GlideRequestOptions) super.c_5();
    }

    /**
     * Delegates to c_5 so that clone returns the subclass type.
     */
    @Override
    public Object clone() {
        return (GlideRequestOptions) super.c_5();
    }

    @Override
    public c.c.a.r.a_2 e(Class cls) {
        return (GlideRequestOptions) super.e(cls);
    }

    @Override
    public c.c.a.r.a_2 f(k value) {
        return (GlideRequestOptions) super.f(value);
    }

    /**
     * Sets the E flag directly and returns this without copying.
     */
    @Override
    public c.c.a.r.a_2 h() {
        this.E = true;
        return this;
    }

    @Override
    public c.c.a.r.a_2 i(int i, int i2) {
        return (GlideRequestOptions) super.i(i, i2);
    }

    @Override
    public c.c.a.r.a_2 j(c.c.a.g_2 value) {
        return (GlideRequestOptions) super.j(value);
    }

    @Override
    public c.c.a.r.a_2 m(m transformation) {
        return (GlideRequestOptions) super.m(transformation);
    }

    @Override
    public c.c.a.r.a_2 n(boolean b) {
        return (GlideRequestOptions) super.n(b);
    }

    @Override
    public c.c.a.r.a_2 q(boolean z) {
        return (GlideRequestOptions) super.q(z);
    }
}
