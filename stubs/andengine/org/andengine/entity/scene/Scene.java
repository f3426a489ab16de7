/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A root of the tree the engine shows. A child scene is shown over it and takes the touches
 * first. Touch areas are tried in the order they were registered; with binding on action down,
 * the area that took the down gets the moves and the up wherever they are.
 */
public class Scene extends Entity {
    private final List<ITouchArea> mTouchAreas = new ArrayList<>();
    private boolean mBackgroundEnabled = true;
    private boolean mBindingOnActionDown;
    private ITouchArea mBoundArea;
    private Scene mChildScene;
    private boolean mChildSceneModalUpdate;
    private boolean mChildSceneModalTouch;

    public Scene() {
    }

    public void setBackgroundEnabled(boolean pEnabled) { mBackgroundEnabled = pEnabled; }

    public void registerTouchArea(ITouchArea pArea) { mTouchAreas.add(pArea); }

    public void clearTouchAreas() { mTouchAreas.clear(); }

    public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) { mBindingOnActionDown = pEnabled; }

    /**
     * pModalDraw is ignored; in AndEngine it stops this scene drawing under the child.
     */
    public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
        mChildScene = pChildScene;
        mChildSceneModalUpdate = pModalUpdate;
        mChildSceneModalTouch = pModalTouch;
    }

    public void clearChildScene() { mChildScene = null; }

    public Scene getChildScene() { return mChildScene; }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        Scene child = mChildScene;
        if (child == null || !mChildSceneModalUpdate) super.onUpdate(pSecondsElapsed);
        if (child != null) child.onUpdate(pSecondsElapsed);
    }

    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        if (mChildScene != null) {
            if (mChildScene.onSceneTouchEvent(pSceneTouchEvent) || mChildSceneModalTouch) return true;
        }
        float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
        if (mBindingOnActionDown && mBoundArea != null && !pSceneTouchEvent.isActionDown()) {
            ITouchArea area = mBoundArea;
            if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) mBoundArea = null;
            float[] local = area.convertSceneCoordinatesToLocalCoordinates(x, y);
            if (area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) return true;
        }
        for (int i = 0; i < mTouchAreas.size(); i++) {
            ITouchArea area = mTouchAreas.get(i);
            if (area.contains(x, y)) {
                float[] local = area.convertSceneCoordinatesToLocalCoordinates(x, y);
                if (area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
                    if (mBindingOnActionDown && pSceneTouchEvent.isActionDown()) mBoundArea = area;
                    return true;
                }
            }
        }
        return false;
    }
}
