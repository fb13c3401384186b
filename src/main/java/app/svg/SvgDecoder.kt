/*
 * Glide resource decoder that turns an input stream into a parsed SVG model that the loading
 * pipeline can work with.
 */
package app.svg

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream

/**
 * Decodes an SVG internal representation from a [InputStream].
 */
class SvgDecoder : ResourceDecoder<InputStream, SVG> {
    override fun handles(
        source: InputStream,
        options: Options
    ): Boolean {
        // It accepts every stream, so any InputStream routed to this decoder is parsed as SVG.
        return true
    }

    override fun decode(
        source: InputStream,
        width: Int,
        height: Int,
        options: Options
    ): Resource<SVG> {
        try {
            val svg = SVG.getFromInputStream(source)
            return SimpleResource(svg)
        } catch (ex: SVGParseException) {
            // Parse failures are raised as IOException, which Glide treats as a failed load.
            throw IOException("Cannot load SVG from stream", ex)
        }
    }
}
