/*
 * Holds a header row's label, icon resource id and group type, all fixed at construction. It
 * always reports the adapter's level-one view type, so every instance is laid out as a header.
 */
package teltavo.com.miclight.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import teltavo.com.miclight.adapter.DeviceSectionAdapter;

/**
 * A header row of DeviceSectionAdapter: its label and icon; groupType 0 shows the "+" button.
 */
public class DeviceTypeItem implements MultiItemEntity {

    private String label;
    private int iconId;
    private int groupType;

    public DeviceTypeItem(String label, int iconId, int groupType) {
        this.label = label;
        this.iconId = iconId;
        this.groupType = groupType;
    }

    public String getLabel() {
        return label;
    }

    public int getIconId() {
        return iconId;
    }

    public int getGroupType() {
        return groupType;
    }

    @Override
    public int getItemType() {
        // The same for every instance, unlike DeviceSection, which reports TYPE_DEVICE.
        return DeviceSectionAdapter.TYPE_LEVEL_1;
    }
}
