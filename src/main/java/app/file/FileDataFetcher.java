/*
 * Wraps a File as a Glide Resource through SimpleResource.
 */
package app.file;

import java.io.File;

import com.bumptech.glide.load.resource.SimpleResource;

public class FileDataFetcher extends SimpleResource<File> {
    public FileDataFetcher(File data) {
        super(data);
    }
}
