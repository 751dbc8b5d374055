/*
 * Glide RequestBuilder subclass whose overrides each call the superclass method and cast the
 * result back to GlideRequestBuilder. A chain such as load, then override, then priority therefore
 * keeps this type instead of widening to RequestBuilder. Instances come from GlideRequests.as.
 * Each cast assumes the superclass returned an object of this runtime class; an object of any
 * other class would make the cast throw ClassCastException.
 */
package app.station.data;

import android.content.Context;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class cls) {
        return (GlideRequestBuilder) super.decode(cls);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy value) {
        return (GlideRequestBuilder) super.diskCacheStrategy(value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> lock() {
        // Modifying a locked builder makes Glide throw IllegalStateException, so clone it first to
        // change it.
        return (GlideRequestBuilder) super.lock();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        return (GlideRequestBuilder) super.override(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority value) {
        return (GlideRequestBuilder) super.priority(value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder) super.transform(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (GlideRequestBuilder) super.skipMemoryCache(skip);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (GlideRequestBuilder) super.useAnimationPool(flag);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> value) {
        return (GlideRequestBuilder) super.addListener(value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> baseRequestOptions) {
        return (GlideRequestBuilder) super.apply(baseRequestOptions);
    }

    /**
     * Loads the given model.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(Object obj) {
        return (GlideRequestBuilder) super.load(obj);
    }

    /**
     * The arguments go straight to RequestBuilder; GlideRequests.as passes its own Glide, itself
     * and its context.
     */
    public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder) super.clone();
    }
}
