package logging2;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import li.a_2;
import li.b_2;
import li.c_2;
import li.d_2;
import li.e_2;
import li.f_2;
import li.g_2;
import li.h_2;
import li.i_2;
import li.j_2;
import li.k_2;
import li.l_2;
import li.m_2;

/**
 * Holds the option values, flags and ranges supported by a component.
 */
public abstract class SettingsBase {
    /**
     * Primitive fields stay false or 0.0 until a subclass assigns them.
     */
    protected boolean                   enabled;
    protected boolean                   selected;
    protected float                     width;
    protected float                     height;
    protected boolean                   visible;
    protected float                     paddingTop;
    protected float                     paddingBottom;
    /**
     * Subclasses fill these sets. The getters expose read-only views that reflect later changes.
     */
    protected Set<m_2>                  decorations         = new HashSet<m_2>(5);
    protected Set<e_2>                  alignments          = new HashSet<e_2>(2);
    protected Set<f_2>                  shapes              = new HashSet<f_2>(4);
    protected Set<h_2>                  colorShades         = new HashSet<h_2>(2);
    /**
     * getItems has no branch for these zi types, so they fall through to the empty list.
     */
    protected Set<zi.b_2>               sizes               = new HashSet<zi.b_2>(15);
    protected Set<zi.b_2>               sizeLimits          = new HashSet<zi.b_2>(5);
    protected Set<zi.a_2>               aspectRatios        = new HashSet<zi.a_2>(4);
    protected Set<zi.a_2>               aspectRatioLimits   = new HashSet<zi.a_2>(3);
    protected Set<j_2>                  borders             = new HashSet<j_2>(2);
    protected Set<Integer>              codes               = new HashSet<Integer>(2);

    protected SettingsBase() {
        super();
    }

    /**
     * @return this object's height.
     */
    public final float getHeight() {
        return height;
    }

    /**
     * @return this object's width.
     */
    public final float getWidth() {
        return width;
    }

    /**
     * @return this object's bottom padding.
     */
    public final float getPaddingBottom() {
        return paddingBottom;
    }

    public final float getPaddingTop() {
        return paddingTop;
    }

    /**
     * Types backed by a set return this object's configured subset. The others return every value
     * of the type, whatever is configured. Unlisted types give an empty list, never null.
     */
    public final < T extends c_2 > Collection< T > getItems(
        Class< T > optionType) {
        // Class.equals matches the exact class only, so a subclass falls through to the empty
        // list.
        if (optionType.equals(a_2.class)) {
            // Arrays.asList returns a fixed-size list, so callers cannot add or remove elements.
            return Arrays.< T > asList((T[]) a_2.values());
        } else if (optionType.equals(e_2.class)) {
            return (Collection< T >) getAlignments();
        } else if (optionType.equals(f_2.class)) {
            return (Collection< T >) getShapes();
        } else if (optionType.equals(g_2.class)) {
            return Arrays.< T > asList((T[]) g_2.values());
        } else if (optionType.equals(h_2.class)) {
            return (Collection< T >) getColorShades();
        } else if (optionType.equals(i_2.class)) {
            return Arrays.< T > asList((T[]) i_2.values());
        } else if (optionType.equals(l_2.class)) {
            return Arrays.< T > asList((T[]) l_2.values());
        } else if (optionType.equals(b_2.class)) {
            return Arrays.< T > asList((T[]) b_2.values());
        } else if (optionType.equals(m_2.class)) {
            return (Collection< T >) getDecorations();
        } else if (optionType.equals(d_2.class)) {
            return Arrays.< T > asList((T[]) d_2.values());
        } else if (optionType.equals(k_2.class)) {
            return Arrays.< T > asList((T[]) k_2.values());
        } else if (optionType.equals(j_2.class)) {
            return (Collection< T >) getBorders();
        }
        return Collections.< T > emptyList();
    }

    /**
     * @return an unmodifiable view of the collection of alignments.
     */
    public final Collection< e_2 > getAlignments() {
        return Collections.< e_2 > unmodifiableSet(alignments);
    }

    /**
     * @return an unmodifiable view of the collection of shapes.
     */
    public final Collection< f_2 > getShapes() {
        return Collections.< f_2 > unmodifiableSet(shapes);
    }

    /**
     * @return an unmodifiable view of the collection of colorShades.
     */
    public final Collection< h_2 > getColorShades() {
        return Collections.< h_2 > unmodifiableSet(colorShades);
    }

    /**
     * @return an unmodifiable view of the collection of borders.
     */
    public final Collection< j_2 > getBorders() {
        return Collections.< j_2 > unmodifiableSet(borders);
    }

    /**
     * @return an unmodifiable view of the collection of sizes.
     */
    public final Collection< zi.b_2 > getSizes() {
        return Collections.< zi.b_2 > unmodifiableSet(sizes);
    }

    /**
     * @return an unmodifiable view of the collection of sizeLimits.
     */
    public final Collection< zi.b_2 > getSizeLimits() {
        return Collections.< zi.b_2 > unmodifiableSet(sizeLimits);
    }

    /**
     * @return an unmodifiable view of the collection of decorations.
     */
    public final Collection< m_2 > getDecorations() {
        return Collections.< m_2 > unmodifiableSet(decorations);
    }

    public final boolean isSelected() {
        return selected;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * @return whether the given option is among the values available for its type.
     * @param option
     *            is to be tested against the values of its type
     */
    public final boolean contains(c_2 option) {
        // Looks up by the runtime class of option, which must exactly match a listed type or the
        // result is false. A null option throws NullPointerException here.
        @SuppressWarnings("unchecked")
        final Collection< c_2 > points = (Collection< c_2 >) getItems(option.getClass());
        return points.contains(option);
    }
}
