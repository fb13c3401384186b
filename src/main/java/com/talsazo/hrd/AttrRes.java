/*
 * Nine fixed attribute ids in one public array, in ascending order.
 */
package com.talsazo.hrd;

public final class AttrRes {
    public static final int[] attrs = {2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701,
            2130969920, 2130969947};
}
