/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.engine.camera;

/** A camera whose view, once bounds are enabled, stays within them. */
public class BoundCamera extends Camera {
    private boolean mBoundsEnabled;
    private float mBoundsXMin, mBoundsYMin, mBoundsXMax, mBoundsYMax;

    public BoundCamera(float pX, float pY, float pWidth, float pHeight) {
        super(pX, pY, pWidth, pHeight);
    }

    public void setBounds(float pXMin, float pYMin, float pXMax, float pYMax) {
        mBoundsXMin = pXMin;
        mBoundsYMin = pYMin;
        mBoundsXMax = pXMax;
        mBoundsYMax = pYMax;
        setCenter(getCenterX(), getCenterY());
    }

    public void setBoundsEnabled(boolean pEnabled) {
        mBoundsEnabled = pEnabled;
        setCenter(getCenterX(), getCenterY());
    }

    @Override
    public void setCenter(float pCenterX, float pCenterY) {
        if (mBoundsEnabled) {
            pCenterX = clamp(pCenterX, mBoundsXMin + getWidth() / 2, mBoundsXMax - getWidth() / 2);
            pCenterY = clamp(pCenterY, mBoundsYMin + getHeight() / 2, mBoundsYMax - getHeight() / 2);
        }
        super.setCenter(pCenterX, pCenterY);
    }

    private static float clamp(float pValue, float pMin, float pMax) {
        return pMax < pMin ? (pMin + pMax) / 2 : Math.max(pMin, Math.min(pMax, pValue));
    }
}
