/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.util.modifier.ease;

/** Fast at first, slowing to the end: 1 - (1 - t)^5. */
public class EaseStrongOut implements IEaseFunction {
    private static EaseStrongOut INSTANCE;

    public static EaseStrongOut getInstance() {
        if (INSTANCE == null) INSTANCE = new EaseStrongOut();
        return INSTANCE;
    }

    @Override
    public float getPercentage(float pSecondsElapsed, float pDuration) {
        float t = 1 - pSecondsElapsed / pDuration;
        return 1 - t * t * t * t * t;
    }
}
