/*
 * Screen for choosing between the BLE and SPP Bluetooth modes. On creation it binds its views and
 * shows a mark on the mode that BluetoothModel reports as current. Tapping the other mode asks for
 * confirmation. On confirmation it flips the model, clears DeviceHelper, destroys BluetoothUtils,
 * posts a BluetoothModelEvent and closes, so the next screen starts from the new mode.
 */
package teltavo.com.miclight.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import teltavo.com.miclight.R;
import teltavo.com.miclight.ble.BluetoothModel;
import teltavo.com.miclight.ble.BluetoothUtils;
import teltavo.com.miclight.ble.DeviceHelper;
import teltavo.com.miclight.event.BluetoothModelEvent;
import teltavo.com.miclight.util.BusProvider;
import teltavo.com.miclight.util.DialogUtil;

public class BluetoothModeActivity extends BaseActivity {

    @Bind(R.id.img_ble)
    ImageView imgBle;
    @Bind(R.id.ll_ble)
    LinearLayout llBle;
    @Bind(R.id.img_spp)
    ImageView imgSpp;
    @Bind(R.id.ll_spp)
    LinearLayout llSpp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_mode);
        ButterKnife.bind(this);

        // Requires ButterKnife.bind to have run first, since it uses the bound image views.
        change();

    }

    private void change(){

        // Only Ble and spp are handled; any other model leaves both images as the layout set them.
        switch (BluetoothModel.getModel()){

            case Ble:
                imgBle.setVisibility(View.VISIBLE);
                imgSpp.setVisibility(View.GONE);
                break;
            case spp:
                imgBle.setVisibility(View.GONE);
                imgSpp.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * The event is posted only after the model has flipped and the device list and Bluetooth
     * utilities are cleared, so subscribers see the new mode.
     */
    private void showHint(){
        DialogUtil.showDefaultDialog(this,"Make sure to switching Bluetooth mode?",(dialog, which) -> {
            BluetoothModel.changeModel();
            DeviceHelper.getInstance().clear();
            BluetoothUtils.getInstance().destroy();
            BusProvider.getBus().post(new BluetoothModelEvent());
            finish();
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_ble:
                // Tapping the mode already in use returns at once, with no dialog and no switch.
                if (BluetoothModel.getModel() == BluetoothModel.Model.Ble) {
                    return;
                }
                showHint();

                break;
            case R.id.ll_spp:
                if (BluetoothModel.getModel() == BluetoothModel.Model.spp) {
                    return;
                }
                showHint();

                break;
        }
    }
}
