/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A tiled sprite whose tiles are its states: 0 normal, 1 pressed, 2 disabled (a region with fewer
 * tiles shows its first for the missing ones). A down presses it, an up or a cancel releases it.
 */
public class ButtonSprite extends TiledSprite {
    public enum State {
        NORMAL, PRESSED, DISABLED
    }

    private State mState = State.NORMAL;
    private boolean mEnabled = true;

    public ButtonSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public State getState() { return mState; }

    public boolean isEnabled() { return mEnabled; }

    public void setEnabled(boolean pEnabled) {
        mEnabled = pEnabled;
        changeState(pEnabled ? State.NORMAL : State.DISABLED);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (!mEnabled) {
            changeState(State.DISABLED);
        } else if (pSceneTouchEvent.isActionDown()) {
            changeState(State.PRESSED);
        } else if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()
                || !contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
            changeState(State.NORMAL);
        }
        return true;
    }

    private void changeState(State pState) {
        mState = pState;
        setCurrentTileIndex(pState.ordinal() < getTileCount() ? pState.ordinal() : 0);
    }
}
