/*
 * A transparent view that keeps a list of Img layers, draws them in list order so later entries
 * sit on top, and lets the multitouch controller drag, scale and rotate them through the canvas
 * callbacks. The load methods append a bitmap and, in loadImages, then move frame images and after
 * them stickers to the end of the list, and selecting a sticker also moves it to the end. Hit
 * testing walks the list from top to bottom and records an index in position, which
 * deleteSelectedImage removes. Freeze flags block movement, and each Img refuses any pose whose
 * box would lie wholly outside a fixed 720 by 1280 area.
 */
package com.solterex.makeremoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import org.metalev.multitouch.controller.MultiTouchController;
import org.metalev.multitouch.controller.MultiTouchController.PointInfo;
import org.metalev.multitouch.controller.MultiTouchController.PositionAndScale;

public class CollageViewMaker extends View implements MultiTouchController.MultiTouchObjectCanvas<CollageViewMaker.Img> {

	/**
	 * Static start point shared by every instance; the load methods centre new images here, and
	 * load(String, boolean) offsets from it.
	 */
	public static float curr_X = 0, curr_Y = 200;

	Context context;
	/**
	 * Index of the image last examined by hit testing, or -1, and it follows a touched sticker to
	 * the top. deleteSelectedImage removes it.
	 */
	private int position = -1;
	boolean isDialogShowing = true;

	public boolean isTouch = false;

	/**
	 * List order is paint order: index 0 is drawn first and ends up at the bottom, and the last
	 * entry is on top and hit first.
	 */
	public ArrayList<Img> mImages = new ArrayList<Img>();
	/**
	 * The controller calls back into getDraggableObjectAtPoint, selectObject, getPositionAndScale
	 * and setPositionAndScale.
	 */
	private MultiTouchController<Img> multiTouchController = new MultiTouchController<Img>(
			this);

	private PointInfo currTouchPoint = new PointInfo();

	/**
	 * The marks are drawn on every frame while this is true, but with the transparent paint set in
	 * init.
	 */
	private boolean mShowDebugInfo = true;
	public boolean mShowHand = false;

	/**
	 * Bit flags read from mUIMode: bit 0 allows rotation and bit 1 allows separate x and y
	 * scaling.
	 */
	private static final int UI_MODE_ROTATE = 1, UI_MODE_ANISOTROPIC_SCALE = 2;

	private int mUIMode = UI_MODE_ROTATE;

	private Paint mLinePaintTouchPointCircle = new Paint();
	private int stateToSave;

	public CollageViewMaker(Context context) {
		this(context, null);
	}

	public CollageViewMaker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public CollageViewMaker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mLinePaintTouchPointCircle.setColor(Color.TRANSPARENT);
		mLinePaintTouchPointCircle.setStrokeWidth(5);
		mLinePaintTouchPointCircle.setStyle(Style.STROKE);
		mLinePaintTouchPointCircle.setAntiAlias(true);
		setBackgroundColor(Color.TRANSPARENT);
		this.context = context;
	}

	// loader for frame images

	public int loadImagesFrame(Context context, Bitmap imgID) {
		// The new Img is the last entry, so n - 1 is its index; load(Bitmap) places it at curr_X,
		// curr_Y at scale 1, and the returned n is the count including it.
		mImages.add(new Img(imgID));

		int n = mImages.size();

		mImages.get(n - 1).load(imgID);
		mImages.get(n - 1).isFrame = true;

		invalidate();
		return n;
	}

	public int loadImages(Context context, Bitmap imageExtra, boolean bf) {
		mImages.add(new Img(imageExtra));
		// n is taken before the reordering below, so it is the count, not necessarily the new
		// image's final index.
		int n = mImages.size();
		if (bf) {
			mImages.get(n - 1).load(imageExtra, curr_X, curr_Y);
			mImages.get(n - 1).isFrame = false;

		} else {
			mImages.get(n - 1).load(imageExtra, curr_X, curr_Y);
			mImages.get(n - 1).isFrame = false;

		}
		// Removing an entry and appending it shifts later ones left, so i is stepped back to
		// revisit the same slot and end shrinks so moved entries are not seen again. Example: [F,
		// A, B] with F a frame gives [A, B, F], i returns to 0, end becomes 2, and the loop stops
		// after B.
		for (int i = 0, end = mImages.size(); i < end; i++) {
			if (mImages.get(i).isFrame) {
				Img tmp = mImages.get(i);
				mImages.remove(tmp);
				mImages.add(tmp);
				i--;
				end--;
			}
		}
		// Runs after the frame pass, so stickers finish above frames, and both passes keep the
		// relative order within each group.
		for (int i = 0, end = mImages.size(); i < end; i++) {
			if (mImages.get(i).issticker) {
				Img tmp = mImages.get(i);
				mImages.remove(tmp);
				mImages.add(tmp);
				i--;
				end--;
			}
		}
		invalidate();
		return n;
	}

	// for sticker

	public int loadImagesforSticker(Context context, Bitmap imageId) {
		// When SaveActivity.isFirstTime is false the list is emptied first, leaving the new
		// sticker as the only layer.
		if (SaveActivity.isFirstTime) {
			mImages.add(new Img(imageId));
		} else {
			mImages.clear();
			mImages.add(new Img(imageId));
		}
		int n = mImages.size();

		// Places the sticker at half scale near curr_X, curr_Y and marks it as a sticker, so the
		// loop below keeps it at the top.
		mImages.get(n - 1).load("sticker", true);
		mImages.get(n - 1).isFrame = false;
		mImages.get(n - 1).issticker = true;

		for (int i = 0, end = mImages.size(); i < end; i++) {
			if (mImages.get(i).issticker) {
				Img tmp = mImages.get(i);
				mImages.remove(tmp);
				mImages.add(tmp);
				i--;
				end--;
			}
		}
		invalidate();
		return n;
	}

	public int deleteSelectedImage() {
		try {
			// position is cleared after removal so a second call does nothing; an index left out
			// of range by later list changes makes remove throw, which the toast reports. Returns
			// the remaining count.
			if (position != -1) {
				mImages.remove(position);
				position = -1;
			}

			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getContext(), "Nothing to Delete", Toast.LENGTH_SHORT)
					.show();
		}
		return mImages.size();
	}

	/**
	 * Freezes every layer, frames included.
	 */
	public void makeitfreeze() {

		int n = mImages.size();
		for (int i = 0; i < n; i++) {
			mImages.get(i).isfreeze = true;
		}
		invalidate();
	}

	/**
	 * Frames are skipped, so a frame frozen here stays frozen and its setPositionAndScale calls
	 * keep returning false.
	 */
	public void makeitUnfreeze() {
		int n = mImages.size();
		for (int i = 0; i < n; i++) {
			if (!mImages.get(i).isFrame) {
				mImages.get(i).isfreeze = false;
			}
		}
		invalidate();
	}

	/**
	 * One layer: the bitmap, its drawable, a pose of centre, per-axis scale and angle, and the
	 * unrotated box that pose covers.
	 */
	class Img {
		private Drawable drawable;
		private Bitmap bitmap;
		public boolean issticker = false;
		public boolean isFrame = false;
		public boolean isfreeze = false;

		/**
		 * The box fields are written only by setPos, together with the pose; angle is in radians,
		 * as draw converts it to degrees.
		 */
		private float centerX, centerY;
		private float scaleX, scaleY;
		private float angle;
		private float minX, minY, maxX, maxY;
		private int width, height;
		private static final float SCREEN_MARGIN = 0;
		/**
		 * Fixed bounds used for the off-screen checks and the centring in load(), independent of
		 * the view's real size.
		 */
		private int displayWidth = 720;
		private int displayHeight = 1280;
		private boolean firstLoad = true;

		public Img(Bitmap res) {
			bitmap = res;
		}

		/**
		 * Places the bitmap at half scale, offset by the current position
		 */

		public void load(String s, boolean b) {
			// Inside Img, getWidth and getHeight are Img's own getters, so the centre is offset by
			// the bitmap's intrinsic half size. Example: a 300 by 200 bitmap with curr_X 0 and
			// curr_Y 200 is centred at 150, 300 with half extents 75 and 50, giving the box 75 to
			// 225 by 250 to 350.
			drawable = new BitmapDrawable(getResources(), bitmap);
			width = drawable.getIntrinsicWidth();
			height = drawable.getIntrinsicHeight();

			setPos(curr_X + getWidth() / 2, curr_Y + getHeight() / 2, 0.5f, 0.5f,
					0.0f);
		}

		public void load(Bitmap res) {
			// The drawable is built from the bitmap given to the constructor; the pose is scale 1,
			// no rotation, centred on curr_X, curr_Y. If setPos refuses it, the box keeps its old
			// values, all zero for a fresh Img.
			drawable = new BitmapDrawable(getResources(), bitmap);
			width = drawable.getIntrinsicWidth();
			height = drawable.getIntrinsicHeight();

			float initScale = 1;
			if (firstLoad) {
				initScale = (float) (((float) Math.max(displayWidth,
						displayHeight) / Math.max(width, height))
						* Math.random() * 0.3 + 0.2);
			} else {
				float centerX = this.centerX;
				float centerY = this.centerY;
				float scaleX = this.scaleX;
				float scaleY = this.scaleY;

				// LEFT
				if (maxX < SCREEN_MARGIN) {
				}
				// RIGHT
				else if (minX > displayWidth - SCREEN_MARGIN) {
					centerX = displayWidth - SCREEN_MARGIN;
				}

				// UP
				if (maxY > 0) {
				}
				// DOWN
				else if (minY > displayHeight - SCREEN_MARGIN) {
					centerY = displayHeight - SCREEN_MARGIN;
				}

			}
			setPos(CollageViewMaker.curr_X, CollageViewMaker.curr_Y, 1.0f,
					1.0f, 0.0f);
		}

		public void load(Bitmap res, float x1, float y1) {
			// As in load(Bitmap), the pose is taken from curr_X and curr_Y at scale 1 with no
			// rotation.
			drawable = new BitmapDrawable(getResources(), bitmap);
			width = drawable.getIntrinsicWidth();
			height = drawable.getIntrinsicHeight();

			float initScale = 1;
			if (firstLoad) {
				initScale = (float) (((float) Math.max(displayWidth,
						displayHeight) / Math.max(width, height))
						* Math.random() * 0.3 + 0.2);
			} else {
				float centerX = this.centerX;
				float centerY = this.centerY;
				float scaleX = this.scaleX;
				float scaleY = this.scaleY;

				// LEFT
				if (maxX < SCREEN_MARGIN) {

				}
				// RIGHT
				else if (minX > displayWidth - SCREEN_MARGIN) {
					centerX = displayWidth - SCREEN_MARGIN;
				}

				// UP
				if (maxY > 0) {

				}
				// DOWN
				else if (minY > displayHeight - SCREEN_MARGIN) {
					centerY = displayHeight - SCREEN_MARGIN;
				}

			}

			setPos(CollageViewMaker.curr_X, CollageViewMaker.curr_Y, 1.0f,
					1.0f, 0.0f);
		}

		/**
		 * Loads the bitmap centered on the display
		 */
		public void load() {
			// Centres the image on the fixed area, at 360, 640, at scale 1.
			drawable = new BitmapDrawable(getResources(), bitmap);
			width = drawable.getIntrinsicWidth();
			height = drawable.getIntrinsicHeight();

			float initScale = 1;
			if (firstLoad) {
				initScale = (float) (((float) Math.max(displayWidth,
						displayHeight) / Math.max(width, height))
						* Math.random() * 0.3 + 0.2);
			} else {
				float centerX = this.centerX;
				float centerY = this.centerY;
				float scaleX = this.scaleX;
				float scaleY = this.scaleY;

				// LEFT
				if (maxX < SCREEN_MARGIN) {

				}
				// RIGHT
				else if (minX > displayWidth - SCREEN_MARGIN) {
					centerX = displayWidth - SCREEN_MARGIN;
				}

				// UP
				if (maxY > 0) {

				}
				// DOWN
				else if (minY > displayHeight - SCREEN_MARGIN) {
					centerY = displayHeight - SCREEN_MARGIN;
				}

			}

			setPos(displayWidth / 2, displayHeight / 2, 1.0f, 1.0f, 0.0f);

			Log.i("image", "hello");
		}

		/**
		 * Unload image
		 */
		public void unload() {
			// draw calls into the drawable, so no draw may follow this until a load method sets it
			// again.
			drawable = null;
		}

		/**
		 * Applies the position, scale and angle from the multi-touch
		 * controller; the scale is per axis only in anisotropic scale mode.
		 */
		public boolean setPos(PositionAndScale newImgPosAndScale) {
			return setPos(newImgPosAndScale.getXOff(),
					newImgPosAndScale.getYOff(),
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0 ? newImgPosAndScale
							.getScaleX() : newImgPosAndScale.getScale(),
					(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0 ? newImgPosAndScale
							.getScaleY() : newImgPosAndScale.getScale(),
					newImgPosAndScale.getAngle());

		}

		private boolean setPos(float centerX, float centerY, float scaleX,
				float scaleY, float angle) {
			// Half extents use integer halving before scaling: a width of 301 at scale 2 gives 150
			// * 2 = 300, not 301.
			float ws = (this.width / 2) * scaleX, hs = (this.height / 2)
					* scaleY;
			float newMinX = centerX - ws, newMinY = centerY - hs, newMaxX = centerX
					+ ws, newMaxY = centerY + hs;
			// reject positions that move the image fully off the display
			if (newMinX > displayWidth - SCREEN_MARGIN) {
				return false;
			}
			if (newMaxX < SCREEN_MARGIN) {
				return false;
			}
			if (newMinY > displayHeight - SCREEN_MARGIN) {
				return false;
			}
			if (newMaxY < SCREEN_MARGIN) {
				return false;
			}
			// The fields change only after all four checks pass, so a refused pose leaves the
			// previous one intact. Example: centre x 900, width 200, scale 1 gives minX 800, past
			// 720, so the call returns false.
			this.centerX = centerX;
			this.centerY = centerY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.angle = angle;
			this.minX = newMinX;
			this.minY = newMinY;
			this.maxX = newMaxX;
			this.maxY = newMaxY;

			return true;
		}

		public boolean containsPoint(float scrnX, float scrnY) {

			// Edges count as inside, and the test uses the unrotated box, so corners a rotated
			// image no longer covers still hit.
			return (scrnX >= minX && scrnX <= maxX && scrnY >= minY && scrnY <= maxY);
		}

		public void draw(Canvas canvas) {
			canvas.save();

			// The box midpoint, which equals the stored centre, is the pivot for the rotation.
			float cx = (maxX + minX) / 2, cy = (maxY + minY) / 2;

			// Bounds are truncated to whole pixels, so a box from 75.8 becomes 75.
			drawable.setBounds((int) minX, (int) minY, (int) maxX, (int) maxY);

			// Translating to the pivot, rotating and translating back turns the image about its
			// own centre; an angle of PI / 2 radians becomes 90 degrees.
			canvas.translate(cx, cy);
			canvas.rotate(angle * 180.0f / (float) Math.PI);
			canvas.translate(-cx, -cy);
			drawable.draw(canvas);

			// Restoring the saved matrix keeps this layer's rotation from carrying over to the
			// next layer drawn.
			canvas.restore();
		}

		/**
		 * Returns the current image's drawable
		 */
		public Drawable getDrawable() {
			return drawable;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public float getCenterX() {
			return centerX;
		}

		public float getCenterY() {
			return centerY;
		}

		public float getScaleX() {
			return scaleX;
		}

		public float getScaleY() {
			return scaleY;
		}

		public float getAngle() {
			return angle;
		}

		public float getMinX() {
			return minX;
		}

		public float getMaxX() {
			return maxX;
		}

		public float getMinY() {
			return minY;
		}

		public float getMaxY() {
			return maxY;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// draw images
		int n = mImages.size();
		// Drawn from index 0 upwards, so later entries cover earlier ones.
		for (int i = 0; i < n; i++) {
			Img img = mImages.get(i);
			img.draw(canvas);
		}
		// draw multi-touch points on top
		if (mShowDebugInfo)
			drawMultitouchDebugMarks(canvas);
	}

	public void trackballClicked() {
		// Cycles (mode + 1) % 3: 1 to 2 to 0 and back to 1. Mode 2 allows per-axis scaling without
		// rotation, and mode 0 allows only uniform scaling.
		mUIMode = (mUIMode + 1) % (UI_MODE_ROTATE | UI_MODE_ANISOTROPIC_SCALE);
		invalidate();
	}

	private void drawMultitouchDebugMarks(Canvas canvas) {
		// At most two circles are drawn, with radius 50 + pressure * 80, so a pressure of 0.5
		// gives 90, and a line joins them when there are two.
		if (currTouchPoint.isDown()) {
			float[] xs = currTouchPoint.getXs();
			float[] ys = currTouchPoint.getYs();
			float[] pressures = currTouchPoint.getPressures();
			int numPoints = Math.min(currTouchPoint.getNumTouchPoints(), 2);
			for (int i = 0; i < numPoints; i++)
				canvas.drawCircle(xs[i], ys[i], 50 + pressures[i] * 80,
						mLinePaintTouchPointCircle);
			if (numPoints == 2)
				canvas.drawLine(xs[0], ys[0], xs[1], ys[1],
						mLinePaintTouchPointCircle);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		// All touch handling goes to the controller, and its result is this view's return value.
		return multiTouchController.onTouchEvent(event);
	}

	@Override
	public Img getDraggableObjectAtPoint(PointInfo touchPoint) {
		float x = touchPoint.getX(), y = touchPoint.getY();
		int n = mImages.size();
		// Walks from the top layer down and returns the first unfrozen hit, while position follows
		// the last layer examined. Example: with [A, B], the point inside B only and B frozen,
		// position becomes 1, then A misses and resets it to -1, and null is returned.
		for (int i = n - 1; i >= 0; i--) {
			Img im = mImages.get(i);
			if (im.containsPoint(x, y)) {
				position = i;
				if (!im.isfreeze) {
					return im;
				}
			} else {
				position = -1;
			}
		}
		return null;
	}

	@Override
	public void selectObject(Img img, PointInfo touchPoint) {
		// img is null when nothing was hit; a selected sticker is moved to the top and position
		// updated so deleteSelectedImage still removes it.
		currTouchPoint.set(touchPoint);
		if (img != null && img.issticker) {
			mImages.remove(img);
			mImages.add(img);
			position = mImages.size() - 1;
		}
		invalidate();
	}

	@Override
	public void getPositionAndScale(Img img,
			PositionAndScale objPosAndScaleOut) {
		// The flags tell the controller which changes the mode allows, and the uniform scale is
		// the mean of the two axes, so 0.4 and 0.6 give 0.5.
		objPosAndScaleOut.set(img.getCenterX(), img.getCenterY(),
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
				(img.getScaleX() + img.getScaleY()) / 2,
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0, img.getScaleX(),
				img.getScaleY(), (mUIMode & UI_MODE_ROTATE) != 0,
				img.getAngle());
	}

	@Override
	public boolean setPositionAndScale(Img img,
			PositionAndScale newImgPosAndScale, PointInfo touchPoint) {
		// Frozen images refuse every update; otherwise the pose is applied and a redraw is
		// requested only if setPos accepted it.
		if (!img.isfreeze) {
			currTouchPoint.set(touchPoint);
			boolean ok = img.setPos(newImgPosAndScale);
			if (ok)
				invalidate();
			return ok;
		} else
			return false;
	}

	public int getSize() {
		return mImages.size();
	}

}
