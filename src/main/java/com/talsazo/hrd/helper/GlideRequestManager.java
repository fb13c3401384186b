/*
 * RequestManager subtype that hands out GlideRequestBuilder instances and keeps its default
 * options as GlideOptions. as() is the only place in this class where builders are created, and
 * the typed entry points cast what the base class returns from it. setRequestOptions converts any
 * plain RequestOptions into a new GlideOptions before storing it.
 */
package com.talsazo.hrd.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {

    /**
     * Lifecycle and treeNode go straight to the base class, which uses them to pause and resume
     * requests with the host and to reach child managers.
     */
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every typed request starts here, which is why the casts in asBitmap(), asDrawable() and load() hold.
        return new GlideRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    public GlideRequestBuilder<Drawable> loadResourceId(Integer resourceId) {
        // Named wrapper around load(Integer) that returns the typed builder.
        return (GlideRequestBuilder<Drawable>) super.load(resourceId);
    }

    /**
     * Strings load as Drawable because the base load(String) goes through asDrawable().
     */
    @Override
    public GlideRequestBuilder<Drawable> load(String model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    /**
     * Example: a plain RequestOptions with centerCrop set becomes a new GlideOptions that holds
     * centerCrop, while a GlideOptions argument is stored unchanged.
     */
    @Override
    protected void setRequestOptions(RequestOptions options) {
        if (options instanceof GlideOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideOptions().apply(options));
        }
    }
}
