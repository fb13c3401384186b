package style

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * @receiver the parent view that will contain the inflated view, used to access the context.
 *
 * @param layoutRes the resource id of the view that will be inflated
 *
 * @return the resulting view
 */
fun ViewGroup.inflate2(@LayoutRes layoutRes: Int): View
{
    // Create an inflater that knows the parent context
    val inflater = LayoutInflater.from(context)
    // Pass `false` for third parameter to not attach the inflated view to its parent
    return inflater.inflate(layoutRes, this, false)
}
