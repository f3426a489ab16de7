/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.color.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the scene tree. Its position is its centre in its parent's frame, whose origin is the
 * parent's lower left corner; it scales about its centre. Updates run its handlers, its modifiers
 * and then its children.
 */
public class Entity implements IEntity {
    protected float mX;
    protected float mY;
    protected float mWidth;
    protected float mHeight;
    private float mScaleX = 1;
    private float mScaleY = 1;
    private float mAlpha = 1;
    private Color mColor = Color.WHITE;
    private boolean mVisible = true;
    private IEntity mParent;
    private final List<IEntity> mChildren = new ArrayList<>();
    private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
    private final List<IEntityModifier> mEntityModifiers = new ArrayList<>();

    public Entity() {
        this(0, 0);
    }

    public Entity(float pX, float pY) {
        this(pX, pY, 0, 0);
    }

    public Entity(float pX, float pY, float pWidth, float pHeight) {
        mX = pX;
        mY = pY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getX() { return mX; }

    public float getY() { return mY; }

    public void setX(float pX) { mX = pX; }

    public void setY(float pY) { mY = pY; }

    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public float getWidth() { return mWidth; }

    public float getHeight() { return mHeight; }

    public float getWidthScaled() { return mWidth * mScaleX; }

    public float getHeightScaled() { return mHeight * mScaleY; }

    public void setScale(float pScale) {
        mScaleX = pScale;
        mScaleY = pScale;
    }

    public boolean isVisible() { return mVisible; }

    public void setVisible(boolean pVisible) { mVisible = pVisible; }

    public void setAlpha(float pAlpha) { mAlpha = pAlpha; }

    public void setColor(Color pColor) { mColor = pColor; }

    public IEntity getParent() { return mParent; }

    public void setParent(IEntity pParent) { mParent = pParent; }

    /**
     * AndEngine throws IllegalStateException when the entity already has a parent; this stub does
     * not check, and it leaves the entity in its old parent's child list as well.
     */
    public void attachChild(IEntity pEntity) {
        pEntity.setParent(this);
        mChildren.add(pEntity);
    }

    public boolean detachChild(IEntity pEntity) {
        if (!mChildren.remove(pEntity)) return false;
        pEntity.setParent(null);
        return true;
    }

    public void detachChildren() {
        for (IEntity child : mChildren) child.setParent(null);
        mChildren.clear();
    }

    public boolean detachSelf() {
        return mParent instanceof Entity && ((Entity) mParent).detachChild(this);
    }

    public int getChildCount() { return mChildren.size(); }

    public IEntity getChildByIndex(int pIndex) { return mChildren.get(pIndex); }

    public void registerUpdateHandler(IUpdateHandler pHandler) { mUpdateHandlers.add(pHandler); }

    public boolean unregisterUpdateHandler(IUpdateHandler pHandler) { return mUpdateHandlers.remove(pHandler); }

    public void clearUpdateHandlers() { mUpdateHandlers.clear(); }

    public void registerEntityModifier(IEntityModifier pModifier) { mEntityModifiers.add(pModifier); }

    public void clearEntityModifiers() { mEntityModifiers.clear(); }

    /** Nothing is drawn in this host; subclasses may still set up their GL state here. */
    protected void preDraw(GLState pGLState, Camera pCamera) {
    }

    /**
     * AndEngine runs an entity's modifiers before its update handlers; this stub runs the handlers
     * first, so a handler sees positions from before this pass's modifiers.
     */
    @Override
    public void onUpdate(float pSecondsElapsed) {
        for (IUpdateHandler handler : new ArrayList<>(mUpdateHandlers)) {
            // A handler cleared by one that ran before it in this pass does not run.
            if (mUpdateHandlers.contains(handler)) handler.onUpdate(pSecondsElapsed);
        }
        for (IEntityModifier modifier : new ArrayList<>(mEntityModifiers)) {
            if (!mEntityModifiers.contains(modifier)) continue;
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished()) mEntityModifiers.remove(modifier);
        }
        for (IEntity child : new ArrayList<>(mChildren)) child.onUpdate(pSecondsElapsed);
    }

    @Override
    public float[] convertLocalCoordinatesToSceneCoordinates(float pX, float pY) {
        float x = mX + (pX - mWidth / 2) * mScaleX;
        float y = mY + (pY - mHeight / 2) * mScaleY;
        return mParent == null ? new float[]{x, y} : mParent.convertLocalCoordinatesToSceneCoordinates(x, y);
    }

    @Override
    public float[] convertSceneCoordinatesToLocalCoordinates(float pX, float pY) {
        float[] p = mParent == null ? new float[]{pX, pY} : mParent.convertSceneCoordinatesToLocalCoordinates(pX, pY);
        return new float[]{(p[0] - mX) / mScaleX + mWidth / 2, (p[1] - mY) / mScaleY + mHeight / 2};
    }

    public float[] getSceneCenterCoordinates() {
        return convertLocalCoordinatesToSceneCoordinates(mWidth / 2, mHeight / 2);
    }

    /** Whether the point of the scene lies within this entity's box. */
    public boolean contains(float pX, float pY) {
        float[] local = convertSceneCoordinatesToLocalCoordinates(pX, pY);
        return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
    }

    /** Whether the boxes of the two entities overlap in the scene. */
    public boolean collidesWith(Entity pOther) {
        float[] a = convertLocalCoordinatesToSceneCoordinates(0, 0), b = convertLocalCoordinatesToSceneCoordinates(mWidth, mHeight);
        float[] c = pOther.convertLocalCoordinatesToSceneCoordinates(0, 0), d = pOther.convertLocalCoordinatesToSceneCoordinates(pOther.mWidth, pOther.mHeight);
        return a[0] <= d[0] && c[0] <= b[0] && a[1] <= d[1] && c[1] <= b[1];
    }
}
