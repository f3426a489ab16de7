/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Holds only tile sizes and a count, without the texture coordinates that AndEngine's regions
 * keep.
 */
public class TiledTextureRegion implements ITiledTextureRegion {
    private final BitmapTextureAtlas mTexture;
    private final float mTileWidth;
    private final float mTileHeight;
    private final int mTileCount;
    private final String mSource;

    public TiledTextureRegion(BitmapTextureAtlas pTexture, String pSource, float pTileWidth, float pTileHeight, int pTileCount) {
        mTexture = pTexture;
        mSource = pSource;
        mTileWidth = pTileWidth;
        mTileHeight = pTileHeight;
        mTileCount = pTileCount;
    }

    @Override
    public float getWidth() { return mTileWidth; }

    @Override
    public float getHeight() { return mTileHeight; }

    @Override
    public int getTileCount() { return mTileCount; }

    /** The asset it was cut from. */
    @Override
    public String toString() { return mSource; }
}
