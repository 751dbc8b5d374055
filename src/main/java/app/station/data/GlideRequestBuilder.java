package app.station.data;

import android.content.Context;

import c.c.a.i_2;
import c.c.a.j_2;
import c.c.a.n.m;
import c.c.a.n.u.k;

/**
 * Typed request builder; each override casts the parent's result back to GlideRequestBuilder to
 * keep chained calls typed.
 */
public class GlideRequestBuilder<TranscodeType> extends i_2<TranscodeType> implements Cloneable {
    @Override
    public c.c.a.r.a_2 a(c.c.a.r.a_2 baseRequestOptions) {
        return (GlideRequestBuilder) super.s_3(baseRequestOptions);
    }

    @Override
    public c.c.a.r.a_2 e(Class cls) {
        return (GlideRequestBuilder) super.e(cls);
    }

    @Override
    public c.c.a.r.a_2 f(k value) {
        return (GlideRequestBuilder) super.f(value);
    }

    @Override
    public c.c.a.r.a_2 h() {
        this.E = true;
        return this;
    }

    @Override
    public c.c.a.r.a_2 i(int i, int i2) {
        return (GlideRequestBuilder) super.i(i, i2);
    }

    @Override
    public c.c.a.r.a_2 j(c.c.a.g_2 value) {
        return (GlideRequestBuilder) super.j(value);
    }

    @Override
    public c.c.a.r.a_2 m(m transformation) {
        return (GlideRequestBuilder) super.m(transformation);
    }

    @Override
    public c.c.a.r.a_2 n(boolean b) {
        return (GlideRequestBuilder) super.n(b);
    }

    @Override
    public c.c.a.r.a_2 q(boolean z) {
        return (GlideRequestBuilder) super.q(z);
    }

    @Override
    public i_2 r(c.c.a.r.e_2 value) {
        return (GlideRequestBuilder) super.r(value);
    }

    /**
     * a() routes here, so both entry points apply options the same way.
     */
    @Override
    public i_2 s_3(c.c.a.r.a_2 baseRequestOptions) {
        return (GlideRequestBuilder) super.s_3(baseRequestOptions);
    }

    /**
     * Delegates to y, which loads the given model.
     */
    @Override
    public i_2 x(Object obj) {
        return (GlideRequestBuilder) y(obj);
    }

    public GlideRequestBuilder(c.c.a.c_2 glide, j_2 requestManager, Class<TranscodeType> cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> c_5() {
        return (GlideRequestBuilder) super.c_5();
    }

    @Override
    public Object clone() {
        return c_5();
    }
}
