/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.util.modifier;

public interface IModifier<T> {
    boolean isFinished();
}
