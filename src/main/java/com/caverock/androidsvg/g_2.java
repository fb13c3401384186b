/*
 * Holds six optional settings, each null until set, with one has-check per field. g fills f from
 * four floats and returns this for chaining. The copy constructor takes a, b, d, e and f from
 * another instance and leaves c null; given null, it stays empty.
 */
package com.caverock.androidsvg;

public class g_2 {
    b_2.r_2 a;
    h_2.b_2 f;
    String c;
    h_2.b_2 d;
    f_2 b = null;
    String e = null;

    public g_2() {
        this.a = null;
        this.c = null;
        this.d = null;
        this.f = null;
    }

    /**
     * Returns false both when a is unset and when its f() is zero or less.
     */
    public boolean a() {
        b_2.r_2 css = this.a;
        return css != null && css.f() > 0;
    }

    public boolean b() {
        return this.b != null;
    }

    public boolean c() {
        return this.c != null;
    }

    public boolean d() {
        return this.e != null;
    }

    public boolean e() {
        return this.d != null;
    }

    public boolean f() {
        return this.f != null;
    }

    public g_2 g(float x, float y, float width, float height) {
        this.f = new h_2.b_2(x, y, width, height);
        return this;
    }

    public g_2(g_2 other) {
        this.a = null;
        this.c = null;
        this.d = null;
        this.f = null;
        if (other == null) {
            return;
        }
        this.a = other.a;
        this.b = other.b;
        this.d = other.d;
        this.e = other.e;
        this.f = other.f;
    }
}
