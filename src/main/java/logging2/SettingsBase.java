/*
 * Holds the option sets, flags and dimensions that a component supports, for subclasses to fill
 * in. Callers read the sets only through unmodifiable views. getItems maps a Control type to its
 * set, or to every value of types that have no set here. contains checks an option against the
 * collection that getItems returns for its runtime class.
 */
package logging2;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.AudioCodec;
import com.otaliastudios.cameraview.controls.Control;
import com.otaliastudios.cameraview.controls.Engine;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Grid;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.controls.Preview;
import com.otaliastudios.cameraview.controls.VideoCodec;
import com.otaliastudios.cameraview.controls.WhiteBalance;
import com.otaliastudios.cameraview.size.AspectRatio;
import com.otaliastudios.cameraview.size.Size;

/**
 * Holds the option values, flags and ranges supported by a component.
 */
public abstract class SettingsBase {
    /**
     * No setters exist for these flags and dimensions, so only subclasses or classes in this
     * package can assign them.
     */
    protected boolean                   enabled;
    protected boolean                   selected;
    protected float                     width;
    protected float                     height;
    protected boolean                   visible;
    protected float                     paddingTop;
    protected float                     paddingBottom;
    /**
     * The numbers passed to each HashSet are only initial capacities, not limits. Every set starts
     * empty, so its getter returns an empty view until a subclass adds values.
     */
    protected Set<WhiteBalance>                  decorations         = new HashSet<WhiteBalance>(5);
    protected Set<Facing>                  alignments          = new HashSet<Facing>(2);
    protected Set<Flash>                  shapes              = new HashSet<Flash>(4);
    protected Set<Hdr>                  colorShades         = new HashSet<Hdr>(2);
    /**
     * sizes and sizeLimits are reachable only through getSizes and getSizeLimits, because Size is
     * not one of the types getItems matches.
     */
    protected Set<Size>               sizes               = new HashSet<Size>(15);
    protected Set<Size>               sizeLimits          = new HashSet<Size>(5);
    protected Set<AspectRatio>               aspectRatios        = new HashSet<AspectRatio>(4);
    protected Set<AspectRatio>               aspectRatioLimits   = new HashSet<AspectRatio>(3);
    protected Set<PictureFormat>                  borders             = new HashSet<PictureFormat>(2);
    protected Set<Integer>              codes               = new HashSet<Integer>(2);

    /**
     * Being protected, the constructor lets only subclasses, or classes in this package, create
     * instances.
     */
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
     * Selects by exact class equality. Facing, Flash, Hdr, WhiteBalance and PictureFormat come
     * from this object's sets, so their results depend on what a subclass added. Audio, Grid,
     * Mode, VideoCodec, AudioCodec, Engine and Preview always list every value of the type. Any
     * other Control type gets an empty list. For example, getItems(Flash.class) with one value in
     * shapes returns a one-element read-only view.
     */
    public final < T extends Control > Collection< T > getItems(
        Class< T > optionType) {
        // A null optionType throws NullPointerException on this first equals call.
        if (optionType.equals(Audio.class)) {
            // values() returns a new array on each call, and Arrays.asList wraps it in a
            // fixed-size list, so a caller that overwrites elements changes only its own copy.
            return Arrays.< T > asList((T[]) Audio.values());
        } else if (optionType.equals(Facing.class)) {
            // This unchecked cast holds because the branch runs only when T is Facing; the other
            // set branches rely on the same match.
            return (Collection< T >) getAlignments();
        } else if (optionType.equals(Flash.class)) {
            return (Collection< T >) getShapes();
        } else if (optionType.equals(Grid.class)) {
            return Arrays.< T > asList((T[]) Grid.values());
        } else if (optionType.equals(Hdr.class)) {
            return (Collection< T >) getColorShades();
        } else if (optionType.equals(Mode.class)) {
            return Arrays.< T > asList((T[]) Mode.values());
        } else if (optionType.equals(VideoCodec.class)) {
            return Arrays.< T > asList((T[]) VideoCodec.values());
        } else if (optionType.equals(AudioCodec.class)) {
            return Arrays.< T > asList((T[]) AudioCodec.values());
        } else if (optionType.equals(WhiteBalance.class)) {
            return (Collection< T >) getDecorations();
        } else if (optionType.equals(Engine.class)) {
            return Arrays.< T > asList((T[]) Engine.values());
        } else if (optionType.equals(Preview.class)) {
            return Arrays.< T > asList((T[]) Preview.values());
        } else if (optionType.equals(PictureFormat.class)) {
            return (Collection< T >) getBorders();
        }
        return Collections.< T > emptyList();
    }

    /**
     * @return an unmodifiable view of the collection of alignments.
     */
    public final Collection< Facing > getAlignments() {
        // An unmodifiable view reflects later changes a subclass makes to the set, but calling a
        // mutator on the view throws UnsupportedOperationException.
        return Collections.< Facing > unmodifiableSet(alignments);
    }

    /**
     * @return an unmodifiable view of the collection of shapes.
     */
    public final Collection< Flash > getShapes() {
        return Collections.< Flash > unmodifiableSet(shapes);
    }

    /**
     * @return an unmodifiable view of the collection of colorShades.
     */
    public final Collection< Hdr > getColorShades() {
        return Collections.< Hdr > unmodifiableSet(colorShades);
    }

    /**
     * @return an unmodifiable view of the collection of borders.
     */
    public final Collection< PictureFormat > getBorders() {
        return Collections.< PictureFormat > unmodifiableSet(borders);
    }

    /**
     * @return an unmodifiable view of the collection of sizes.
     */
    public final Collection< Size > getSizes() {
        return Collections.< Size > unmodifiableSet(sizes);
    }

    /**
     * @return an unmodifiable view of the collection of sizeLimits.
     */
    public final Collection< Size > getSizeLimits() {
        return Collections.< Size > unmodifiableSet(sizeLimits);
    }

    /**
     * @return an unmodifiable view of the collection of decorations.
     */
    public final Collection< WhiteBalance > getDecorations() {
        return Collections.< WhiteBalance > unmodifiableSet(decorations);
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
    public final boolean contains(Control option) {
        @SuppressWarnings("unchecked")
        final Collection< Control > points = (Collection< Control >) getItems(option.getClass());
        // Membership uses equals and hashCode for the sets, and equals for the lists.
        return points.contains(option);
    }
}
