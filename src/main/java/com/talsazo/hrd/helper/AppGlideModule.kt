/*
 * Lets Glide load SVG images: SvgDecoder parses an InputStream into an SVG, and
 * SvgDrawableTranscoder turns that SVG into a PictureDrawable for display.
 */
package com.talsazo.hrd.helper

import android.content.Context
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.caverock.androidsvg.SVG
import app.svg.SvgDecoder
import app.svg.SvgDrawableTranscoder
import java.io.InputStream

@GlideModule
class AppGlideModule : com.bumptech.glide.module.AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
        // append places the SVG decoder after the InputStream decoders already registered rather
        // than ahead of them.
        registry.register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
            .append(InputStream::class.java, SVG::class.java, SvgDecoder())
    }

    /**
     * Turns off reading Glide modules declared in the manifest, so only annotation-registered
     * modules such as this one apply.
     */
    override fun isManifestParsingEnabled(): Boolean = false
}
