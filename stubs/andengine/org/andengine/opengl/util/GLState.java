/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.opengl.util;

/** GL settings; there is no GL in this host to set. */
public class GLState {
    public void enableDither() {
    }
}
