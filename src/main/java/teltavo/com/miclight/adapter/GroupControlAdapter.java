/*
 * Lists DeviceInfo entries for group control, marking each row checked or unchecked from the
 * device's own check flag with no Bluetooth query. Rows register no child click listeners.
 */
package teltavo.com.miclight.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import teltavo.com.miclight.R;
import teltavo.com.miclight.ble.DeviceInfo;
import teltavo.com.miclight.ui.widget.GradientTextView;

public class GroupControlAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> {

    public GroupControlAdapter(@Nullable List<DeviceInfo> data) {
        super(R.layout.item_group_control_device_view, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceInfo device) {
        // The check flag sets the selected state of both the state and connected icons, leaving
        // their drawing to the layout, and switches name and address between gradient and normal
        // colour. Both branches are written out so recycled rows reset.
        if (device.isCheck()) {
            holder.getView(R.id.img_state).setSelected(true);
        } else {
            holder.getView(R.id.img_state).setSelected(false);
        }
        if (device.isCheck()) {
            holder.getView(R.id.img_connected).setSelected(true);
            ((GradientTextView) holder.getView(R.id.tv_name)).setGradualColor();
            ((GradientTextView) holder.getView(R.id.tv_mac)).setGradualColor();
        } else {
            holder.getView(R.id.img_connected).setSelected(false);
            ((GradientTextView) holder.getView(R.id.tv_name)).setNormalColor();
            ((GradientTextView) holder.getView(R.id.tv_mac)).setNormalColor();
        }

        holder.setText(R.id.tv_name, device.getName());
        holder.setText(R.id.tv_mac,device.getMac());
    }
}
