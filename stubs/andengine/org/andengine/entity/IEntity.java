/* Stand-in for AndEngine (GLES2-AnchorCenter), which no registry serves: only what this project calls. */
package org.andengine.entity;

public interface IEntity {
    float getX();

    float getY();

    void setX(float pX);

    void setY(float pY);

    void setAlpha(float pAlpha);

    IEntity getParent();

    void setParent(IEntity pParent);

    /** The point of this entity's own frame (origin at its lower left corner) in the scene. */
    float[] convertLocalCoordinatesToSceneCoordinates(float pX, float pY);

    float[] convertSceneCoordinatesToLocalCoordinates(float pX, float pY);

    void onUpdate(float pSecondsElapsed);
}
