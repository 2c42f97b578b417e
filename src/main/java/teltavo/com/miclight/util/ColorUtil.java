/*
 * Converts the DIY slots to and from one JSON string in SharedPreferences. Saving writes the given
 * list over the stored text, whatever its length. Reading rebuilds one ColorEntity per stored
 * object, and the list it returns is never empty.
 */
package teltavo.com.miclight.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import teltavo.com.miclight.MyApplication;
import teltavo.com.miclight.entity.ColorEntity;

/**
 * The four DIY slots, kept in the app's SharedPreferences as JSON:
 * [{"colors":[argb, ...], "type":0, "speek":50, "light":255, "flash":0}, ...].
 */
public final class ColorUtil {

    private static final String KEY_COLOR_LIST = "key_color_list";
    private static final int SLOT_COUNT = 4;

    private ColorUtil() {
    }

    /**
     * The slots as last saved; four empty ones (see ColorEntity()) before the first save or if
     * the stored text cannot be read.
     */
    public static List<ColorEntity> getColorEntityList() {
        // The default "" means nothing has been saved yet; the cast expects this key to hold a
        // string.
        String json = (String) SPUtils.get(MyApplication.getAppContext(), KEY_COLOR_LIST, "");
        List<ColorEntity> list = new ArrayList<>();
        if (!json.isEmpty()) {
            try {
                JSONArray slots = new JSONArray(json);
                for (int i = 0; i < slots.length(); i++) {
                    JSONObject slot = slots.getJSONObject(i);
                    JSONArray colorArray = slot.getJSONArray("colors");
                    List<Integer> colors = new ArrayList<>();
                    for (int j = 0; j < colorArray.length(); j++) {
                        colors.add(colorArray.getInt(j));
                    }
                    ColorEntity entity = new ColorEntity();
                    entity.setColors(colors);
                    entity.setType(slot.getInt("type"));
                    // The key must match the one saveColorList writes ("speek"). If only one side
                    // changes, getInt throws on every stored slot and all four slots reset to
                    // defaults.
                    entity.setSpeed(slot.getInt("speek"));
                    entity.setLight(slot.getInt("light"));
                    entity.setFlash(slot.getInt("flash"));
                    list.add(entity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Clearing drops the slots parsed before the error, so one bad slot resets them
                // all instead of leaving a short list.
                list.clear();
            }
        }
        // This also covers a stored empty array: zero slots are replaced by four default ones.
        if (list.isEmpty()) {
            for (int i = 0; i < SLOT_COUNT; i++) {
                list.add(new ColorEntity());
            }
        }
        return list;
    }

    public static void saveColorList(List<ColorEntity> list) {
        JSONArray slots = new JSONArray();
        for (ColorEntity entity : list) {
            Map<String, Object> slot = new HashMap<>();
            // Wrapping the list writes the colours as a JSON array of ints, which the getJSONArray
            // and getInt calls above read back.
            slot.put("colors", new JSONArray(entity.getColors()));
            slot.put("type", entity.getType());
            slot.put("speek", entity.getSpeed());
            slot.put("light", entity.getLight());
            slot.put("flash", entity.getFlash());
            slots.put(new JSONObject(slot));
        }
        SPUtils.put(MyApplication.getAppContext(), KEY_COLOR_LIST, slots.toString());
    }
}
