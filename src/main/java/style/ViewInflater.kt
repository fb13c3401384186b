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

fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View = inflate2(layoutRes)

/**
 * Adapters call the inflater through this object: ViewInflater.inflate(parent, R.layout.x).
 */
object ViewInflater {
    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int): View = parent.inflate2(layoutRes)
}
