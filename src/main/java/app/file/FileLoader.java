/*
 * Glide ResourceDecoder that accepts every File source and hands it back unchanged as a
 * FileDataFetcher resource. It ignores width, height and options.
 */
package app.file;

import com.bumptech.glide.load.ResourceDecoder;

import java.io.File;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

public class FileLoader implements ResourceDecoder<File, File> {
    @Override
    public boolean handles(File source, Options options) {
        return true;
    }

    @Override
    public Resource<File> decode(File source, int width, int height,
                                 Options options) {
        return new FileDataFetcher(source);
    }
}
