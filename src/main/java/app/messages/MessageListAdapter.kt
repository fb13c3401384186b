package app.messages

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager

/**
 * The rooms and groups list of MessageListActivity. Nothing in the app hands it any rows, so it
 * shows an empty list.
 */
class MessageListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var context: Context
    private lateinit var dataManager: DataManager

    /**
     * Must run before context or dataManager is read, or the lateinit access throws.
     */
    fun setup(context: Context, dataManager: DataManager) {
        this.context = context
        this.dataManager = dataManager
    }

    /**
     * There are always zero rows, so neither onCreateViewHolder nor onBindViewHolder is ever
     * reached.
     */
    override fun getItemCount(): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(View(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
