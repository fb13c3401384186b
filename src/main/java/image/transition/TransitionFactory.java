package image.transition;

import com.bumptech.glide.load.DataSource;

/**
 * Builds a Transition for each load from its data source.
 */
public interface TransitionFactory<R> {
    Transition<R> build(DataSource dataSource, boolean isFirstResource);
}
