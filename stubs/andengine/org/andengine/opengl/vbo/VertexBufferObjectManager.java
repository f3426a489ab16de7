/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.opengl.vbo;

/** Holds no buffers: nothing is drawn in this host. */
public class VertexBufferObjectManager {
}
