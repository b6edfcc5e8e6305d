/*
 * Base class of the feature tabs. Each subclass fixes a male row and a female row, and thumbnails
 * picks between them by host class and ChooserActivity.checkbs. onCreateView shows the chosen row
 * through HLVAdapter in a TabGrid, and a tap sends the position to the host's
 * Communicator.sendData, so position i there is item i of that same row.
 */
package fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solterex.makeremoji.ChooserActivity;
import com.solterex.makeremoji.Communicator;
import com.solterex.makeremoji.FemaleActivity;

import adapter.HLVAdapter;
import helper.AppConfig;

import java.util.ArrayList;

/**
 * An editor tab that shows the thumbnails of one layer's row; tapping thumbnail i hands item i to
 * the host activity. The row is the layer the tab edits in MainActivity or in FemaleActivity; the
 * tabs that only MainActivity has give the same row twice.
 */
public abstract class ItemTab extends Fragment {

    /**
     * Rows index the outer arrays of AppConfig's tables and are fixed for the tab's lifetime.
     */
    private final int mMaleRow;
    private final int mFemaleRow;

    /**
     * Protected, because each subclass supplies the public no-argument constructor that the
     * framework uses to recreate a fragment, and that constructor passes its rows here.
     */
    protected ItemTab(int maleRow, int femaleRow) {
        mMaleRow = maleRow;
        mFemaleRow = femaleRow;
    }

    /**
     * The thumbnail row of the host's table, chosen by ChooserActivity.checkbs as the host's
     * changeData chooses its item table.
     */
    int[] thumbnails() {
        // Any host other than FemaleActivity gets the male tables.
        if (getActivity() instanceof FemaleActivity) {
            return (ChooserActivity.checkbs ? AppConfig.TFBSIDS : AppConfig.TFIDS)[mFemaleRow];
        }
        return (ChooserActivity.checkbs ? AppConfig.TBIDS : AppConfig.TRIDS)[mMaleRow];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<Integer> images = new ArrayList<Integer>();
        // Copied into an Integer list because HLVAdapter takes an ArrayList<Integer>. The row's
        // order is kept, so grid positions match item indices.
        for (int id : thumbnails()) {
            images.add(id);
        }
        GridView grid = TabGrid.create(getActivity());
        grid.setAdapter(new HLVAdapter(getActivity(), images));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((Communicator) getActivity()).sendData(position);
            }
        });
        return grid;
    }
}
