/*
 * Builds the game-over dialog shown over a GameScene: a panel fading in at the camera centre with
 * the given message, restart and level-select buttons, and a row of achievements, leaderboards and
 * store buttons. The constructor stores its dependencies, loads an interstitial when enabled, then
 * calls createScene, which builds and registers everything. Restart and level select reset the
 * camera, unload the parent game scene and this scene, and then ask SceneManager for the next
 * scene. The top-row buttons act only on an up event that follows a down on the same button,
 * tracked by their canExecute flags.
 */
package super_.smash.world.scene;

import com.google.android.gms.games.Games;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

import super_.smash.world.R;
import super_.smash.world.manager.ResourcesManager;
import super_.smash.world.manager.SceneManager;

public class GameOverScene extends Scene {
	private BoundCamera camera;
	private ResourcesManager resourcesManager;
	private VertexBufferObjectManager vbom;
	private GameScene parentScene;
	private Engine engine;
	private int currentLevel;
	private String textString;

	public GameOverScene(BoundCamera cam, ResourcesManager mgr, VertexBufferObjectManager vertexBufferObjectManager, GameScene ps, Engine e, int cl, String text) {
		camera = cam;
		resourcesManager = mgr;
		vbom = vertexBufferObjectManager;
		parentScene = ps;
		engine = e;
		currentLevel = cl;
		textString = text;
		
		// The interstitial is requested only when the Enabled string resource reads exactly
		// "true".
		if (resourcesManager.activity.getString(R.string.Enabled).equals("true")) {
			ResourcesManager.getInstance().activity.loadInterstitial();
		}
		
		createScene();
	}
	
	public void createScene() {
		resourcesManager.activity.checkTapJoyCurrencyBalance();
		resourcesManager.gameFinishedInApp = true;
		
		resourcesManager.activity.setAdVisible(true);
		
		setBackgroundEnabled(false);
		
		// Every dialog part is attached to this entity, so child coordinates are offsets from the
		// camera centre; its alpha starts at 0 and the AlphaModifier at the end raises it to 1.
		Entity entity = new Entity();
		entity.setPosition(camera.getCenterX(), camera.getCenterY());
		entity.setAlpha(0);
		
        float rectwidth = resourcesManager.dialogrectwidth;
        float rectheight = resourcesManager.dialogrectheight;

        Rectangle rect = new Rectangle(0, 0, rectwidth, rectheight, vbom);
        rect.setColor(Color.BLACK);
        rect.setAlpha(0.5f);
        entity.attachChild(rect);
        
        Text text =  new Text(0, 0,  resourcesManager.font, textString, vbom);
        entity.attachChild(text);
		
		// Sits 120 left and 250 below the entity centre, mirroring the level-select button on the
		// right.
		ButtonSprite restart = new ButtonSprite(-120,-250, resourcesManager.restart_button_region, vbom) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                    if(pSceneTouchEvent.isActionUp()) { 
                    	// The camera is returned to fixed 1200 by 704 bounds with no chase target
                    	// before the scenes are unloaded, so the restarted level starts from a
                    	// known view.
                    	camera.setBounds(0, 0, 1200, 704);
        				camera.setChaseEntity(null);
        				camera.setCenter(600, 352);
        				parentScene.unloadScene();
        				resourcesManager.unloadScene(GameOverScene.this);
        				
        				// Reloads the same level number this dialog was created with.
        				SceneManager.getInstance().restartGameScene(engine, currentLevel);
                    } else if (pSceneTouchEvent.isActionDown()) {
                        if (resourcesManager.bubble_sound != null) {
                            resourcesManager.bubble_sound.play();
                        }
                    }
                    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
		};
		
		ButtonSprite level = new ButtonSprite(120,-250, resourcesManager.selectlevel_button_region, vbom) {
             @Override
             public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                     super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                     if(pSceneTouchEvent.isActionUp()) {
                        	// Unlike restart, leaving for level select also drops the HUD and the
                        	// game textures and uses a lower camera centre.
                        	camera.setHUD(null);
                     		camera.setBounds(0, 0, 1200, 704);
            				camera.setChaseEntity(null);
            				camera.setCenter(600, 240);
            				// Levels are grouped twenty to a world with 1-based numbering, so
            				// level 20 gives (19)/20 = 0 and level 21 gives 20/20 = 1.
            				resourcesManager.setLevelSelectWorld = (currentLevel - 1) / 20;
            				ResourcesManager.getInstance().unloadGameTextures();
            				parentScene.unloadScene();
            				resourcesManager.unloadScene(GameOverScene.this);
            				
            				// The checkpoint flag is cleared only on this path, so a restart keeps
            				// any checkpoint reached.
            				resourcesManager.checkpointReached = false;
            				
            				SceneManager.getInstance().loadLevelSelectScene(engine);
                     } else if (pSceneTouchEvent.isActionDown()) {
                            if (resourcesManager.bubble_sound != null) {
                                resourcesManager.bubble_sound.play();
                            }
                     }
                     return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
             }
        };
        
        float x1 = -120;
		float x2 = 0;
		float x3 = 120;
		
		// In the third-party store build, achievements and leaderboards are pushed far off screen
		// at -1000 and the store button is centred at 0.
		if (resourcesManager.isThirdPartyStoreVersion) {
			x1 = -1000;
			x2 = -1000;
			x3 = 0;
		}
		
        ButtonSprite achievlvl = new ButtonSprite(x1,250, resourcesManager.achievements_button_region, vbom) {
      		// Set on a down event and consumed on the following up, so an up without a matching
      		// down on this button does nothing.
      		boolean canExecute = false;
      		
             @Override
             public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                     super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                     if (pSceneTouchEvent.isActionDown()) {
                         if (resourcesManager.bubble_sound != null) {
                             ResourcesManager.getInstance().bubble_sound.play();
                         }
                         canExecute = true;
                     } else if (pSceneTouchEvent.isActionUp() && canExecute) {
                    	 	canExecute = false;
                    	 	// Without a connected client the tap only starts connecting, and the
                    	 	// achievements screen opens on a later tap.
                    	 	if (ResourcesManager.getInstance().mGoogleApiClient.isConnected())
                    	 	{
                    	 		ResourcesManager.getInstance().activity.startActivityForResult(Games.Achievements.getAchievementsIntent(resourcesManager.mGoogleApiClient), 1234567);
                    	 	}
                    	 	else ResourcesManager.getInstance().mGoogleApiClient.connect();
                     }
                     // Always reports the event as handled, whatever its type.
                     return true;
             }
        };
        
        ButtonSprite leaderlvl = new ButtonSprite(x2,250, resourcesManager.leaderboards_button_region, vbom) {
          		boolean canExecute = false;
          		
                 @Override
                 public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                         super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                         if (pSceneTouchEvent.isActionDown()) {
                             if (resourcesManager.bubble_sound != null) {
                                 ResourcesManager.getInstance().bubble_sound.play();
                             }
                             canExecute = true;
                         } else if (pSceneTouchEvent.isActionUp() && canExecute) {
                        	 	canExecute = false;
                        	 	if (resourcesManager.mGoogleApiClient.isConnected())
                        	 	{
                        	 		// Opens the leaderboards screen with request code 123456,
                        	 		// distinct from the achievements code 1234567.
                        	 		resourcesManager.activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(resourcesManager.mGoogleApiClient), 123456);
                        	 	}
                        	 	else resourcesManager.mGoogleApiClient.connect();
                         }
                         return true;
                 }
        };
        
        ButtonSprite storelvl = new ButtonSprite(x3,250, resourcesManager.store_button_region, vbom) {
      		boolean canExecute = false;
      		
             @Override
             public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                     super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                     if (pSceneTouchEvent.isActionDown()) {
                         if (resourcesManager.bubble_sound != null) {
                             ResourcesManager.getInstance().bubble_sound.play();
                         }
                         canExecute = true;
                     } else if (pSceneTouchEvent.isActionUp() && canExecute) {
                    	 	canExecute = false;
                    	 	// Opens the store as a child of this dialog for the current level's
                    	 	// world. The flags leave this scene drawn underneath but stop its
                    	 	// updates and touches while the store is open.
                    	 	setChildScene(new StoreScene(camera, resourcesManager, vbom, GameOverScene.this, engine, false, ((currentLevel - 1) / 20), null, false), false, true, true);
                     }
                     return true;
             }
        };
        
        // The top row is drawn at 60 percent size; the restart and level-select buttons keep full
        // size.
        final float scale = 0.6f;
        achievlvl.setScale(scale);
        leaderlvl.setScale(scale);
        storelvl.setScale(scale);
        
        entity.attachChild(achievlvl);
        entity.attachChild(leaderlvl);
        entity.attachChild(storelvl);
        registerTouchArea(achievlvl);
        registerTouchArea(leaderlvl);
        registerTouchArea(storelvl);
        
        registerTouchArea(restart);
 		registerTouchArea(level);
 		entity.attachChild(restart);
 		entity.attachChild(level);
 		// With this enabled, move and up events go to the area that received the down, even if the
 		// finger has slid off it.
 		setTouchAreaBindingOnActionDownEnabled(true);
 		
 		attachChild(entity);
 		
 		// Fades the entity's alpha from 0 to 1 over one second.
 		entity.registerEntityModifier(new AlphaModifier(1f, 0, 1));
	}
}
