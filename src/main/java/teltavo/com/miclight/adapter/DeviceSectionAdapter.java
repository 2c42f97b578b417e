/*
 * Binds a two-level list in which header rows and device rows share one RecyclerView through
 * BaseMultiItemQuickAdapter's view types. The constructor maps each type constant to a layout.
 * convert dispatches on the holder's view type: headers get a label, an icon and an add button,
 * and device rows go to setChildView. That method chooses what a device row shows from the list
 * position the library reports for the row's parent header, so device rows render according to
 * where their header sits in the data list.
 */
package teltavo.com.miclight.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import teltavo.com.miclight.R;
import teltavo.com.miclight.ble.BluetoothUtils;
import teltavo.com.miclight.ble.DeviceGroup;
import teltavo.com.miclight.ble.DeviceInfo;
import teltavo.com.miclight.entity.DeviceSection;
import teltavo.com.miclight.entity.DeviceTypeItem;
import teltavo.com.miclight.ui.widget.GradientTextView;

/**
 * Two-level list: header rows (TYPE_LEVEL_1, DeviceTypeItem) and child rows (TYPE_DEVICE,
 * DeviceSection). An item's getItemType must return one of these constants.
 */
@Deprecated
public class DeviceSectionAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * A header's DeviceTypeItem and a child's DeviceSection must report these values from
     * getItemType, because they are the keys given to addItemType and the cases of convert's
     * switch.
     */
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_DEVICE = 2;

    public DeviceSectionAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_1, R.layout.item_setting_header);
        addItemType(TYPE_DEVICE, R.layout.item_device_view);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        // Dispatches on the holder's view type, so the casts below rely on each item reporting the
        // type its holder was built for.
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_1:
                DeviceTypeItem lv1 = (DeviceTypeItem) item;
                holder.setText(R.id.tv_name, lv1.getLabel());
                holder.setImageResource(R.id.img_icon, lv1.getIconId());
                // Only group type 0 shows the add button; setting visibility both ways keeps a
                // recycled header from carrying the old state.
                if (lv1.getGroupType() == 0) {
                    holder.setVisible(R.id.img_add, true);
                } else {
                    holder.setVisible(R.id.img_add, false);
                }
                break;
            case TYPE_DEVICE:
                setChildView(holder, (DeviceSection) item);
                break;
        }
    }

    private void setChildView(BaseViewHolder holder, DeviceSection item) {
        // The library returns the list position of the header that contains this item. Parent
        // positions 0, 1 and 2 select three different renderings, and any other value binds
        // nothing beyond the click listeners.
        int parentPosition = getParentPosition(item);
        holder
                .addOnClickListener(R.id.img_state)
                .addOnClickListener(R.id.tv_edit)
                .addOnClickListener(R.id.img_delete);
        switch (parentPosition) {
            case 0:
                // Without a DeviceGroup the method returns after the listeners are added, leaving
                // the texts and icons as they were.
                if (item.getDeviceGroup() == null)
                    return;
                DeviceGroup group = item.getDeviceGroup();
                holder.setText(R.id.tv_name, group.getName());
                holder.setText(R.id.tv_mac, "");
                holder.setVisible(R.id.tv_edit, true);
                // isSelect swaps the state icon between on and off and the label colour between
                // gradient and normal.
                if (group.isSelect) {
                    holder.setImageResource(R.id.img_state, R.mipmap.select_state_on);
                    holder.setImageResource(R.id.img_delete, R.mipmap.ic_close);
                    ((GradientTextView) holder.getView(R.id.tv_name)).setGradualColor();
                    ((GradientTextView) holder.getView(R.id.tv_mac)).setGradualColor();
                } else {
                    holder.setImageResource(R.id.img_state, R.mipmap.select_state_off);
                    holder.setImageResource(R.id.img_delete, R.mipmap.ic_close);
                    ((GradientTextView) holder.getView(R.id.tv_name)).setNormalColor();
                    ((GradientTextView) holder.getView(R.id.tv_mac)).setNormalColor();
                }
                break;
            case 1:
                if (item.getDeviceInfo() == null)
                    return;
                DeviceInfo saveDevice = item.getDeviceInfo();
                holder.setText(R.id.tv_name, saveDevice.getName());
                holder.setText(R.id.tv_mac, saveDevice.getMac());
                holder.setVisible(R.id.tv_edit, false);
                // Devices under position 1 are tested for the check flag first and only then
                // queried for a connection. A checked device is highlighted even if it is
                // disconnected, a connected one gets the off icon and normal colour, and any other
                // gets the loss icon with grey text.
                if (saveDevice.isCheck()) {
                    holder.setImageResource(R.id.img_state, R.mipmap.select_state_on);
                    holder.setImageResource(R.id.img_delete, R.mipmap.ic_close);
                    ((GradientTextView) holder.getView(R.id.tv_name)).setGradualColor();
                    ((GradientTextView) holder.getView(R.id.tv_mac)).setGradualColor();
                }else if (BluetoothUtils.getInstance().isConnect(saveDevice)) {
                    holder.setImageResource(R.id.img_state, R.mipmap.select_state_off);
                    holder.setImageResource(R.id.img_delete, R.mipmap.ic_close);
                    ((GradientTextView) holder.getView(R.id.tv_name)).setNormalColor();
                    ((GradientTextView) holder.getView(R.id.tv_mac)).setNormalColor();
                } else {
                    holder.setImageResource(R.id.img_state, R.mipmap.select_state_loss);
                    holder.setImageResource(R.id.img_delete, R.mipmap.ic_close);
                    ((GradientTextView) holder.getView(R.id.tv_name)).setGrayColor();
                    ((GradientTextView) holder.getView(R.id.tv_mac)).setGrayColor();
                }
                break;
            case 2:
                if (item.getDeviceInfo() == null)
                    return;
                // Devices under position 2 always show the plain off state, whatever their check
                // or connection status.
                DeviceInfo device = item.getDeviceInfo();
                holder.setText(R.id.tv_name, device.getName());
                holder.setText(R.id.tv_mac, device.getMac());
                holder.setVisible(R.id.tv_edit, false);
                holder.setImageResource(R.id.img_state, R.mipmap.select_state_off);
                holder.setImageResource(R.id.img_delete, R.mipmap.ic_close);
                ((GradientTextView) holder.getView(R.id.tv_name)).setNormalColor();
                ((GradientTextView) holder.getView(R.id.tv_mac)).setNormalColor();
                break;
        }
    }


}
