/*
 * Turns a list of drawable resource ids into 64 dp grid cells, one ImageView per id, and reuses
 * the cells the GridView hands back. ItemTab builds it from one row of thumbnail ids, so position
 * i is item i of that row.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid adapter that shows one drawable resource per cell.
 */
public class HLVAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<Integer> mImages;

    public HLVAdapter(Context context, ArrayList<Integer> images) {
        mContext = context;
        mImages = images;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public Object getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are only ever created below as ImageViews, so the cast holds for any recycled
        // view.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            int size = (int) (64 * mContext.getResources().getDisplayMetrics().density);
            imageView = new ImageView(mContext);
            // Uses AbsListView.LayoutParams because the parent is a GridView. The size is set only
            // when the cell is first created.
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Set on every call, so a recycled cell never keeps the previous position's image.
        imageView.setImageResource(mImages.get(position));
        return imageView;
    }
}
