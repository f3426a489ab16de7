/* Stand-in for the AndEngine physics-box2d extension, which no registry serves; it hands on to gdx-box2d. */
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.IEntity;

/** Puts an entity of the scene's root where its body is. */
public class PhysicsConnector {
    private final IEntity mEntity;
    private final Body mBody;

    public PhysicsConnector(IEntity pEntity, Body pBody) {
        mEntity = pEntity;
        mBody = pBody;
    }

    /**
     * Rotation is not copied, unlike AndEngine.
     */
    void onUpdate() {
        mEntity.setX(mBody.getPosition().x * PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT);
        mEntity.setY(mBody.getPosition().y * PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT);
    }
}
