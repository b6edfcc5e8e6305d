/*
 * Builds the auto-fitting grid that both tab types use, with 64 dp columns matching HLVAdapter's
 * cells.
 */
package fragment;

import android.content.Context;
import android.widget.GridView;

/**
 * The grid every editor tab shows its cells in.
 */
class TabGrid {

    static GridView create(Context context) {
        GridView grid = new GridView(context);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth((int) (64 * context.getResources().getDisplayMetrics().density));
        return grid;
    }
}
