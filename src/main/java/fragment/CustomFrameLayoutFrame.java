package fragment;

import android.content.Context;
import android.widget.FrameLayout;

import com.solterex.makeremoji.OutFitActivity;

// BARE: issue 4 fills this in.
public class CustomFrameLayoutFrame extends FrameLayout {

    public CustomFrameLayoutFrame(Context context, OutFitActivity activity) {
        super(context);
    }

    public void setLayoutPostion(int x, int y, float width, float height, int angle) {
    }

    public void setFrame_id(int id) {
    }
}
