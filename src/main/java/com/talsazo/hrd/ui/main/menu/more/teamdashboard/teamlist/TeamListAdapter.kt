/*
 * RecyclerView adapter for team members. It keeps its own list, which the fragment's paging fills
 * through setMembers, and each bind looks its row views up again. The listener is read when a row
 * is tapped, not when it is bound, so rows bound before setListener still report clicks.
 */
package com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.model.response.success.account.Profile
import con.conicle.aia.betogether.R
import style.ViewInflater
import style.loadImage

/**
 * Rows of team members: picture, name and e-mail. A tap hands the member to the listener.
 */
class TeamListAdapter : RecyclerView.Adapter<TeamListAdapter.MemberViewHolder>() {

    interface MemberClickListener {
        fun onMemberClick(member: Profile)
    }

    /**
     * Only setMembers changes this list; no reference to it leaves the adapter.
     */
    private val members = ArrayList<Profile>()
    private var listener: MemberClickListener? = null

    fun setListener(listener: MemberClickListener) {
        this.listener = listener
    }

    /** Page 1 replaces the rows; later pages are appended. */
    fun setMembers(page: Int, list: List<Profile>) {
        if (page == 1) members.clear()
        members.addAll(list)
        // The whole list is redrawn even when a page is only appended.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = members.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder =
        MemberViewHolder(ViewInflater.inflate(parent, R.layout.vh_team_member))

    override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
        holder.bind(members[position])
    }

    inner class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(member: Profile) {
            itemView.findViewById<ImageView>(R.id.imgMember).loadImage(member.image)
            itemView.findViewById<TextViewCustom>(R.id.tvMemberName).text =
                listOfNotNull(member.first_name, member.last_name).joinToString(" ")
            itemView.findViewById<TextViewCustom>(R.id.tvMemberEmail).text = member.email ?: ""
            itemView.setOnClickListener { listener?.onMemberClick(member) }
        }
    }
}
