/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;

public class EngineOptions {
    private final Camera mCamera;

    /**
     * Takes only the camera; AndEngine's also takes fullscreen, screen orientation and resolution
     * policy.
     */
    public EngineOptions(Camera pCamera) {
        mCamera = pCamera;
    }

    public Camera getCamera() {
        return mCamera;
    }
}
