package imagebinding;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.drawable.Drawable;

/**
 * Loads an image url into the views of the data-binding layouts.
 */
public final class ImageBindingAdapter {

    private ImageBindingAdapter() {
    }

    /**
     * placeholder shows while loading, error when the load fails or url is null; circle crops to
     * a circle, rounded rounds the corners (24 px).
     */
    public static void loadImage(ImageView view, @Nullable String url, @Nullable @DrawableRes Integer placeholder,
                                 @Nullable @DrawableRes Integer error, boolean circle, boolean rounded) {
        RequestOptions options = new RequestOptions();
        if (placeholder != null) options = options.placeholder(placeholder);
        if (error != null) options = options.error(error);
        // circle wins when both flags are set, and rounded is then ignored.
        if (circle) options = options.circleCrop();
        else if (rounded) options = options.transform(new RoundedCorners(24));
        RequestBuilder<Drawable> request = Glide.with(view).load(url).apply(options);
        // into cancels any earlier load on this view, so a reused row does not show a previous
        // image.
        request.into(view);
    }
}
