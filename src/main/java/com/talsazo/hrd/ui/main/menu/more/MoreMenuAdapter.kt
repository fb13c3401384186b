/*
 * Feeds the more-menu screen a fixed two-row list. Row 0 is a version holder built from the data
 * manager and profile. Row 1 is a container holder that gets a copy of all menu models and the
 * click listener. All data is handed over when holders are created and onBindViewHolder does
 * nothing. So setup and setClickListener must run before the RecyclerView creates holders, or the
 * lateinit fields throw.
 */
package com.talsazo.hrd.ui.main.menu.more

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.moremenu.MoreMenuAdapterModel
import com.talsazo.hrd.data.model.response.success.account.Profile
import con.conicle.aia.betogether.R
import app.moremenu.MoreMenuContainerHolder
import app.moremenu.MoreMenuAdapter.MoreMenuListener
import style.inflate
import version.VersionHolder

class MoreMenuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var moreMenuAdapterModels: List<MoreMenuAdapterModel>
    private lateinit var dataManager: DataManager
    private lateinit var profile: Profile
    private lateinit var clickListener: MoreMenuListener

    companion object {
        private const val VIEW_TYPE_VERSION = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_VERSION -> VersionHolder(
                parent.context,
                parent.inflate(R.layout.vh_more_version),
                dataManager,
                profile
            )

            else -> MoreMenuContainerHolder(
                parent.context,
                parent.inflate(R.layout.view_recyclerview),
                dataManager,
                moreMenuAdapterModels.toMutableList(),
                clickListener
            )
        }
    }

    fun setup(
        context: Context,
        dataManager: DataManager,
        profile: Profile,
        moreMenuAdapterModels: List<MoreMenuAdapterModel>
    ) {
        context.let { setContext(it) }
        // The cast throws ClassCastException unless the context is an Activity. setContext and
        // setActivity have empty bodies, so these calls only perform that cast.
        context.let { setActivity(it as Activity) }
        this.dataManager = dataManager
        this.profile = profile
        this.moreMenuAdapterModels = moreMenuAdapterModels
    }

    fun setClickListener(clickListener: MoreMenuListener) {
        this.clickListener = clickListener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }

    fun setContext(context: Context) {
    }

    fun setActivity(activity: Activity) {
    }

    override fun getItemCount(): Int {
        return 2
    }

    /**
     * Every position other than 0 maps to view type 1, which onCreateViewHolder builds as the menu
     * container.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            VIEW_TYPE_VERSION
        } else {
            1
        }
    }
}
