/*
 * Settings screen that lists saved devices, device groups and devices found by a scan in three
 * RecyclerViews, and lets the user connect, delete, rename and search. Each adapter is built on
 * one of the list fields, so changes mutate that list and then notify the adapter. Connections go
 * through BluetoothUtils with a callback that hides the one shared progress dialog. Connecting a
 * scanned device saves it through DeviceHelper and reloads the saved list. Otto @Subscribe
 * handlers reload or refresh the lists on connect, rename, group and Bluetooth-model events, and
 * onPause stops any running search.
 */
package teltavo.com.miclight.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.socks.library.KLog;
import com.squareup.otto.Subscribe;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import teltavo.com.miclight.R;
import teltavo.com.miclight.adapter.GroupAdapter;
import teltavo.com.miclight.adapter.SavedDeviceAdapter;
import teltavo.com.miclight.adapter.UnitedDeviceAdapter;
import teltavo.com.miclight.ble.BluetoothModel;
import teltavo.com.miclight.ble.BluetoothUtils;
import teltavo.com.miclight.ble.DeviceGroup;
import teltavo.com.miclight.ble.DeviceHelper;
import teltavo.com.miclight.ble.DeviceInfo;
import teltavo.com.miclight.ble.IConnectCallback;
import teltavo.com.miclight.ble.ISearchCallback;
import teltavo.com.miclight.ble.LEDProductEnum;
import teltavo.com.miclight.ble.SearchMode;
import teltavo.com.miclight.event.BluetoothModelEvent;
import teltavo.com.miclight.event.DeviceConncetEvent;
import teltavo.com.miclight.event.DeviceRenameEvent;
import teltavo.com.miclight.event.GroupChangeEvent;
import teltavo.com.miclight.event.GroupRenameEvent;
import teltavo.com.miclight.event.SharkItOffEvent;
import teltavo.com.miclight.util.BusProvider;
import teltavo.com.miclight.util.ConstantUtil;
import teltavo.com.miclight.util.DialogUtil;
import teltavo.com.miclight.util.SPUtils;
import teltavo.com.miclight.util.ToastUtil;

public class SettingFragment extends BaseFragment {

    private RecyclerView mRvDevice;
    private TextView mTvCount;
    /**
     * The one progress dialog shared by connects and searches; null whenever none is showing.
     */
    private ProgressDialog mProgressDlg;
    private SavedDeviceAdapter mSavedDeviceAdapter;
    private GroupAdapter mGroupAdapter;
    /**
     * Backs mSavedDeviceAdapter, so it is mutated in place and then notified; switchDevice
     * replaces it and hands the new list over through setNewData so field and adapter stay in
     * step.
     */
    private List<DeviceInfo> mDeviceList = new ArrayList<>();
    private List<DeviceGroup> mGroupList = new ArrayList<>();
    private RecyclerView mRvGroup;
    private RecyclerView mRvUnitedDevice;
    private UnitedDeviceAdapter mUnitedDeviceAdapter;
    private ImageView mImgSearch;
    private ImageView mSwitch;

    /**
     * Scan results that match the current Bluetooth model; emptied at the start of every search.
     */
    private List<DeviceInfo> mUnitedList = new ArrayList<>();
    private List<DeviceInfo> mFilterList = new ArrayList<>(); //屏蔽用户搜索的设备

    /**
     * Root view set in onCreateView before initView runs, so getContentView is non-null in every
     * init method.
     */
    private View view;
    private FragmentActivity mActivity;


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting,container,false);
        // Needs view to be assigned first, since every init step finds its widgets through
        // getContentView.
        initView();
        return view;
    }

    private void initView() {
        mActivity = getActivity();
        // Lists must be filled before the adapters are created, because each adapter is given
        // these list objects.
        getStorageData();
        initRecyclerView();
        initGroupRecyclerView();
        initUnitedRecyclerView();
        setOnClick();
        setStatisticsText();
    }

    /**
     * Clears and refills the existing lists rather than assigning new ones, so adapters already
     * holding them see the new contents.
     */
    private void getStorageData() {
        mGroupList.clear();
        mDeviceList.clear();
        mGroupList.addAll(DeviceHelper.getInstance().getGroupDeviceList());
        mDeviceList.addAll(DeviceHelper.getInstance().getSaveDeviceList());
    }

    private View getContentView() {
        return view;
    }

    private void initRecyclerView() {
        mRvDevice = getContentView().findViewById(R.id.rv_device);
        mRvDevice.setLayoutManager(new LinearLayoutManager(mActivity));
        mTvCount = getContentView().findViewById(R.id.tv_ble_count);
        mSavedDeviceAdapter = new SavedDeviceAdapter(mDeviceList);
        mRvDevice.setAdapter(mSavedDeviceAdapter);
        // Type 1 marks a saved device: on success only its row is refreshed and nothing is saved
        // again.
        mSavedDeviceAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                switchDevice(mDeviceList.get(position),1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mSavedDeviceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            try{
                if(position > mDeviceList.size()) return;
                // Delete asks for confirmation first; the state icon connects exactly as a row tap
                // does.
                switch (view.getId()){
                    case  R.id.img_delete:
                        deleteDevice(mDeviceList.get(position));
                        break;
                    case R.id.img_state:
                        switchDevice(mDeviceList.get(position),1);
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });
        mSavedDeviceAdapter.setOnItemLongClickListener((adapter,view,position) -> {
            try{
                if(position>=mDeviceList.size()){
                    return false;
                }
                DeviceInfo device = mDeviceList.get(position);
                // The dialog only opens; the list itself is reloaded in
                // onReceiverDeviceRenameEvent.
                DeviceRenameDialogFragment.startFragment(mActivity.getSupportFragmentManager(),device);
            }catch (Exception e){
                e.printStackTrace();
            }
            return false;
        });
    }

    private void initGroupRecyclerView() {
        mRvGroup = getContentView().findViewById(R.id.rv_group);
        mRvGroup.setLayoutManager(new LinearLayoutManager(mActivity));
        mGroupAdapter = new GroupAdapter(mGroupList);
        mRvGroup.setAdapter(mGroupAdapter);
        mGroupAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                // Any exception from the lookup or the connect, such as an out-of-range index, is
                // caught and only printed.
                if(position > mGroupList.size()) return;
                connectGroup(mGroupList.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mGroupAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            try{
                if(position > mGroupList.size()) return;
                switch (view.getId()){
                    case  R.id.img_delete:
                        deleteGroup(mGroupList.get(position));
                        break;
                    case R.id.img_state:
                        connectGroup(mGroupList.get(position));
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });
        mGroupAdapter.setOnItemLongClickListener((adapter,view,position) -> {
            try{
                if(position >= mGroupList.size()){
                    return false;
                }

                DeviceGroup deviceGroup = mGroupList.get(position);
                GroupRenameDialogFragment.startFragment(mActivity.getSupportFragmentManager(),deviceGroup);
            }catch (Exception e){
                e.printStackTrace();
            }
            return false;
        });

        ImageView imgAdd = getContentView().findViewById(R.id.img_add);
        // Opens the group dialog; the group list is refreshed by onReceiverGroupChangeEvent, not
        // here.
        imgAdd.setOnClickListener(v -> {
            GroupControlDialogFragment.startFragment(mActivity.getSupportFragmentManager(),0);
        });
    }


    private void initUnitedRecyclerView() {
        mRvUnitedDevice = getContentView().findViewById(R.id.rv_united);
        mRvUnitedDevice.setLayoutManager(new LinearLayoutManager(mActivity));
        mUnitedDeviceAdapter = new UnitedDeviceAdapter(mUnitedList);
        mRvUnitedDevice.setAdapter(mUnitedDeviceAdapter);
        mUnitedDeviceAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                // Type 0 marks a scan result: on success it leaves mUnitedList and is stored as a
                // saved device.
                switchDevice(mUnitedList.get(position),0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mUnitedDeviceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            try{
                if(position > mUnitedList.size()) return;
                switch (view.getId()){
                    case  R.id.img_delete:
                        // Confirmation then removal from the scan list only.
                        deleteUnitedDevice(mUnitedList.get(position));
                        break;
                    case R.id.img_state:
                        switchDevice(mUnitedList.get(position),0);
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });
    }

    /**
     * Clears the current highlight before a new connection: it unselects the first selected group
     * it finds and unchecks every saved device.
     */
    private void resetDeviceState() {
        for(DeviceGroup item : mGroupList){
            if(item.isSelect){
                item.setSelect(false);
                break;
            }
        }
        for(DeviceInfo item : mDeviceList){
            item.setCheck(false);
        }
        mGroupAdapter.notifyDataSetChanged();
        mSavedDeviceAdapter.notifyDataSetChanged();
    }

    private void setStatisticsText() {
        int bleCount = 0;
        int meshCount = 0;
        // bleCount and meshCount are local zeros, so the label is formatted with 0 and 0 on every
        // call.
        String countString = String.format(mActivity.getString(R.string.all_devices_count), "" + bleCount, "" + meshCount);
        mTvCount.setText(countString);
    }

    /**
     * Wires the header controls and sets the shake switch from its stored state.
     */
    public void setOnClick(){
        mImgSearch = getContentView().findViewById(R.id.img_search);
        mSwitch = getContentView().findViewById(R.id.img_switch);
        mImgSearch.setOnClickListener(v -> {
            searchDevice(true);
        });

        // Flips the shake switch, stores the new value under the same key read below, and posts
        // SharkItOffEvent with it.
        View.OnClickListener onClickListener = v -> {
            boolean isSelect = !mSwitch.isSelected();
            mSwitch.setSelected(isSelect);
            SPUtils.put(mActivity,"key_shark_on_off",isSelect);
            BusProvider.getBus().post(new SharkItOffEvent(isSelect));
        };
        getContentView().findViewById(R.id.ll_shake).setOnClickListener(onClickListener);
        // Defaults to false when nothing has been stored yet, so shake starts off.
        boolean isSelect = (boolean) SPUtils.get(mActivity,"key_shark_on_off",false);
        mSwitch.setSelected(isSelect);

        TextView imgGuide = getContentView().findViewById(R.id.img_guide);
        imgGuide.setOnClickListener(v -> {
            mActivity.startActivity(new Intent(mActivity,OperatGuideActivity.class));
        });

        getContentView().findViewById(R.id.ll_bluetooth_mode).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(),BluetoothModeActivity.class));
        });

        getContentView().findViewById(R.id.ll_contact_us).setOnClickListener(v -> {
            ContactUsDlg.startFragment(mActivity.getSupportFragmentManager());
        });

        // The Bluetooth mode row is shown only when the product type is Rock.
        if(ConstantUtil.ProductType != LEDProductEnum.Rock){
            getContentView().findViewById(R.id.ll_bluetooth_mode).setVisibility(View.GONE);
        }
    }

    /**
     * Connects to a whole group. It returns early if the group is already the current write
     * target. On failure it only hides the dialog and shows no toast.
     */
    private void connectGroup(DeviceGroup group){
        if(BluetoothUtils.getInstance().isCurrentWrite(group)){
            return;
        }
        resetDeviceState();
        showProgressDialog();
        BluetoothUtils.getInstance().connect(group, new IConnectCallback() {
            @Override
            public void onConnectFailure(String message) {
                dismissProgressDialog();

            }

            @Override
            public void onConnectSuccess(String message) {
                dismissProgressDialog();
                // Marks the new group selected after resetDeviceState has cleared the old one.
                group.setSelect(true);
                mGroupAdapter.notifyDataSetChanged();
                // Rescans without a dialog, so the scan list is rebuilt after the group connects.
                searchDevice(false);
                ToastUtil.showShort(R.string.device_connect_success);
            }
        });
    }

    /**
     * 切换设备，连接
     */
    private void switchDevice(DeviceInfo device,int type) {
        // Skips the connect only when the device is both connected and the current write target; a
        // device that is connected but not current is connected again.
        if (BluetoothUtils.getInstance().isConnect(device) && BluetoothUtils.getInstance().isCurrentWrite(device)) {
            return;
        }
        resetDeviceState();
        showProgressDialog();
        BluetoothUtils.getInstance().connect(device, new IConnectCallback() {
            @Override
            public void onConnectFailure(String message) {
                dismissProgressDialog();
                ToastUtil.showShort(R.string.device_connect_failure);
            }

            @Override
            public void onConnectSuccess(String message) {
                if(type == 0){ //来自于搜索到的设备 保存
                    // Removed from the scan list before saving so it doesn't appear in both lists.
                    mUnitedList.remove(device);
                    mUnitedDeviceAdapter.notifyDataSetChanged();
                    // Only onComplete acts: it hides the dialog and reloads the saved list from
                    // DeviceHelper.
                    DeviceHelper.getInstance().addSaveDevice(device).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            dismissProgressDialog();
                            mDeviceList = DeviceHelper.getInstance().getSaveDeviceList();
                            // Gives the adapter the newly assigned list, since otherwise it would
                            // keep showing the old one.
                            mSavedDeviceAdapter.setNewData(mDeviceList);
                            mSavedDeviceAdapter.notifyDataSetChanged();
                        }
                    });
                }else {
                    dismissProgressDialog();
                    // Refreshes only the row of the device that was just connected.
                    mSavedDeviceAdapter.notifyItemChanged(mDeviceList.indexOf(device));
                    setStatisticsText();
                }
            }
        });
    }

    /**
     * 删除蓝牙设备并删除设备
     */
    private void deleteDevice(DeviceInfo device) {
        // All of the following runs only in the confirm listener. It removes the device from
        // BluetoothUtils, from the in-memory list and from DeviceHelper storage, then refreshes
        // the view.
        DialogUtil.showDefaultDialog(mActivity, mActivity.getString(R.string.delete_device), (dialog, which) -> {
            BluetoothUtils.getInstance().removeDevice(device);
            mDeviceList.remove(device);
            DeviceHelper.getInstance().removeSaveDevice(device);
            mSavedDeviceAdapter.notifyDataSetChanged();
            setStatisticsText();
        });
    }
    private void deleteGroup(DeviceGroup deviceGroup) {
        DialogUtil.showDefaultDialog(mActivity, mActivity.getString(R.string.delete_group), (dialog, which) -> {
            // Same steps as deleteDevice, applied to a group.
            BluetoothUtils.getInstance().removeDevice(deviceGroup);
            mGroupList.remove(deviceGroup);
            DeviceHelper.getInstance().removeGroupDevice(deviceGroup);
            mGroupAdapter.notifyDataSetChanged();
            setStatisticsText();
        });
    }

    /**
     * Touches only the in-memory scan list; nothing is stored, so the device can reappear on the
     * next search.
     */
    private void deleteUnitedDevice(DeviceInfo device) {
        DialogUtil.showDefaultDialog(mActivity, mActivity.getString(R.string.delete_device), (dialog, which) -> {
            mUnitedList.remove(device);
            mUnitedDeviceAdapter.notifyDataSetChanged();
            setStatisticsText();
        });
    }

    /**
     * 搜索蓝牙设备并展示
     */
    private void searchDevice(boolean isDlg) {
        // A user search shows a cancelable dialog whose dismissal stops the scan, so backing out
        // of the dialog ends the search. The silent search from connectGroup shows no dialog.
        if(isDlg){
            showProgressDialog(dialog -> BluetoothUtils.getInstance().stopSearch());
        }
        // Cleared before each search so results from an earlier run are not kept or repeated.
        mUnitedList.clear();
        mFilterList.clear();
        mUnitedDeviceAdapter.notifyDataSetChanged();
        // SPP model searches ONLY_SPP; any other model falls back to ONLY_BLE.
        SearchMode mode = SearchMode.ONLY_BLE;
        if(BluetoothModel.getModel() == BluetoothModel.Model.spp){
            mode = SearchMode.ONLY_SPP;
        }
        BluetoothUtils.getInstance().search(mode, new ISearchCallback() {
            @Override
            public void onSearch(String deviceName, String mac, int rssi) {
                DeviceInfo device = new DeviceInfo(mac, deviceName);
                // Keeps only devices whose type matches the model. For example, in Ble model a
                // device whose isSpp() is true goes to mFilterList and is not shown.
                boolean isAdd = (device.isSpp() && BluetoothModel.getModel() == BluetoothModel.Model.spp) || (!device.isSpp() && BluetoothModel.getModel() == BluetoothModel.Model.Ble);
                if (isAdd) {
                    mUnitedList.add(device);
                    mUnitedDeviceAdapter.notifyDataSetChanged();
                    setStatisticsText();
                }else{
                    mFilterList.add(device);
                }
            }

            @Override
            public void onSearchStopped(boolean timeout) {
                // Hides whatever progress dialog is open; for a dialog search this also runs its
                // stopSearch listener.
                dismissProgressDialog();
            }
        });
    }

    @Subscribe
    public void onReceiverDeviceConnectEvent(DeviceConncetEvent event) {
        KLog.e(">>onReceiverDeviceConnectEvent " + event.getMac() + "  " + event.isConnect());
        // Refreshes the whole saved list only when the event's mac matches a saved device, and
        // stops at the first match.
        for (DeviceInfo e : mDeviceList) {
            if (e.getMac().equals(event.getMac())) {
                mSavedDeviceAdapter.notifyDataSetChanged();
                setStatisticsText();
                break;
            }
        }
    }

    @Subscribe
    public void onReceiverDeviceRenameEvent(DeviceRenameEvent event) {
        // Stores the renamed device, then reloads both lists from DeviceHelper so the adapters
        // show the stored names.
        DeviceHelper.getInstance().updateDevice(event.getDevice());
        getStorageData();
        mSavedDeviceAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onReceiverDeviceGroupRenameEvent(GroupRenameEvent event) {
        DeviceHelper.getInstance().updateGroupDevice(event.getDeviceGroup());
        getStorageData();
        mGroupAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onReceiverGroupChangeEvent(GroupChangeEvent event) {
        // Reloads only the groups; saved devices and scan results are left as they are.
        mGroupList.clear();
        mGroupList.addAll(DeviceHelper.getInstance().getGroupDeviceList());
        mGroupAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void changeBluetoothModelEvent(BluetoothModelEvent event) {
        // After a model change the saved list is reloaded, and scan results are dropped because
        // they were filtered for the old model.
        getStorageData();
        mSavedDeviceAdapter.notifyDataSetChanged();
        mUnitedDeviceAdapter.notifyDataSetChanged();
        mUnitedList.clear();
        mFilterList.clear();
        mUnitedDeviceAdapter.notifyDataSetChanged();
    }



    @Override
    protected boolean isGetOnBus() {
        return true;
    }

    /**
     * Passes a no-op listener, so dismissing this dialog has no side effect such as stopping a
     * scan.
     */
    protected void showProgressDialog() {
        showProgressDialog(dialog -> {
        });
    }

    /**
     * Only one dialog exists at a time. An open one is dismissed first, which runs its listener: a
     * connect started during a user search therefore stops that search.
     */
    protected void showProgressDialog(DialogInterface.OnDismissListener onDismissListener) {
        if (mProgressDlg != null) {
            dismissProgressDialog();
        }
        // Always true at this point, because dismissProgressDialog sets the field to null.
        if (mProgressDlg == null) {
            mProgressDlg = ProgressDialog.show(mActivity, null, "loading...", false);
            // Cancelable, so back dismisses it and fires the listener set below.
            mProgressDlg.setCancelable(true);
        }
        if (onDismissListener != null) {
            mProgressDlg.setOnDismissListener(onDismissListener);
        }
    }

    @Override
    protected void dismissProgressDialog() {
        if (mProgressDlg != null) {
            mProgressDlg.dismiss();
            // Reset to null so that repeated calls do nothing and showProgressDialog knows no
            // dialog is open.
            mProgressDlg = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any scan when the fragment pauses, so its results stop changing the lists while
        // the screen is not in front.
        BluetoothUtils.getInstance().stopSearch();
    }
}
