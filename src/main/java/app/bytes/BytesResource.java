package app.bytes;

import l4.j_2;

import s3.c_2;

public class BytesResource implements c_2<byte[]> {
    private final byte[] data;

    /**
     * Nothing is released; recycle has no effect on the held array.
     */
    @Override
    public void recycle() {
    }

    @Override
    public int a() {
        return this.data.length;
    }

    public BytesResource(byte[] bytes) {
        this.data = j_2.d(bytes);
    }

    @Override
    public byte[] get() {
        return this.data;
    }

    @Override
    public Class<byte[]> c() {
        return byte[].class;
    }
}
