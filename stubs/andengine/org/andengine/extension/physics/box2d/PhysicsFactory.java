/* Stand-in for the AndEngine physics-box2d extension, which no registry serves; it hands on to gdx-box2d. */
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.andengine.entity.Entity;

public class PhysicsFactory {
    public static FixtureDef createFixtureDef(float pDensity, float pElasticity, float pFriction) {
        FixtureDef fixture = new FixtureDef();
        fixture.density = pDensity;
        fixture.restitution = pElasticity;
        fixture.friction = pFriction;
        return fixture;
    }

    /** A body with a box of the entity's size, where the entity is. */
    public static Body createBoxBody(PhysicsWorld pPhysicsWorld, Entity pEntity, BodyDef.BodyType pType, FixtureDef pFixtureDef) {
        float ratio = PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT;
        float[] center = pEntity.getSceneCenterCoordinates();
        BodyDef def = new BodyDef();
        def.type = pType;
        def.position.set(center[0] / ratio, center[1] / ratio);
        Body body = pPhysicsWorld.createBody(def);
        PolygonShape box = new PolygonShape();
        box.setAsBox(pEntity.getWidthScaled() / 2 / ratio, pEntity.getHeightScaled() / 2 / ratio);
        pFixtureDef.shape = box;
        body.createFixture(pFixtureDef);
        box.dispose();
        return body;
    }
}
