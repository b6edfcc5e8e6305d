/*
 * A FrameLayout holding a single ImageView that fills it, loaded with TransferUtilPhoto.bitmap1
 * when the frame is constructed. OutFitActivity positions it through layout params and turns it
 * with setLayoutPostion.
 */
package fragment;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solterex.makeremoji.OutFitActivity;
import com.solterex.makeremoji.TransferUtilPhoto;

/**
 * One face rectangle on OutFitActivity's body: shows the face captured by the editor
 * (TransferUtilPhoto.bitmap1) stretched to the frame's bounds. Position and size come from the
 * layout params OutFitActivity gives it.
 */
public class CustomFrameLayoutFrame extends FrameLayout {

    private int frame_id;

    public CustomFrameLayoutFrame(Context context, OutFitActivity activity) {
        super(context);
        ImageView face = new ImageView(context);
        // FIT_XY stretches the image to the frame's exact bounds without keeping the bitmap's
        // aspect ratio.
        face.setScaleType(ImageView.ScaleType.FIT_XY);
        // Read once here, so a later change to TransferUtilPhoto.bitmap1 does not reach frames
        // that are already built.
        face.setImageBitmap(TransferUtilPhoto.bitmap1);
        addView(face, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Turns the frame by angle degrees; x, y, width and height are already in its layout params.
     */
    public void setLayoutPostion(int x, int y, float width, float height, int angle) {
        // Turns about the view's pivot, which is its centre by default. The new angle replaces any
        // earlier one rather than adding to it.
        setRotation(angle);
    }

    /**
     * Index of the body's face rectangle this frame covers.
     */
    public void setFrame_id(int id) {
        frame_id = id;
    }
}
