/*
 * Feeds a GridView one square swatch per hex string in array, coloured by Color.parseColor. The
 * position the grid reports is the index into array, and ColorTab hands that index on to the host
 * as the picked colour.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Grid adapter of colour swatches: skin, hair and brow tones.
 */
public class ColorSelectorAdapter extends BaseAdapter {

    /**
     * Order matters: a tapped cell's position is the index into this array that ColorTab passes
     * on, so reordering or inserting entries changes which colour each index means.
     */
    public String[] array = {"#FFE0BD", "#F1C27D", "#E0AC69", "#C68642", "#8D5524", "#5A3825",
            "#2C1B10", "#0B0B0B", "#B55239", "#E6BE8A", "#A7A7A7", "#FFFFFF"};

    private final Context mContext;

    public ColorSelectorAdapter(Context context) {
        mContext = context;
    }

    /**
     * "#RRGGBB" as {r, g, b}.
     */
    public int[] hex2Rgb(String colorStr) {
        // Needs the exact "#RRGGBB" form. For example, "#10FF00" gives {16, 255, 0}. A shorter
        // string throws StringIndexOutOfBoundsException, and non-hex digits throw
        // NumberFormatException.
        return new int[]{
                Integer.valueOf(colorStr.substring(1, 3), 16),
                Integer.valueOf(colorStr.substring(3, 5), 16),
                Integer.valueOf(colorStr.substring(5, 7), 16)};
    }

    @Override
    public int getCount() {
        return array.length;
    }

    @Override
    public Object getItem(int position) {
        return array[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View swatch = convertView;
        if (swatch == null) {
            // 48 dp in pixels, for example 96 at density 2. Only newly created cells are sized
            // here; recycled cells keep their size.
            int size = (int) (48 * mContext.getResources().getDisplayMetrics().density);
            swatch = new View(mContext);
            swatch.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        // Runs for recycled cells too, so a reused cell always takes the colour of its new
        // position.
        swatch.setBackgroundColor(Color.parseColor(array[position]));
        return swatch;
    }
}
