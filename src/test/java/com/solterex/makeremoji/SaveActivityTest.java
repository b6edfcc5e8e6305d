/*
 * Checks the sticker screen. A grey outfit is planted in TransferUtilPhoto.bitmap2, and a sticker
 * is picked from the hlv grid. The sticker is then moved and resized on CollageViewMaker with
 * multi-pointer events from touch, fed straight to its onTouchEvent. gotoNext must start
 * SaveActivityAvatar and leave the composed picture in finalSaveBitmap, which is sampled where the
 * grey, the moved sticker and its old spot should show.
 */
package com.solterex.makeremoji;

import static com.solterex.makeremoji.OutFitActivityTest.assertColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridView;

import com.zalberen.avatarmaker.SaveActivityAvatar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    static final int GREY = 0xFF808080;

    /** A touch event with one pointer per (x, y) pair; pointer ids are the pair indices. */
    static MotionEvent touch(int action, float... xy) {
        // Pairs of values become pointers, and a trailing odd value is ignored: touch(ACTION_DOWN,
        // 48, 248) is one finger, id 0, at (48, 248).
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        // Down and event times, meta and button state, device, edge flags, source and flags are
        // all zero, with x and y precision 1.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * The pointer index sits above ACTION_POINTER_INDEX_SHIFT, so these say the finger at index 1,
     * the second, went down or up.
     */
    static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    @Test
    public void pickedStickerIsDraggedAndPinchedOverTheOutfitAndNextCarriesTheResult() {
        Bitmap outfit = Bitmap.createBitmap(160, 260, Bitmap.Config.ARGB_8888);
        outfit.eraseColor(GREY);
        TransferUtilPhoto.bitmap2 = outfit;
        SaveActivity.isFirstTime = true;
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((GridView) save.findViewById(R.id.hlv)).performItemClick(null, 5, 5);
        CollageViewMaker collage = save.findViewById(R.id.SteakerimageView);
        assertEquals(1, collage.getSize()); // the pick replaces the first sticker
        // new stickers sit at half size with their corner at (0, 200): 96 px art, centre (48, 248)
        collage.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 48, 248));
        // Dragging from the centre to (148, 148) moves the sticker by (+100, −100) with one finger
        // down.
        collage.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 148, 148));
        collage.onTouchEvent(touch(MotionEvent.ACTION_UP, 148, 148));
        // A pinch around the new centre: the fingers start 40 px apart at 128 and 168 and spread
        // to 80 px at 108 and 188, doubling the size from half to full.
        collage.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 128, 148));
        collage.onTouchEvent(touch(SECOND_DOWN, 128, 148, 168, 148));
        collage.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 108, 148, 188, 148));
        collage.onTouchEvent(touch(SECOND_UP, 108, 148, 188, 148));
        // The first finger lifts after the second, so the pointer-up and final-up paths both run.
        collage.onTouchEvent(touch(MotionEvent.ACTION_UP, 108, 148));
        save.gotoNext(null);

        Intent next = shadowOf(save).getNextStartedActivity();
        assertEquals(SaveActivityAvatar.class.getName(), next.getComponent().getClassName());
        Bitmap shot = TransferUtilPhoto.finalSaveBitmap;
        // (all placeholder stickers share one art, so the pick shows only as the count above)
        int sticker = BitmapFactory.decodeResource(save.getResources(), R.drawable.sticker6t).getPixel(48, 48);
        assertColor(GREY, shot.getPixel(160, 40));
        assertColor(sticker, shot.getPixel(148, 148));
        assertColor(sticker, shot.getPixel(148 + 40, 148)); // full size now; at half size it ends at 24
        // The sticker's first spot must no longer show it, so it moved rather than being copied.
        assertNotEquals(sticker, shot.getPixel(48, 248));

        save.gotoBack(null);
        // Back ends the screen instead of starting another.
        assertTrue(save.isFinishing());
    }
}
