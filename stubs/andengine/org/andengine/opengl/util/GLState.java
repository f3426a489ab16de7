/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.opengl.util;

/** GL settings; with no GL in this host they are only remembered. */
public class GLState {
    private boolean mDither;

    public void enableDither() {
        mDither = true;
    }

    public boolean isDitherEnabled() {
        return mDither;
    }
}
