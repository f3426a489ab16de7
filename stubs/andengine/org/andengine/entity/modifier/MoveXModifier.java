/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveXModifier extends SingleValueSpanEntityModifier {
    public MoveXModifier(float pDuration, float pFrom, float pTo, IEaseFunction pEase) {
        super(pDuration, pFrom, pTo, null, pEase);
    }

    public MoveXModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener) {
        super(pDuration, pFrom, pTo, pListener, null);
    }

    public MoveXModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener, IEaseFunction pEase) {
        super(pDuration, pFrom, pTo, pListener, pEase);
    }

    @Override
    protected void setValue(IEntity pEntity, float pValue) {
        pEntity.setX(pValue);
    }
}
