package com.solterex.makeremoji;

import static com.solterex.makeremoji.SaveActivityTest.SECOND_DOWN;
import static com.solterex.makeremoji.SaveActivityTest.touch;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollageViewMakerTest {

    CollageViewMaker view;
    CollageViewMaker.Img sticker;

    @Before
    public void stickerOf100x80AtHalfSize() {
        SaveActivity.isFirstTime = true;
        view = new CollageViewMaker(RuntimeEnvironment.getApplication());
        view.loadImagesforSticker(view.getContext(), Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888));
        sticker = view.mImages.get(0);
        assertPlacement(50, 240, 0.5f, 0);
    }

    void assertPlacement(float x, float y, float scale, float angle) {
        assertEquals(x, sticker.getCenterX(), 0.01);
        assertEquals(y, sticker.getCenterY(), 0.01);
        assertEquals(scale, sticker.getScaleX(), 0.001);
        assertEquals(scale, sticker.getScaleY(), 0.001);
        assertEquals(angle, sticker.getAngle(), 0.001);
    }

    @Test
    public void oneFingerDragsTheStickerItTouchesAndStopsAtTheScreenEdge() {
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 60, 230));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 90, 200));
        assertPlacement(80, 210, 0.5f, 0);
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 2000, 200)); // fully off the 720 px screen
        assertPlacement(80, 210, 0.5f, 0);
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 250));
        assertPlacement(90, 260, 0.5f, 0);
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 250));
        // a touch beside the sticker moves nothing
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 50));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 310, 60));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 310, 60));
        assertPlacement(90, 260, 0.5f, 0);
    }

    @Test
    public void twoFingersScaleAndTurnTheStickerAndTheFingerLeftDownKeepsDragging() {
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, 240));
        view.onTouchEvent(touch(SECOND_DOWN, 40, 240, 60, 240));
        // twice as far apart and turned a quarter clockwise on screen, midpoint kept
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 220, 50, 260));
        assertPlacement(50, 240, 1f, (float) (Math.PI / 2));
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 50, 220, 50, 260)); // first finger up
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 270));
        assertPlacement(60, 250, 1f, (float) (Math.PI / 2));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 60, 270));
    }
}
