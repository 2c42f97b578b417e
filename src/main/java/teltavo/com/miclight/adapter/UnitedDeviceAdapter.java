/*
 * Renders every DeviceInfo the same way, as an unconnected row: normal text colours, the unconnect
 * icon, both icons deselected and the edit label removed. Taps on the state and delete icons are
 * forwarded to the adapter's listeners.
 */
package teltavo.com.miclight.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import teltavo.com.miclight.R;
import teltavo.com.miclight.ble.DeviceInfo;
import teltavo.com.miclight.ui.widget.GradientTextView;

public class UnitedDeviceAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> {

    public UnitedDeviceAdapter(@Nullable List<DeviceInfo> data) {
        super(R.layout.item_device_view, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceInfo device) {
        ((GradientTextView) holder.getView(R.id.tv_name)).setNormalColor();
        ((GradientTextView) holder.getView(R.id.tv_mac)).setNormalColor();
        holder.setImageResource(R.id.img_state, R.mipmap.icon_unconnect);

        holder.setText(R.id.tv_name, device.getName());
        holder.setText(R.id.tv_mac, device.getMac());
        // Clearing the selected flags on each bind undoes any selection a recycled view may carry
        // from an earlier bind.
        holder.getView(R.id.img_state).setSelected(false);
        holder.getView(R.id.img_delete).setSelected(false);
        holder.getView(R.id.tv_edit).setVisibility(View.GONE);
        holder.addOnClickListener(R.id.img_state).addOnClickListener(R.id.img_delete);
    }
}
