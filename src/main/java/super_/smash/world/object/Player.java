package super_.smash.world.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The player: a body that runs left or right and jumps while it stands on something. Its box is
 * 2 px smaller on each side than its image, so the image overlaps what it stands on.
 */
public class Player extends Sprite {
    /**
     * In meters per second; 8 is 256 px/s at the default 32 px per meter.
     */
    private static final float RUN_SPEED = 8;
    private static final float JUMP_SPEED = 14;

    public boolean dead;
    private final Body body;
    private int direction;

    public Player(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager vbom, PhysicsWorld physicsWorld) {
        super(pX, pY, pTextureRegion, vbom);
        float ratio = PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT;
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;
        // Keeps the box upright.
        def.fixedRotation = true;
        def.position.set(pX / ratio, pY / ratio);
        body = physicsWorld.createBody(def);
        PolygonShape box = new PolygonShape();
        // setAsBox takes half sizes: a 64 px image gives a 30 px half, which is 0.9375 m.
        box.setAsBox((getWidth() - 4) / 2 / ratio, (getHeight() - 4) / 2 / ratio);
        body.createFixture(box, 1);
        // The fixture holds its own copy of the shape, and the native shape must be freed here.
        box.dispose();
        body.setUserData(this);
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));

        registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                // Only x is set, so gravity and jumps keep y; while dead the body moves freely.
                if (!dead) body.setLinearVelocity(direction * RUN_SPEED, body.getLinearVelocity().y);
            }

            @Override
            public void reset() {
            }
        });
    }

    public Body getBody() {
        return body;
    }

    /** -1 runs left, 1 right, 0 stops. */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void jump() {
        // Sets the upward speed whatever the current fall speed.
        if (standsOnSomething() && !dead) body.setLinearVelocity(body.getLinearVelocity().x, JUMP_SPEED);
    }

    /**
     * Asks the world for a touching contact. A count of begun and ended contacts goes wrong: a body
     * type change between steps removes its contacts with no end told to the contact listener.
     */
    private boolean standsOnSomething() {
        // Any touching contact counts, a wall or a ceiling as much as the ground.
        for (Contact contact : body.getWorld().getContactList()) {
            if (contact.isTouching() && (contact.getFixtureA().getBody() == body || contact.getFixtureB().getBody() == body)) return true;
        }
        return false;
    }
}
