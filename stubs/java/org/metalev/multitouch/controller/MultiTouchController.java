/*
 * Stand-in for the metalev multitouch controller library (org.metalev.multitouch.controller),
 * which is not served here. Written for this project from the calls CollageViewMaker makes, not
 * from the library: one finger drags the object under the first touch; two fingers move it with
 * their midpoint, scale it by the change of their distance (and of their x and y spans when
 * per-axis scale is tracked) and turn it by the change of their angle.
 */
package org.metalev.multitouch.controller;

import android.view.MotionEvent;

public class MultiTouchController<T> {

    private final MultiTouchObjectCanvas<T> objectCanvas;
    private final PointInfo touch = new PointInfo();
    private T selected;
    // The object's placement and the touch points when the current set of fingers went down;
    // each move is applied to these, so a rejected move costs nothing.
    private final PositionAndScale start = new PositionAndScale();
    private final PointInfo startTouch = new PointInfo();

    public MultiTouchController(MultiTouchObjectCanvas<T> objectCanvas) {
        this.objectCanvas = objectCanvas;
    }

    /**
     * Always true, so the view receives the rest of the gesture.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        touch.read(event);
        if (action == MotionEvent.ACTION_DOWN) {
            selected = objectCanvas.getDraggableObjectAtPoint(touch);
            objectCanvas.selectObject(selected, touch);
        }
        if (selected == null) {
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            selected = null;
            objectCanvas.selectObject(null, touch);
        } else if (action == MotionEvent.ACTION_MOVE) {
            move();
        } else {
            // a finger went down or up: start again from here
            objectCanvas.getPositionAndScale(selected, start);
            startTouch.set(touch);
        }
        return true;
    }

    private void move() {
        float scale = start.scale, scaleX = start.scaleX, scaleY = start.scaleY, angle = start.angle;
        if (touch.count >= 2 && startTouch.count >= 2) {
            float dx = touch.xs[1] - touch.xs[0], dy = touch.ys[1] - touch.ys[0];
            float dx0 = startTouch.xs[1] - startTouch.xs[0], dy0 = startTouch.ys[1] - startTouch.ys[0];
            if (start.updateScale) {
                scale *= (float) (Math.hypot(dx, dy) / Math.hypot(dx0, dy0));
            }
            // an axis along which the fingers started level keeps its scale
            if (start.updateScaleXY && dx0 != 0) {
                scaleX *= Math.abs(dx / dx0);
            }
            if (start.updateScaleXY && dy0 != 0) {
                scaleY *= Math.abs(dy / dy0);
            }
            if (start.updateAngle) {
                angle += (float) (Math.atan2(dy, dx) - Math.atan2(dy0, dx0));
            }
        }
        PositionAndScale moved = new PositionAndScale();
        moved.set(start.xOff + touch.getX() - startTouch.getX(), start.yOff + touch.getY() - startTouch.getY(),
                start.updateScale, scale, start.updateScaleXY, scaleX, scaleY, start.updateAngle, angle);
        objectCanvas.setPositionAndScale(selected, moved, touch);
    }

    public interface MultiTouchObjectCanvas<T> {
        /**
         * The object under the touch point, or null.
         */
        T getDraggableObjectAtPoint(PointInfo touchPoint);

        /**
         * Fills objPosAndScaleOut with the object's placement and which of scale, per-axis scale
         * and angle the controller may change.
         */
        void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

        /**
         * Moves the object; false when it refuses the placement.
         */
        boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

        /**
         * obj is picked up at the start of a gesture, or null when the gesture ends.
         */
        void selectObject(T obj, PointInfo touchPoint);
    }

    /**
     * The touch points of one event; a finger being lifted is left out.
     */
    public static class PointInfo {
        /**
         * Unlike the library's PointInfo, this one offers no pointer ids, action, event time, or
         * multi-touch width, height, diameter or angle.
         */
        private int count;
        private float[] xs = new float[0], ys = new float[0], pressures = new float[0];
        private boolean down;

        void read(MotionEvent event) {
            int action = event.getActionMasked();
            int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
            count = event.getPointerCount() - (lifted < 0 ? 0 : 1);
            xs = new float[count];
            ys = new float[count];
            pressures = new float[count];
            for (int i = 0, j = 0; i < event.getPointerCount(); i++) {
                if (i != lifted) {
                    xs[j] = event.getX(i);
                    ys[j] = event.getY(i);
                    pressures[j++] = event.getPressure(i);
                }
            }
            down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        }

        public void set(PointInfo other) {
            count = other.count;
            xs = other.xs.clone();
            ys = other.ys.clone();
            pressures = other.pressures.clone();
            down = other.down;
        }

        public boolean isDown() {
            return down;
        }

        public float[] getXs() {
            return xs;
        }

        public float[] getYs() {
            return ys;
        }

        public float[] getPressures() {
            return pressures;
        }

        public int getNumTouchPoints() {
            return count;
        }

        /**
         * The first point, or the midpoint of the first two when two or more fingers are down.
         */
        public float getX() {
            return count == 0 ? 0 : count == 1 ? xs[0] : (xs[0] + xs[1]) / 2;
        }

        public float getY() {
            return count == 0 ? 0 : count == 1 ? ys[0] : (ys[0] + ys[1]) / 2;
        }
    }

    /**
     * An object's centre (xOff, yOff), scale, per-axis scale and angle in radians, with flags
     * saying which of these the controller may change.
     */
    public static class PositionAndScale {
        private float xOff, yOff, scale, scaleX, scaleY, angle;
        private boolean updateScale, updateScaleXY, updateAngle;

        public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY, float scaleX, float scaleY, boolean updateAngle, float angle) {
            this.xOff = xOff;
            this.yOff = yOff;
            this.updateScale = updateScale;
            this.scale = scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }

        public float getXOff() {
            return xOff;
        }

        public float getYOff() {
            return yOff;
        }

        public float getScale() {
            return scale;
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
    }
}
