/*
 * Drives CollageViewMaker with synthetic touch events from SaveActivityTest's touch helper and
 * checks each image's centre, scale and angle. It covers one-finger drags, two-finger scaling and
 * turning, freezing, deletion, the stacking of frames and stickers, and the trackball's scaling
 * modes. Every test starts from one 100 x 80 sticker that the @Before method places at centre (50,
 * 240) with half scale.
 */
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
        // Static state shared across tests, reset before the view is built so that each test
        // starts alike.
        SaveActivity.isFirstTime = true;
        view = new CollageViewMaker(RuntimeEnvironment.getApplication());
        view.loadImagesforSticker(view.getContext(), Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888));
        sticker = view.mImages.get(0);
        assertPlacement(50, 240, 0.5f, 0);
    }

    /**
     * The tolerances absorb float rounding in the centre, scale and angle.
     */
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
        // The finger moved from (60, 230) to (90, 200), which is (+30, -30), and the centre moved
        // the same way, from (50, 240) to (80, 210).
        assertPlacement(80, 210, 0.5f, 0);
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 2000, 200)); // fully off the 720 px screen
        assertPlacement(80, 210, 0.5f, 0);
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 250));
        // Measured from (90, 200), the last accepted point, not from the rejected one: (+10, +50)
        // takes the centre to (90, 260).
        assertPlacement(90, 260, 0.5f, 0);
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 250));
        // a touch beside the sticker moves nothing
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 50));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 310, 60));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 310, 60));
        // At half scale the sticker spans 50 x 40 around (90, 260), far from (300, 50), so its
        // centre is unchanged.
        assertPlacement(90, 260, 0.5f, 0);
    }

    @Test
    public void twoFingersScaleAndTurnTheStickerAndTheFingerLeftDownKeepsDragging() {
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, 240));
        // The fingers are 20 px apart along x, with their midpoint (50, 240) at the sticker's
        // centre.
        view.onTouchEvent(touch(SECOND_DOWN, 40, 240, 60, 240));
        // twice as far apart and turned a quarter clockwise on screen, midpoint kept
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 220, 50, 260));
        // The span grows from 20 to 40, so scale 0.5 doubles to 1. The finger vector turns from
        // (20, 0) to (0, 40), an angle of pi / 2 with y pointing down.
        assertPlacement(50, 240, 1f, (float) (Math.PI / 2));
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 50, 220, 50, 260)); // first finger up
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 270));
        // The second finger, still down at (50, 260), moves (+10, +10), taking the centre from
        // (50, 240) to (60, 250).
        assertPlacement(60, 250, 1f, (float) (Math.PI / 2));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 60, 270));
    }

    /**
     * A touch-down, one move and a release. With equal start and end points it moves nothing but
     * still counts as a touch.
     */
    void drag(float fromX, float fromY, float toX, float toY) {
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, fromX, fromY));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, toX, toY));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, toX, toY));
    }

    @Test
    public void framesGoUnderStickersFreezingHoldsImagesAndDeleteTakesTheLastTouched() {
        view.loadImagesFrame(view.getContext(), Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        view.loadImages(view.getContext(), Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), true);
        CollageViewMaker.Img frame = view.mImages.get(1);
        // loadImagesFrame placed the frame below the sticker, and loadImages(..., true) placed the
        // new image below both.
        assertEquals(true, !view.mImages.get(0).isFrame && frame.isFrame && view.mImages.get(2) == sticker);

        view.makeitfreeze();
        drag(60, 230, 90, 200);
        // While frozen, the same drag that moved the sticker in the first test leaves it at (50,
        // 240).
        assertPlacement(50, 240, 0.5f, 0);
        view.makeitUnfreeze();
        // Unfreezing leaves the frame frozen.
        assertEquals(true, frame.isfreeze);
        drag(60, 230, 90, 200);
        assertPlacement(80, 210, 0.5f, 0);

        view.loadImagesforSticker(view.getContext(), Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        drag(90, 200, 90, 200); // the first sticker, now under the new one, comes to the top
        // Four images are in the list before this call, and the sticker removed is the one the
        // last drag touched.
        assertEquals(3, view.deleteSelectedImage());
        assertEquals(false, view.mImages.contains(sticker));
    }

    @Test
    public void newImagesKeepAdjacentFramesAboveThemAndAdjacentStickersOnTopInOrder() {
        Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        view.loadImagesforSticker(view.getContext(), image);
        CollageViewMaker.Img sticker2 = view.mImages.get(1);
        view.loadImagesFrame(view.getContext(), image);
        view.loadImagesFrame(view.getContext(), image);
        CollageViewMaker.Img frame1 = view.mImages.get(2), frame2 = view.mImages.get(3);
        view.loadImages(view.getContext(), image, false);
        CollageViewMaker.Img plain = view.mImages.get(0); // the other four are placed below
        // Before this call the list was sticker, sticker2, frame1, frame2, with the frames
        // appended at the end. Afterwards the plain image sits at the bottom, then the frames,
        // then the stickers, each group in insertion order.
        assertEquals(java.util.Arrays.asList(plain, frame1, frame2, sticker, sticker2), view.mImages);

        view.loadImagesFrame(view.getContext(), image);
        // The third frame is appended at index 5 until the next load reorders the list.
        CollageViewMaker.Img frame3 = view.mImages.get(5);
        view.loadImagesforSticker(view.getContext(), image);
        // The new sticker goes last, and frame3 joins the other frames beneath all the stickers.
        assertEquals(java.util.Arrays.asList(plain, frame1, frame2, frame3, sticker, sticker2, view.mImages.get(6)),
                view.mImages);
    }

    @Test
    public void trackballSwitchesToPerAxisScaleThenToUniformScaleWithoutTurning() {
        // First click: per-axis scaling.
        view.trackballClicked();
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, 230));
        view.onTouchEvent(touch(SECOND_DOWN, 40, 230, 60, 250));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 230, 70, 250)); // x span doubled
        // The x span goes from 20 to 40, doubling scaleX from 0.5 to 1. The y span stays 20, so
        // scaleY keeps 0.5, and the angle stays 0.
        assertEquals(1f, sticker.getScaleX(), 0.001);
        assertEquals(0.5f, sticker.getScaleY(), 0.001);
        assertEquals(0f, sticker.getAngle(), 0.001);
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 30, 230));

        // Second click: uniform scaling, still without turning.
        view.trackballClicked();
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 230));
        view.onTouchEvent(touch(SECOND_DOWN, 50, 230, 50, 250));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 240, 80, 240)); // twice as far, turned
        // The span goes from 20 (vertical) to 40 (horizontal). The result 1.5 equals twice 0.75,
        // the mean of the previous 1 and 0.5, and the quarter turn of the fingers leaves the angle
        // at 0.
        assertEquals(1.5f, sticker.getScaleX(), 0.001);
        assertEquals(sticker.getScaleX(), sticker.getScaleY(), 0.001);
        assertEquals(0f, sticker.getAngle(), 0.001);
    }
}
