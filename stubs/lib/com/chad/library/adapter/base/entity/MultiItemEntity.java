/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (not served by any registry
 * this build can reach): the row type a BaseMultiItemQuickAdapter picks a layout by.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    /**
     * The view type of this row; it must have been registered with addItemType.
     */
    int getItemType();
}
