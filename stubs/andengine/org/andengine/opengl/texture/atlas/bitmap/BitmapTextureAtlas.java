/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.opengl.texture.atlas.bitmap;

/** A texture that regions are cut from; loading only marks it as in use, as there is no GL. */
public class BitmapTextureAtlas {
    private boolean mLoaded;

    public void load() { mLoaded = true; }

    public void unload() { mLoaded = false; }

    public boolean isLoadedToHardware() { return mLoaded; }
}
