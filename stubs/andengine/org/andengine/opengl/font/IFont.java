/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.opengl.font;

public interface IFont {
    float getSize();
}
