/*
 * Shows a translucent overlay with two black bars and a level caption, then after a pause slides
 * the bars away and hands control to the running game. The constructor builds the entities once,
 * and start(...) must be called each time the countdown is shown to reset the bars, set the
 * caption and schedule the timer. When the bar slide ends, the music restarts from the beginning,
 * the parent scene drops this overlay, the game is flagged as started and the HUD is moved back to
 * y 0.
 */
package super_.smash.world.scene;

import org.andengine.audio.music.Music;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;

import super_.smash.world.R;
import super_.smash.world.manager.ResourcesManager;

public class CountDownScene extends Scene {
	private Scene parent;
	private Music music;
	
	private Rectangle rect1;
	private Rectangle rect2;
	
	private int x = 3;
	/**
	 * Gives the anonymous timer callback a direct handle on this scene so it can unregister
	 * itself.
	 */
	private CountDownScene thisScene = this;
	
	private Text text;
	
	public CountDownScene(ResourcesManager resourcesManager, VertexBufferObjectManager vbom, Scene parentScene, Music m) {
		setBackgroundEnabled(false);
		
		Rectangle backRect = new Rectangle(600, 350, 1200, 800, vbom);
		backRect.setColor(Color.WHITE);
		backRect.setAlpha(0.3f);
		attachChild(backRect);
		
		rect1 = new Rectangle(600, 604, 1200, 200, vbom);
		rect1.setColor(Color.BLACK);
		
		rect2 = new Rectangle(600, 100, 1200, 200, vbom);
		rect2.setColor(Color.BLACK);
		
		attachChild(rect1);
		attachChild(rect2);
		
		// The initial string's length fixes how many characters this Text can later hold through
		// setText, so the caption set in start() must fit within it.
		text = new Text(600, 352, resourcesManager.font, resourcesManager.activity.getString(R.string.Level) + " 99999999", new TextOptions(HorizontalAlign.CENTER), vbom);
		attachChild(text);
	}
	
	public void start(Scene parentScene, Music m, int lvl) {
		parent = parentScene;
		music = m;
		
		ResourcesManager.getInstance().activity.setAdVisible(true);
		
		text.setText(ResourcesManager.getInstance().activity.getString(R.string.Level) + " " + lvl);
		
		// The bars are moved by each earlier run, so they are put back to their closed positions
		// before every countdown.
		rect1.setY(604);
		rect2.setY(100);
		
		registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() {
            public void onTimePassed(final TimerHandler pTimerHandler) {
            		// Removes the handler from the scene once it has fired.
            		thisScene.unregisterUpdateHandler(pTimerHandler);
            		// Slide the black bars apart, then start the level
            		rect1.registerEntityModifier(new MoveYModifier(1f, rect1.getY(), rect1.getY() + rect1.getHeight()));
            		// rect2 slides down by its height while rect1 slides up (for example 604 to
            		// 804 and 100 to -100). Only rect2 carries the listener, so the start-of-game
            		// steps run once.
            		rect2.registerEntityModifier(new MoveYModifier(1f, rect2.getY(), rect2.getY() - rect2.getHeight(), new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							
						}

						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							
							if (music != null) {
								music.seekTo(0);
								music.play();
							}
							
							// Clearing the parent's child scene removes this overlay.
							parent.clearChildScene();
							ResourcesManager.getInstance().gameScene.gameStarted = true;
							ResourcesManager.getInstance().camera.getHUD().setY(0);
							ResourcesManager.getInstance().activity.setAdVisible(false);
						}
            		}));
            }
		 }));
	}
}
