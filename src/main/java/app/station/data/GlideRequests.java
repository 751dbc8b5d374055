package app.station.data;

import android.content.Context;
import android.graphics.Bitmap;

import c.c.a.i_2;
import c.c.a.j_2;
import c.c.a.o.l;
import c.c.a.o.q;

/**
 * RequestManager that produces GlideRequestBuilder instances instead of the base builder type.
 */
public class GlideRequests extends j_2 {
    public GlideRequests(c.c.a.c_2 glide, l lifecycle, q requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public i_2 k(Class cls) {
        return new GlideRequestBuilder(this.l, this, cls, this.m);
    }

    @Override
    public GlideRequestBuilder<Bitmap> l() {
        return (GlideRequestBuilder) k(Bitmap.class).s_3(v);
    }

    @Override
    public void p(c.c.a.r.f_2 options) {
        // Wraps plain options in GlideRequestOptions so that later typed casts succeed.
        if (!(options instanceof GlideRequestOptions)) {
            options = new GlideRequestOptions().apply(options);
        }
        super.p(options);
    }
}
