package teltavo.com.miclight.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import standin.light.Lights;
import teltavo.com.miclight.AppTest;
import teltavo.com.miclight.R;
import teltavo.com.miclight.ble.DeviceGroup;
import teltavo.com.miclight.ble.DeviceInfo;
import teltavo.com.miclight.entity.DeviceSection;
import teltavo.com.miclight.entity.DeviceTypeItem;
import teltavo.com.miclight.util.ConstantUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DeviceSectionAdapterTest extends AppTest {

    /**
     * Set by the test before the helpers below read rows from it.
     */
    private RecyclerView rv;

    /** Header rows, then group, saved (checked, connected, lost) and found light rows. */
    @Test
    public void drawsHeadersAndRows() {
        Lights.addBle("LED", "11:22:33:44:55:01");
        DeviceInfo connected = new DeviceInfo("11:22:33:44:55:01", "Desk");
        connect(connected);
        DeviceGroup on = new DeviceGroup("Room", new ArrayList<>());
        on.setSelect(true);
        DeviceInfo checked = new DeviceInfo("11:22:33:44:55:02", "Bed");
        checked.setCheck(true);
        DeviceInfo found = new DeviceInfo("11:22:33:44:55:03", "New");
        // Found is checked too, yet row 8 draws the off icon, so the check is not shown in the
        // found section.
        found.setCheck(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        // Positions are: 0 the Groups header, 1 and 2 the groups, 3 the Saved header, 4 to 6 the
        // saved lights, 7 the Found header and 8 the found light.
        rv.setAdapter(new DeviceSectionAdapter(new ArrayList<MultiItemEntity>(Arrays.asList(
                new DeviceTypeItem("Groups", R.mipmap.ic_add, 0), new DeviceSection(on),
                new DeviceSection(new DeviceGroup("Hall", new ArrayList<>())),
                new DeviceTypeItem("Saved", R.mipmap.ic_link, 1), new DeviceSection(checked),
                new DeviceSection(connected), new DeviceSection(new DeviceInfo("11:22:33:44:55:04", "Gone")),
                new DeviceTypeItem("Found", R.mipmap.ic_search, 2), new DeviceSection(found)))));
        host.setContentView(rv);
        // A height of 4000 pixels lets all nine rows be laid out, so
        // findViewHolderForAdapterPosition returns a holder for each of them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);

        assertRow(0, "Groups", R.id.img_icon, R.mipmap.ic_add);
        // The add button shows on the Groups header but stays invisible on the Saved one.
        assertEquals(View.VISIBLE, view(0, R.id.img_add).getVisibility());
        assertRow(3, "Saved", R.id.img_icon, R.mipmap.ic_link);
        assertEquals(View.INVISIBLE, view(3, R.id.img_add).getVisibility());
        assertRow(1, "Room", R.id.img_state, R.mipmap.select_state_on);
        // The edit label shows on a group row and is invisible on a saved light row.
        assertEquals(View.VISIBLE, view(1, R.id.tv_edit).getVisibility());
        assertRow(2, "Hall", R.id.img_state, R.mipmap.select_state_off);
        assertRow(4, "Bed", R.id.img_state, R.mipmap.select_state_on);
        assertEquals(View.INVISIBLE, view(4, R.id.tv_edit).getVisibility());
        assertRow(5, "Desk", R.id.img_state, R.mipmap.select_state_off);
        assertRow(6, "Gone", R.id.img_state, R.mipmap.select_state_loss);
        // The lost row is grey, while the connected but unchecked Desk row keeps the normal
        // colour.
        assertEquals(ConstantUtil.TEXT_COLOR_GRAY_SETTING, ((TextView) view(6, R.id.tv_name)).getCurrentTextColor());
        assertEquals(ConstantUtil.TEXT_COLOR_NORMAL_SETTING, ((TextView) view(5, R.id.tv_name)).getCurrentTextColor());
        assertRow(8, "New", R.id.img_state, R.mipmap.select_state_off);
    }

    private View view(int row, int id) {
        return rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private void assertRow(int row, String name, int imageId, int drawable) {
        assertEquals(name, ((TextView) view(row, R.id.tv_name)).getText().toString());
        // Drawables are compared by the resource id the shadow records for each, because Drawable
        // does not override equals.
        assertEquals(drawable, shadowOf(((ImageView) view(row, imageId)).getDrawable()).getCreatedFromResId());
    }
}
