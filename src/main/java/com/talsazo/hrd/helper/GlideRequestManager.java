package com.talsazo.hrd.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import e4.l_2;
import e4.q_2;

import h4.f_2;

/**
 * RequestManager that hands out GlideRequestBuilder instances instead of plain builders.
 */
public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, l_2 lifecycle, q_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> e(Class<ResourceType> resourceClass) {
        // Every typed request starts here, which is why the casts in g(), n(), s() and t() hold.
        return new GlideRequestBuilder<>(this.c, this, resourceClass, this.d);
    }

    @Override
    public GlideRequestBuilder<Bitmap> g() {
        return (GlideRequestBuilder<Bitmap>) super.g();
    }

    @Override
    public GlideRequestBuilder<Drawable> n() {
        return (GlideRequestBuilder<Drawable>) super.n();
    }

    public GlideRequestBuilder<Drawable> loadResourceId(Integer resourceId) {
        // Named wrapper around s(Integer) that returns the typed builder.
        return (GlideRequestBuilder<Drawable>) super.s(resourceId);
    }

    @Override
    public GlideRequestBuilder<Drawable> t(String model) {
        return (GlideRequestBuilder<Drawable>) super.t(model);
    }

    @Override
    protected void y(f_2 options) {
        // Stored options must be GlideOptions so later typed calls work; any other options are
        // copied into a new GlideOptions first.
        if (options instanceof GlideOptions) {
            super.y(options);
        } else {
            super.y(new GlideOptions().b(options));
        }
    }
}
