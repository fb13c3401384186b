/*
 * b checks a source against options; a builds an s3.c_2 of Z from the source at a given width and
 * height.
 */
package com.bumptech.glide.load;

import java.io.IOException;

public interface f_2<T, Z> {
    s3.c_2<Z> a(T source, int width, int height, q3.d_2 options) throws IOException;

    boolean b(T source, q3.d_2 options) throws IOException;
}
