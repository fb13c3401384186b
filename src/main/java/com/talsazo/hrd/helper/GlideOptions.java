package com.talsazo.hrd.helper;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import h4.f_2;

/**
 * Narrows every inherited option method to return GlideOptions, so chained calls keep this type.
 * Each override only casts the superclass result and adds no behaviour. An option method added to
 * the superclass without a matching override here returns the base type and breaks chaining.
 */
public final class GlideOptions extends f_2 {

    @Override
    public GlideOptions b(h4.a_2<?> options) {
        return (GlideOptions) super.b(options);
    }

    @Override
    public GlideOptions e() {
        return (GlideOptions) super.e();
    }

    @Override
    public GlideOptions f() {
        return (GlideOptions) super.f();
    }

    @Override
    public GlideOptions g() {
        return (GlideOptions) super.g();
    }

    @Override
    public GlideOptions clone() {
        // The cast holds because clone() returns an object of the runtime class.
        return (GlideOptions) super.clone();
    }

    @Override
    public GlideOptions i(Class<?> resourceClass) {
        return (GlideOptions) super.i(resourceClass);
    }

    @Override
    public GlideOptions j(s3.a_2 strategy) {
        return (GlideOptions) super.j(strategy);
    }

    @Override
    public GlideOptions l() {
        return (GlideOptions) super.l();
    }

    @Override
    public GlideOptions m(DownsampleStrategy strategy) {
        return (GlideOptions) super.m(strategy);
    }

    @Override
    public GlideOptions n(int resourceId) {
        return (GlideOptions) super.n(resourceId);
    }

    @Override
    public GlideOptions p(int resourceId) {
        return (GlideOptions) super.p(resourceId);
    }

    @Override
    public GlideOptions s() {
        return (GlideOptions) super.s();
    }

    @Override
    public GlideOptions Z() {
        return (GlideOptions) super.Z();
    }

    @Override
    public GlideOptions a0() {
        return (GlideOptions) super.a0();
    }

    @Override
    public GlideOptions b0() {
        return (GlideOptions) super.b0();
    }

    @Override
    public GlideOptions c0() {
        return (GlideOptions) super.c0();
    }

    @Override
    public GlideOptions g0(int width, int height) {
        return (GlideOptions) super.g0(width, height);
    }

    @Override
    public GlideOptions h0(int resourceId) {
        return (GlideOptions) super.h0(resourceId);
    }

    @Override
    public GlideOptions i0(Priority priority) {
        return (GlideOptions) super.i0(priority);
    }

    @Override
    public <Y> GlideOptions n0(q3.c_2<Y> option, Y value) {
        return (GlideOptions) super.n0(option, value);
    }

    @Override
    public GlideOptions o0(q3.b_2 key) {
        return (GlideOptions) super.o0(key);
    }

    @Override
    public GlideOptions p0(float value) {
        return (GlideOptions) super.p0(value);
    }

    @Override
    public GlideOptions q0(boolean enabled) {
        return (GlideOptions) super.q0(enabled);
    }

    @Override
    public GlideOptions v0(q3.f_2<Bitmap> transformation) {
        return (GlideOptions) super.v0(transformation);
    }

    @Override
    public GlideOptions x0(boolean enabled) {
        return (GlideOptions) super.x0(enabled);
    }
}
