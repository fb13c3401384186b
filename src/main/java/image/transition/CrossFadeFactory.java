package image.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

/**
 *
 * Produces a {@link NoTransition} for resources loaded from the memory cache and a
 * {@link CrossFadeTransition} for all other sources.
 *
 * @see Builder
 *
 */
public class CrossFadeFactory implements TransitionFactory<Drawable> {

    /**
     * The default duration used by {@link Builder}.
     */
    public static final int DEFAULT_DURATION_MS = 300;

    /**
     * Built on the first non-cache load and then shared by every later load through this factory,
     * so one instance may serve many targets.
     */
    private CrossFadeTransition transition;

    private final int duration;
    private final boolean crossFade;
    /**
     * Constructor for the {@link CrossFadeFactory}.
     *
     * @param duration  The duration of the transition.
     * @param crossFade See {@link CrossFadeTransition#CrossFadeTransition(int, boolean)}}.
     */
    protected CrossFadeFactory(int duration, boolean crossFade) {
        this.duration = duration;
        this.crossFade = crossFade;
    }

    // Created lazily and reused for every load that does not come from the memory cache.
    private Transition<Drawable> getTransition() {
        if (transition == null) {
            transition = new CrossFadeTransition(duration, crossFade);
        }
        return transition;
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        // Memory-cache hits get the shared no-op transition. Every other source, including the
        // first resource, gets the cross-fade. isFirstResource is not consulted.
        return dataSource == DataSource.MEMORY_CACHE ? NoTransition.getNoTransition() : getTransition();
    }

    /**
     * Builds {@link CrossFadeFactory} instances with a given or the default duration.
     *
     */
    public static class Builder {
        private final int duration;
        private boolean crossFade;

        /**
         * Starts from DEFAULT_DURATION_MS, which is 300 ms.
         */
        public Builder() {
            this(DEFAULT_DURATION_MS);
        }

        /**
         * Constructor for {@link Builder}.
         *
         * @param duration The duration to be used for the transition.
         */
        public Builder(int duration) {
            this.duration = duration;
        }


        /**
         * Returns a factory that will produce
         * {@link CrossFadeTransition CrossFadeTransitions}.
         */
        public CrossFadeFactory build() {
            return new CrossFadeFactory(duration, crossFade);
        }
    }
}
