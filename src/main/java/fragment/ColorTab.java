/*
 * Shows ColorSelectorAdapter's swatches in a TabGrid and reports the tapped index through
 * colorPicked. Subclasses can override colorPicked to act first, as SkinTone does.
 */
package fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solterex.makeremoji.Communicator;

import adapter.ColorSelectorAdapter;

/**
 * An editor tab of colour swatches; tapping colour i has the host tint its current layer.
 */
public class ColorTab extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = TabGrid.create(getActivity());
        grid.setAdapter(new ColorSelectorAdapter(getActivity()));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                colorPicked(position);
            }
        });
        return grid;
    }

    /**
     * The host activity has to implement Communicator, or the cast throws ClassCastException.
     * changecolor receives the index into ColorSelectorAdapter.array, not a colour value.
     */
    void colorPicked(int position) {
        ((Communicator) getActivity()).changecolor(position);
    }
}
