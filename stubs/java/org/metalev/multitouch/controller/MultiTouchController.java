package org.metalev.multitouch.controller;

import android.view.MotionEvent;

// BARE: issue 4 fills this in.
public class MultiTouchController<T> {

    public MultiTouchController(MultiTouchObjectCanvas<T> objectCanvas) {
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public interface MultiTouchObjectCanvas<T> {
        T getDraggableObjectAtPoint(PointInfo touchPoint);

        void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

        boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

        void selectObject(T obj, PointInfo touchPoint);
    }

    public static class PointInfo {
        public void set(PointInfo other) {
        }

        public boolean isDown() {
            return false;
        }

        public float[] getXs() {
            return null;
        }

        public float[] getYs() {
            return null;
        }

        public float[] getPressures() {
            return null;
        }

        public int getNumTouchPoints() {
            return 0;
        }

        public float getX() {
            return 0;
        }

        public float getY() {
            return 0;
        }
    }

    public static class PositionAndScale {
        public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY, float scaleX, float scaleY, boolean updateAngle, float angle) {
        }

        public float getXOff() {
            return 0;
        }

        public float getYOff() {
            return 0;
        }

        public float getScale() {
            return 0;
        }

        public float getScaleX() {
            return 0;
        }

        public float getScaleY() {
            return 0;
        }

        public float getAngle() {
            return 0;
        }
    }
}
