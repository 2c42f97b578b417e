/*
 * Lists saved DeviceInfo entries and ranks each row by its state with the Bluetooth singleton. The
 * current write target is highlighted, a connected device is shown plain with the off icon, and
 * anything else appears as lost in grey. Only the state and delete icons forward taps, and the
 * edit label is removed from the layout.
 */
package teltavo.com.miclight.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import teltavo.com.miclight.R;
import teltavo.com.miclight.ble.BluetoothUtils;
import teltavo.com.miclight.ble.DeviceInfo;
import teltavo.com.miclight.ui.widget.GradientTextView;

public class SavedDeviceAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> {

    public SavedDeviceAdapter(@Nullable List<DeviceInfo> data) {
        super(R.layout.item_device_view, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceInfo saveDevice) {
        holder.getView(R.id.tv_edit).setVisibility(View.GONE);
        // Order matters here: a device that is both the write target and connected takes the first
        // branch. The connection check is therefore reached only for devices that are not the
        // current target.
        if (BluetoothUtils.getInstance().isCurrentWrite(saveDevice)) {
            holder.setImageResource(R.id.img_state, R.mipmap.select_state_on);
            holder.setImageResource(R.id.img_delete, R.mipmap.ic_close);
            ((GradientTextView) holder.getView(R.id.tv_name)).setGradualColor();
            ((GradientTextView) holder.getView(R.id.tv_mac)).setGradualColor();
        } else if (BluetoothUtils.getInstance().isConnect(saveDevice)) {
            ((GradientTextView) holder.getView(R.id.tv_name)).setNormalColor();
            ((GradientTextView) holder.getView(R.id.tv_mac)).setNormalColor();
            holder.setImageResource(R.id.img_state, R.mipmap.select_state_off);
            holder.setImageResource(R.id.img_delete, R.mipmap.ic_close);
        } else {
            holder.setImageResource(R.id.img_state, R.mipmap.select_state_loss);
            holder.setImageResource(R.id.img_delete, R.mipmap.ic_close);
            holder.getView(R.id.img_state).setSelected(false);
            holder.getView(R.id.img_delete).setSelected(false);
            ((GradientTextView) holder.getView(R.id.tv_name)).setGrayColor();
            ((GradientTextView) holder.getView(R.id.tv_mac)).setGrayColor();
        }

        // Text is bound after the state branches, so name and address always come from the item
        // whatever its state.
        holder.setText(R.id.tv_name, saveDevice.getName());
        holder.setText(R.id.tv_mac, saveDevice.getMac());
        holder.addOnClickListener(R.id.img_state).addOnClickListener(R.id.img_delete);
    }
}
