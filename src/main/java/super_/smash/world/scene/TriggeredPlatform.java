/*
 * Moving platform that, when a living player lands on it, waits 0.05 seconds and then turns into a
 * free physics body. It keeps the GameScene so Collided() can read the player's position, velocity
 * and state, and it hands the switch to a TriggeredPlatformTimerCallback.
 */
package super_.smash.world.scene;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import super_.smash.world.object.MovingPlatform;
import super_.smash.world.object.Player;

class TriggeredPlatform extends MovingPlatform {
	
	final GameScene gameScene;

	TriggeredPlatform(GameScene gs, float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, int life, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixture,
			BoundCamera c, int state, Player p, float distance, int lvl) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, life,
				physicsWorld, bodyType, fixture, c, state, p, distance, lvl);
		gameScene = gs;
	}
	
	
	// Lets the platform fall shortly after a living player lands on top of it
	@Override
	public void Collided() {
		if (gameScene.player.collidesWith(this))
		{
			// Rearranged, this is playerBottom > platformY - platformHeight/2 - 5; with a platform
			// at y 100 and height 20, the player's bottom must be above 85 and the player must not
			// be moving upward.
			if ((gameScene.player.getY() - (gameScene.player.getHeight() / 2.0f)) + ((getHeight() / 2.0f)) + 5.0f > getY() && gameScene.player.getBody().getLinearVelocity().y <= 0) {
				if (!gameScene.player.dead) {
					// The change itself happens in TriggeredPlatformTimerCallback once 0.05
					// seconds have passed.
					registerUpdateHandler(new TimerHandler(0.05f, new TriggeredPlatformTimerCallback(this)));
				}
			}
		}
	}

}
