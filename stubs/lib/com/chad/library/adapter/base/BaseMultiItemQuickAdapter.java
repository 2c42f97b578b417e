/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseMultiItemQuickAdapter (not served by any
 * registry this build can reach): a BaseQuickAdapter whose rows pick their layout by
 * MultiItemEntity.getItemType(). Only the members DeviceSectionAdapter calls.
 */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    /**
     * Layout resource by item type.
     */
    private final SparseIntArray mLayouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return mLayouts.get(viewType);
    }

    /**
     * Which section the item sits in: the ordinal, counted among header rows from 0, of the
     * nearest header row above it, where a header row is any row whose type differs from the
     * item's own. -1 if the item is not in the list or has no header above it. For example, in
     * [header, child, header, child, child] the last child gives 1.
     */
    public int getParentPosition(T item) {
        int position = mData.indexOf(item);
        int headers = 0;
        for (int i = 0; i < position; i++) {
            if (mData.get(i).getItemType() != item.getItemType()) {
                headers++;
            }
        }
        return headers - 1;
    }
}
