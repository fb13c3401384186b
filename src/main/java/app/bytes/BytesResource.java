/*
 * Wraps a byte array as a Glide Resource. The size it reports is the array length, and recycle has
 * nothing to release.
 */
package app.bytes;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public class BytesResource implements Resource<byte[]> {
    private final byte[] data;

    @Override
    public void recycle() {
    }

    @Override
    public int getSize() {
        return this.data.length;
    }

    public BytesResource(byte[] bytes) {
        // checkNotNull rejects null up front, so getSize can always read the length.
        this.data = Preconditions.checkNotNull(bytes);
    }

    @Override
    public byte[] get() {
        return this.data;
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }
}
