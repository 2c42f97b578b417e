/*
 * Loads the stored lights into a list adapter and keeps that one list as the only selection state.
 * A tap flips a light's check flag in place and redraws its row, and confirm reads the flags back
 * from the same list. The stored group receives the light objects themselves, still marked
 * checked, and the event repeats the type the caller passed in.
 */
package teltavo.com.miclight.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import teltavo.com.miclight.R;
import teltavo.com.miclight.adapter.GroupControlAdapter;
import teltavo.com.miclight.ble.DeviceGroup;
import teltavo.com.miclight.ble.DeviceHelper;
import teltavo.com.miclight.ble.DeviceInfo;
import teltavo.com.miclight.event.GroupChangeEvent;
import teltavo.com.miclight.util.BusProvider;
import teltavo.com.miclight.util.ToastUtil;

/**
 * Makes a group: a name and the saved lights, where a tap checks or unchecks a light. Confirming
 * with a name and at least one checked light stores the group and posts GroupChangeEvent.
 */
public class GroupControlDialogFragment extends DialogFragment {

    private static final String TAG = "GroupControlDialogFragment";

    /**
     * Only passed on in the GroupChangeEvent; nothing else in the dialog reads it.
     */
    private int mType;

    public static void startFragment(FragmentManager fm, int type) {
        GroupControlDialogFragment dlg = new GroupControlDialogFragment();
        dlg.mType = type;
        // Removes the dialog's title bar; it is set before show so that it applies when the dialog
        // is created.
        dlg.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dlg.show(fm, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_group_control, container, false);
        EditText etName = (EditText) view.findViewById(R.id.et_name);
        // A fresh list from storage (stored lights start unchecked), so checking here leaves the
        // Settings list as it is.
        List<DeviceInfo> devices = DeviceHelper.getInstance().getSaveDeviceList();
        GroupControlAdapter adapter = new GroupControlAdapter(devices);
        RecyclerView rvDevice = (RecyclerView) view.findViewById(R.id.rv_device);
        rvDevice.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDevice.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> {
            // Toggles rather than sets, so a second tap on a row unchecks it; only that row is
            // rebound.
            devices.get(position).setCheck(!devices.get(position).isCheck());
            adapter.notifyItemChanged(position);
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Trimmed, so a name made only of spaces counts as empty and is refused.
            String name = etName.getText().toString().trim();
            // Kept in list order, so the group holds its lights in the order storage returned
            // them.
            List<DeviceInfo> checked = new ArrayList<>();
            for (DeviceInfo device : devices) {
                if (device.isCheck()) {
                    checked.add(device);
                }
            }
            if (TextUtils.isEmpty(name) || checked.isEmpty()) {
                ToastUtil.showShort("Enter a name and check at least one light");
                return;
            }
            // Stored before the event is posted, so a listener that reloads groups on
            // GroupChangeEvent sees the new one.
            DeviceHelper.getInstance().addGroupDevice(new DeviceGroup(name, checked));
            BusProvider.getBus().post(new GroupChangeEvent(mType));
            dismiss();
        });
        return view;
    }
}
