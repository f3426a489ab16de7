package super_.smash.world.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

/**
 * A platform that goes back and forth over its distance (none for 0). Its movement is entity
 * modifiers that a kinematic body follows; once its body is dynamic, it follows the body.
 */
public class MovingPlatform extends TiledSprite {
    /**
     * Pixels per second: a distance of 240 takes 3 s each way.
     */
    private static final float SPEED = 80;

    public Body body;

    /** Nothing here gives life, the camera, state, the player or lvl a use. */
    public MovingPlatform(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager,
                          int life, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixture,
                          BoundCamera c, int state, Player p, float distance, int lvl) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
        body = PhysicsFactory.createBoxBody(physicsWorld, this, bodyType, fixture);
        body.setUserData(this);
        // A negative distance moves left first; the duration uses its size.
        if (distance != 0) moveBetween(pX, pX + distance);

        registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                // AndEngine's default is 32 px per meter.
                float ratio = PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT;
                if (body.getType() == BodyDef.BodyType.DynamicBody) {
                    setPosition(body.getPosition().x * ratio, body.getPosition().y * ratio);
                } else {
                    // Kinematic: the velocity that brings the body to the sprite in one step, so
                    // it carries what stands on it rather than jumping there. Example: 16 px ahead
                    // at 32 px/m over 0.02 s gives 25 m/s.
                    body.setLinearVelocity((getX() / ratio - body.getPosition().x) / pSecondsElapsed,
                            (getY() / ratio - body.getPosition().y) / pSecondsElapsed);
                }
            }

            @Override
            public void reset() {
            }
        });
    }

    private void moveBetween(final float from, final float to) {
        // Each finished leg starts the reverse one, so the platform goes back and forth with no
        // end.
        registerEntityModifier(new MoveXModifier(Math.abs(to - from) / SPEED, from, to, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                moveBetween(to, from);
            }
        }));
    }

    /** Told by the level when the player touches it; a plain platform does nothing. */
    public void Collided() {
    }
}
