/*
 * Supplies a RecyclerView ListAdapter whose item diffing comes from the given callback, while
 * subclasses create and bind their own view holders through two abstract hooks that the framework
 * overrides forward to.
 */
package com.talsazo.core.base

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Base adapter for display list.
 */
abstract class BaseListAdapter<D>(diffItemCallBack: BaseListAdapter.ItemDiffCallback<D>) :
    ListAdapter<D, RecyclerView.ViewHolder>(diffItemCallBack) {
    /**
     * 创建普通子项视图
     *
     * @param parent parent ViewGroup.
     * @param viewType view type.
     * @return base item view.
     */
    abstract fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder

    /**
     * Called for every bind; position indexes the adapter's current list, so subclasses can read
     * the item with getItem(position).
     */
    abstract fun bindItem(holder: RecyclerView.ViewHolder, position: Int)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        return bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    abstract class ItemDiffCallback<D> : DiffUtil.ItemCallback<D>()
}
