/*
 * Stores the picked swatch index in the "Bodycolor" preferences under "key", then lets ColorTab
 * notify the host.
 */
package fragment;

import android.content.Context;

/**
 * Skin colour tab: the chosen colour is also remembered for the ear layer and the outfit body.
 */
public class SkinTone extends ColorTab {

    @Override
    void colorPicked(int position) {
        // apply updates the in-memory preferences at once, before super.colorPicked runs.
        getActivity().getSharedPreferences("Bodycolor", Context.MODE_PRIVATE).edit().putInt("key", position).apply();
        super.colorPicked(position);
    }
}
