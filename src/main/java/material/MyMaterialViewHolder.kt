/*
 * Binds one RecyclerView row that shows the user's material list under a header with a view-all
 * link. updateVisibility uses DataManager flags to decide whether the row is shown. When it is,
 * the first call sets margins, fills the header, builds a MaterialAdapter and attaches it to the
 * inner list, and isDone makes later calls do nothing. When the flags are off, the row's root
 * height is set to 0. Clicks are forwarded to the listener interfaces given in the constructor.
 */
package material

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.util.LayoutUtils

class MyMaterialViewHolder(private val context: Context, itemView: View, private val mDataManager: DataManager, private val list: ArrayList<UgcMainResponse>?, private val myMaterialViewHolder: MyMaterialViewHolder.ViewAllListener, private val myMaterialAddCardViewHolderClickListener: AddCardViewHolder.MyMaterialAddCardClickListener, private val myMaterialSetCardViewHolderClickListener: SetCardViewHolder.OnSetCardClickListener) : RecyclerView.ViewHolder(itemView) {


    lateinit var adapter: MaterialAdapter
    // Header and list are set up only once
    private var isDone = false
    /**
     * Read only when the adapter is built, so a change after the first setup does not reach the
     * existing adapter.
     */
    private var isCreator = false

    fun setCreatorMode(isCreator: Boolean) {
        this.isCreator = isCreator
        updateVisibility()
    }

    /**
     * Visibility follows mDataManager.getIsCreator(), not the isCreator field set by
     * setCreatorMode.
     */
    fun updateVisibility() {
            if(mDataManager.getKMSIsEnable() && mDataManager.getIsCreator()) {
                if (!isDone) {
                    val params: RecyclerView.LayoutParams =
                        itemView.layoutParams as RecyclerView.LayoutParams

                    // Applies margins of 0, 0, 0 and 16 to this row's layout params through
                    // LayoutUtils.
                    LayoutUtils.setMargins2(context, params, 0, 0, 0, 16, itemView)



                    bindHeader()
                    // initAdapter must run before setupRecyclerView, which reads the lateinit
                    // adapter and would throw if it were still unset.
                    initAdapter()
                    setupRecyclerView()
                    isDone = true
                }
            }else{
                // Collapse the row when materials are not available to this user
                itemView.rootView.layoutParams.height = 0
            }
    }

    fun initAdapter() {
        adapter = MaterialAdapter()
        adapter.setup(context, list,mDataManager,isCreator,myMaterialAddCardViewHolderClickListener,myMaterialSetCardViewHolderClickListener)
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerMyMaterial).setAdapter(adapter)
        itemView.findViewById<RecyclerView>(ViewIds.recyclerMyMaterial).layoutManager = LinearLayoutManager(itemView.context)

    }

    private fun bindHeader() {
        itemView.findViewById<TextViewCustom>(ViewIds.textMyMaterialTitle).text = mDataManager.getDict("my_material")

        itemView.findViewById<TextViewCustom>(ViewIds.textViewAll).text = mDataManager.getDict("view_all")
        itemView.findViewById<TextViewCustom>(ViewIds.textViewAll).setOnClickListener { myMaterialViewHolder.onViewAllClick() }
    }



    interface ViewAllListener {
        fun onViewAllClick()
    }

    companion object
}
