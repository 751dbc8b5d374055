/*
 * RequestManager subclass whose as method builds GlideRequestBuilder instances, so the builders
 * from this manager carry the subclass type.
 */
package app.station.data;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public RequestBuilder as(Class cls) {
        return new GlideRequestBuilder(this.glide, this, cls, this.context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast holds only when the superclass builds the bitmap request through as.
        return (GlideRequestBuilder) super.asBitmap();
    }

    @Override
    public void setRequestOptions(RequestOptions options) {
        // A plain RequestOptions is first copied into a new GlideRequestOptions, so the superclass
        // always receives the subclass type; options already of that type pass through unchanged.
        if (!(options instanceof GlideRequestOptions)) {
            options = new GlideRequestOptions().apply(options);
        }
        super.setRequestOptions(options);
    }
}
