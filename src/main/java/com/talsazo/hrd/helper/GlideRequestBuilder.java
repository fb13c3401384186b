package com.talsazo.hrd.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import h4.e_2;

import q3.f_2;

/**
 * RequestBuilder whose option methods return GlideRequestBuilder, so chains stay typed. Every
 * override delegates and casts; the casts assume the superclass returns this builder or a copy of
 * it, never a different class.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so only GlideRequestManager in this package creates these builders.
     */
    GlideRequestBuilder(
            Glide glide,
            RequestManager requestManager,
            Class<TranscodeType> transcodeClass,
            Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> y0(e_2<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.y0(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b(h4.a_2<?> options) {
        return (GlideRequestBuilder<TranscodeType>) super.b(options);
    }

    // Exposes the base option f() with this builder's own return type.
    public GlideRequestBuilder<TranscodeType> applyBaseOption() {
        // f() is not overridden here, so this wrapper supplies the typed result under a separate
        // name.
        return (GlideRequestBuilder<TranscodeType>) super.f();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Cloning keeps the runtime class, which keeps the cast valid.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> i(Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.i(resourceClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> j(s3.a_2 strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.j(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> l() {
        return (GlideRequestBuilder<TranscodeType>) super.l();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> m(DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.m(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> n(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.n(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> p(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.p(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> M0(e_2<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.M0(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> N0(Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.N0(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> O0(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.O0(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> P0(String model) {
        return (GlideRequestBuilder<TranscodeType>) super.P0(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Z() {
        return (GlideRequestBuilder<TranscodeType>) super.Z();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a0() {
        return (GlideRequestBuilder<TranscodeType>) super.a0();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b0() {
        return (GlideRequestBuilder<TranscodeType>) super.b0();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> c0() {
        return (GlideRequestBuilder<TranscodeType>) super.c0();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> g0(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.g0(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h0(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.h0(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> i0(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.i0(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> n0(q3.c_2<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.n0(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> o0(q3.b_2 key) {
        return (GlideRequestBuilder<TranscodeType>) super.o0(key);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> p0(float value) {
        return (GlideRequestBuilder<TranscodeType>) super.p0(value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> q0(boolean enabled) {
        return (GlideRequestBuilder<TranscodeType>) super.q0(enabled);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> v0(f_2<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.v0(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> S0(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.S0(transitionOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> x0(boolean enabled) {
        return (GlideRequestBuilder<TranscodeType>) super.x0(enabled);
    }
}
