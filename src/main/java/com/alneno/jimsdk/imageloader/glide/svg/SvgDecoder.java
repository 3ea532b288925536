/*
 * Decodes a raw input stream into an AndroidSVG document for Glide, sets the document's width and
 * height to the requested target size, and wraps it in a simple resource. Parse errors are
 * rethrown as IOException, the exception type decode declares, with the parse error kept as the
 * cause.
 */
package com.alneno.jimsdk.imageloader.glide.svg;

import apkmanager.stringen.v1.StringScrambler;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    public boolean handles(InputStream source, Options options) {
        // Claims every stream without inspecting its content, so which sources reach this decoder
        // depends only on how it is registered with Glide.
        return true;
    }

    @Override
    public Resource<SVG> decode(InputStream source, int width, int height,
                                Options options)
            throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);
            // The requested width and height replace the document's own size for rendering.
            svg.setDocumentWidth(width);
            svg.setDocumentHeight(height);
            return new SimpleResource<>(svg);
        } catch (SVGParseException ex) {
            throw new IOException(StringScrambler.scramble("")
                    .intern(), ex);
        }
    }
}
