/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A tiled sprite whose tiles are its states: 0 normal, 1 pressed (a region of one tile shows it for
 * both). A down presses it; an up, a cancel or a move off it releases it.
 */
public class ButtonSprite extends TiledSprite {
    public ButtonSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown()) {
            showState(1);
        } else if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()
                || !contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
            showState(0);
        }
        return true;
    }

    private void showState(int pTileIndex) {
        setCurrentTileIndex(pTileIndex < getTileCount() ? pTileIndex : 0);
    }
}
