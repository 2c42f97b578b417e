/*
 * Shows each DeviceGroup as one row of the shared device-row layout, highlighting the group that
 * the Bluetooth singleton reports as the current write target.
 */
package teltavo.com.miclight.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import teltavo.com.miclight.R;
import teltavo.com.miclight.ble.BluetoothUtils;
import teltavo.com.miclight.ble.DeviceGroup;
import teltavo.com.miclight.ui.widget.GradientTextView;

public class GroupAdapter extends BaseQuickAdapter<DeviceGroup, BaseViewHolder> {

    public GroupAdapter(@Nullable List<DeviceGroup> data) {
        super(R.layout.item_device_view, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceGroup group) {
        // The highlight uses the views' selected state, whose drawing is left to the layout, plus
        // gradient text on all three labels. The else branch resets every one of them so recycled
        // rows do not keep a previous highlight.
        if (BluetoothUtils.getInstance().isCurrentWrite(group)) {
            holder.getView(R.id.img_state).setSelected(true);
            holder.getView(R.id.img_delete).setSelected(true);
            ((GradientTextView) holder.getView(R.id.tv_name)).setGradualColor();
            ((GradientTextView) holder.getView(R.id.tv_mac)).setGradualColor();
            ((GradientTextView) holder.getView(R.id.tv_edit)).setGradualColor();
        }else {
            holder.getView(R.id.img_state).setSelected(false);
            holder.getView(R.id.img_delete).setSelected(false);
            ((GradientTextView) holder.getView(R.id.tv_name)).setNormalColor();
            ((GradientTextView) holder.getView(R.id.tv_mac)).setNormalColor();
            ((GradientTextView) holder.getView(R.id.tv_edit)).setNormalColor();
        }

        holder.setText(R.id.tv_name, group.getName());
        // The address line is hidden and only the name is filled. Taps on state, delete and edit
        // are forwarded to the adapter's child click listener.
        holder.setVisible(R.id.tv_mac, false);
        holder.addOnClickListener(R.id.img_state)
                .addOnClickListener(R.id.img_delete)
                .addOnClickListener(R.id.tv_edit);
    }
}
