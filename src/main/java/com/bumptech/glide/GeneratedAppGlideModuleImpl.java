package com.bumptech.glide;

import android.content.Context;

import app.station.data.GlideRequests;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * The app module Glide looks up by this name; it makes Glide hand out GlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Glide creates this module reflectively with a Context, so the constructor must keep this
     * signature.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // No manifest modules are excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // This makes Glide.with return GlideRequests, which ImageLoader casts to.
        return GlideRequests::new;
    }
}
