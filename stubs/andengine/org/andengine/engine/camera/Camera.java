/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;

/** The part of the scene shown: a rectangle given by its centre and size, which may chase an entity. */
public class Camera {
    private float mCenterX;
    private float mCenterY;
    private final float mWidth;
    private final float mHeight;
    private HUD mHUD;
    private Entity mChaseEntity;

    public Camera(float pX, float pY, float pWidth, float pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
        mCenterX = pX + pWidth / 2;
        mCenterY = pY + pHeight / 2;
    }

    public float getCenterX() { return mCenterX; }

    public float getCenterY() { return mCenterY; }

    public void setCenter(float pCenterX, float pCenterY) {
        mCenterX = pCenterX;
        mCenterY = pCenterY;
    }

    public float getWidth() { return mWidth; }

    public float getHeight() { return mHeight; }

    public float getXMin() { return mCenterX - mWidth / 2; }

    public float getYMin() { return mCenterY - mHeight / 2; }

    public HUD getHUD() { return mHUD; }

    public void setHUD(HUD pHUD) { mHUD = pHUD; }

    public boolean hasHUD() { return mHUD != null; }

    public void setChaseEntity(Entity pChaseEntity) { mChaseEntity = pChaseEntity; }

    public void onUpdate(float pSecondsElapsed) {
        if (mChaseEntity != null) {
            float[] center = mChaseEntity.getSceneCenterCoordinates();
            setCenter(center[0], center[1]);
        }
        if (mHUD != null) mHUD.onUpdate(pSecondsElapsed);
    }
}
