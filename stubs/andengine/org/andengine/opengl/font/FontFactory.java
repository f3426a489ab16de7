/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class FontFactory {
    public static Font createFromAsset(AssetManager pAssetManager, String pAssetPath, float pSize, int pColor) {
        return new Font(Typeface.createFromAsset(pAssetManager, pAssetPath), pSize, pColor);
    }
}
