/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.opengl.font;

import android.graphics.Typeface;

public class Font implements IFont {
    private final Typeface mTypeface;
    private final float mSize;
    private final int mColor;

    public Font(Typeface pTypeface, float pSize, int pColor) {
        mTypeface = pTypeface;
        mSize = pSize;
        mColor = pColor;
    }

    @Override
    public float getSize() { return mSize; }
}
