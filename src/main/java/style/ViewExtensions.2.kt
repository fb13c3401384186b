package style

import android.os.SystemClock
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun View.setDebouncedClickListener(interval:Long = 1000L, onClick: () -> Unit) {
    val listener = object : View.OnClickListener{
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            // The time is measured from after onClick runs. With interval 1000, a click at 5400
            // after one handled at 5000 is ignored, and the next one counts from 6000.
            if (SystemClock.elapsedRealtime() - lastClickTime >= interval)
            {
                onClick.invoke()
                lastClickTime = SystemClock.elapsedRealtime()
            }
        }
    }

    setOnClickListener(listener)
}

fun View.gone() {
    this.visibility = View.GONE
}

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun <T, L : LiveData<T>> LifecycleOwner.observe(liveData: L, body: (T?) -> Unit) =
        liveData.observe(this, Observer(body))
