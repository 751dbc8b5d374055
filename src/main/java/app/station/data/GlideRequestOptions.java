/*
 * RequestOptions subclass that follows the same pattern: every override delegates to
 * RequestOptions and casts the result to GlideRequestOptions, so fluent calls keep this type.
 * GlideRequests.setRequestOptions wraps any plain RequestOptions into one of these through apply,
 * so the options it passes to its superclass are always of this class.
 */
package app.station.data;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.Bitmap;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> baseRequestOptions) {
        // apply copies the settings of the given options onto this object, which is how a plain
        // RequestOptions gets converted.
        return (GlideRequestOptions) super.apply(baseRequestOptions);
    }

    @Override
    public GlideRequestOptions autoClone() {
        // With autoClone set, later changes act on a copy instead of throwing on a locked
        // instance.
        return (GlideRequestOptions) super.autoClone();
    }

    /**
     * Returns the subclass type.
     */
    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions decode(Class cls) {
        return (GlideRequestOptions) super.decode(cls);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy value) {
        return (GlideRequestOptions) super.diskCacheStrategy(value);
    }

    /**
     * Locks these options and returns this without copying.
     */
    @Override
    public GlideRequestOptions lock() {
        return (GlideRequestOptions) super.lock();
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        // Fixes the decoded target size in pixels in place of the view's measured size.
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    public GlideRequestOptions priority(Priority value) {
        return (GlideRequestOptions) super.priority(value);
    }

    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean skip) {
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public GlideRequestOptions useAnimationPool(boolean flag) {
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }
}
