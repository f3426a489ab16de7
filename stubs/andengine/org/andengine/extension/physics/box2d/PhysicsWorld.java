/* Stand-in for the AndEngine physics-box2d extension, which no registry serves; it hands on to gdx-box2d. */
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;

import org.andengine.engine.handler.IUpdateHandler;

import java.util.ArrayList;
import java.util.List;

/** A Box2D world stepped on each update, which then moves the connected entities with their bodies. */
public class PhysicsWorld implements IUpdateHandler {
    public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32;

    private final World mWorld;
    private final List<PhysicsConnector> mConnectors = new ArrayList<>();

    public PhysicsWorld(Vector2 pGravity, boolean pAllowSleep) {
        mWorld = new World(pGravity, pAllowSleep);
    }

    public Body createBody(BodyDef pDef) { return mWorld.createBody(pDef); }

    public void setContactListener(ContactListener pListener) { mWorld.setContactListener(pListener); }

    public void registerPhysicsConnector(PhysicsConnector pConnector) { mConnectors.add(pConnector); }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        mWorld.step(pSecondsElapsed, 8, 3);
        for (PhysicsConnector connector : mConnectors) connector.onUpdate();
    }

    @Override
    public void reset() {
    }

    public void dispose() {
        mConnectors.clear();
        mWorld.dispose();
    }
}
