/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/** Takes one value of an entity from a start to an end over a duration, eased. */
public abstract class SingleValueSpanEntityModifier implements IEntityModifier {
    private final float mDuration;
    private final float mFrom;
    private final float mTo;
    private final IEntityModifierListener mListener;
    private final IEaseFunction mEase;
    private float mElapsed;
    private boolean mStarted;
    private boolean mFinished;

    protected SingleValueSpanEntityModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener, IEaseFunction pEase) {
        mDuration = pDuration;
        mFrom = pFrom;
        mTo = pTo;
        mListener = pListener;
        mEase = pEase;
    }

    protected abstract void setValue(IEntity pEntity, float pValue);

    /**
     * Returns nothing, where AndEngine's onUpdate returns the seconds it used.
     */
    @Override
    public void onUpdate(float pSecondsElapsed, IEntity pEntity) {
        if (mFinished) return;
        if (!mStarted) {
            mStarted = true;
            if (mListener != null) mListener.onModifierStarted(this, pEntity);
        }
        mElapsed = Math.min(mDuration, mElapsed + pSecondsElapsed);
        float share = mEase == null ? mElapsed / mDuration : mEase.getPercentage(mElapsed, mDuration);
        setValue(pEntity, mFrom + (mTo - mFrom) * share);
        if (mElapsed >= mDuration) {
            mFinished = true;
            if (mListener != null) mListener.onModifierFinished(this, pEntity);
        }
    }

    /**
     * There is no reset here, so finishing is final, while AndEngine's modifiers can be reset.
     */
    @Override
    public boolean isFinished() {
        return mFinished;
    }
}
