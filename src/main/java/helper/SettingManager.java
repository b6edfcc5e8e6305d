/*
 * Process-wide singleton over the "settings" SharedPreferences. Keys embed the save index, and the
 * layer where one applies, so each save slot keeps its own values.
 */
package helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The editors' saved state, per save index: the selected layer and the item chosen on each layer.
 */
public class SettingManager {

    private static SettingManager sInstance;
    private final SharedPreferences mPreferences;

    private SettingManager(Context context) {
        // The application context is kept so that the singleton holds no Activity.
        mPreferences = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is ever used.
     */
    public static synchronized SettingManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SettingManager(context);
        }
        return sInstance;
    }

    public void setSelectedLayer(int saveIndex, int layer) {
        mPreferences.edit().putInt("selected_layer_" + saveIndex, layer).apply();
    }

    public int getSelectedLayer(int saveIndex) {
        return mPreferences.getInt("selected_layer_" + saveIndex, 0);
    }

    /**
     * The item index stored for a layer; 0 when nothing is stored.
     */
    public int getLayerItem(int saveIndex, int layer) {
        // For example, save 2 and layer 5 read "layer_item_2_5".
        return mPreferences.getInt("layer_item_" + saveIndex + "_" + layer, 0);
    }
}
