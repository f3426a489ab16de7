/*
 * Timer callback that ends a TriggeredPlatform's scripted movement and makes its Box2D body
 * dynamic, so gravity and collisions move it from then on. Modifiers are cleared first so none
 * keeps driving the entity.
 */
package super_.smash.world.scene;

import com.badlogic.gdx.physics.box2d.BodyDef;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

class TriggeredPlatformTimerCallback implements ITimerCallback {
	
	final TriggeredPlatform platform;
	
	TriggeredPlatformTimerCallback(TriggeredPlatform tp) {
		platform = tp;
	}

	@Override
	public void onTimePassed(TimerHandler pTimerHandler) {
		platform.clearEntityModifiers();
		platform.body.setType(BodyDef.BodyType.DynamicBody);
	}

}
