/*
 * Builds an overlay dialog that asks to confirm wiping saved level progress: a transparent
 * container holds a half-transparent black panel and two buttons. Confirm clears the "levels"
 * preferences, unloads the current scene and loads level select; cancel detaches the window and
 * resets the Y of the entity passed as all. The constructor registers both buttons as touch areas
 * on the scene, and display later centres the window on the camera and attaches it.
 */
package super_.smash.world.extras;

import android.content.Context;
import android.content.SharedPreferences;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

import super_.smash.world.manager.ResourcesManager;
import super_.smash.world.manager.SceneManager;

public class ConfirmWindowBase extends Rectangle 
{
	private String bestScore = "0";

	/**
	 * Half the panel width and height, in the window's local coordinates; both button positions
	 * are derived from them.
	 */
	private float center;
	private float centerY;
	/**
	 * Entity whose Y is set back to 0 when the window is cancelled.
	 */
	private Entity all;
	private TiledSprite star1, star2, star3;
	
	public ConfirmWindowBase(final VertexBufferObjectManager pSpriteVertexBufferObject, final Scene scene, Entity all)
	{
		super(0, 0, ResourcesManager.getInstance().dialogrectwidth,  ResourcesManager.getInstance().dialogrectwidth, pSpriteVertexBufferObject);
		this.setColor(Color.TRANSPARENT);
		
		final float rectwidth  = ResourcesManager.getInstance().dialogrectwidth;
		final float rectheight = ResourcesManager.getInstance().dialogrectheight;
		this.center = rectwidth/2f;
		this.centerY = rectheight/2f;
		
		final Rectangle rect = new Rectangle(this.getWidth()/2f, this.getHeight()/2f,rectwidth, rectheight, pSpriteVertexBufferObject);
		rect.setColor(Color.BLACK);
		rect.setAlpha(0.5f);
		this.attachChild(rect);

		this.all = all;

		attachButtons(ResourcesManager.getInstance(), scene);

	}
	
	private void attachButtons(final ResourcesManager rmanager, final Scene scene) 
	{
		final VertexBufferObjectManager pSpriteVertexBufferObject = rmanager.vbom; 
	
		// Buttons sit 120 units either side of the horizontal centre and 400 below the vertical
		// centre; for a 600 by 800 panel, center is 300 and centerY 400, which puts confirm at
		// (420, 0) and cancel at (180, 0).
		final ButtonSprite confirmButton = new ButtonSprite(120 + this.center, this.centerY-400 , rmanager.confirmbutton_region, pSpriteVertexBufferObject)
		{
			boolean canExecute = false;
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				// The touch areas stay registered after cancel detaches the window, so a
				// window that is not shown lets the touch pass.
				if (ConfirmWindowBase.this.getParent() == null) return false;
				
				// The action runs on release; the press only plays the bubble sound, which is
				// skipped while it is not loaded, and returning true consumes the touch.
				if(pSceneTouchEvent.isActionUp())
				{
			        // commit writes the cleared preferences synchronously, before the scene is
			        // unloaded.
			        final SharedPreferences prefsClear  = ResourcesManager.getInstance().activity.getSharedPreferences("levels",Context.MODE_PRIVATE);
			        prefsClear.edit().clear().commit();
					ResourcesManager.getInstance().unloadScene(scene);
					SceneManager.getInstance().loadLevelSelectScene(rmanager.engine);
				} 
				else if(pSceneTouchEvent.isActionDown())
				{
					if(ResourcesManager.getInstance().bubble_sound!=null)ResourcesManager.getInstance().bubble_sound.play();
				}
				return true;
			}
		};
		
		final ButtonSprite cancelButton = new ButtonSprite(this.center-120 , this.centerY-400 , rmanager.cancelbutton_region, pSpriteVertexBufferObject)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final  float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				if (ConfirmWindowBase.this.getParent() == null) return false;
				if (pSceneTouchEvent.isActionUp())
				{
					// Detaching is posted to the update thread, so the scene graph is not changed
					// while the engine is updating or drawing it.
					rmanager.engine.runOnUpdateThread(new Runnable() {
						
						@Override
						public void run() 
						{
							scene.detachChild(ConfirmWindowBase.this);
							all.setY(0);
						}
					});
				} 
				else if(pSceneTouchEvent.isActionDown())
				{
					if(ResourcesManager.getInstance().bubble_sound!=null)ResourcesManager.getInstance().bubble_sound.play();
				}
				return true;
			}
		};
		this.attachChild(confirmButton);
		this.attachChild(cancelButton);
		scene.registerTouchArea(confirmButton);
		scene.registerTouchArea(cancelButton);
	}



	public void display(final Scene scene, final Camera camera) 
	{
		final Text titleText = new Text(296, this.centerY-100, ResourcesManager.getInstance().font, "" , new TextOptions(HorizontalAlign.CENTER),ResourcesManager.getInstance().vbom );
		titleText.setScale(0.85f);
		
		this.attachChild(titleText);
		
		// Removing the HUD and the chase entity hides HUD controls and stops the camera following
		// anything, so the centre read next stays where the window is placed.
		camera.setHUD(null);
		camera.setChaseEntity(null);
		
		this.setPosition(camera.getCenterX(),camera.getCenterY());
		scene.attachChild(this);
	
	}
}
