/*
 * Base type for game scenes: each constructor copies the engine, activity, vertex buffer manager
 * and camera from the ResourcesManager singleton into protected fields and then calls createScene,
 * while subclasses supply scene creation, back and key handling, disposal and their SceneType.
 */
package super_.smash.world.base;

import android.app.Activity;
import android.view.KeyEvent;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import super_.smash.world.manager.ResourcesManager;
import super_.smash.world.manager.SceneManager;

public abstract class BaseScene extends Scene
{
	//---------------------------------------------
	// VARIABLES
	//---------------------------------------------

	protected Engine engine;
	protected Activity activity;
	protected ResourcesManager resourcesManager;
	protected VertexBufferObjectManager vbom;
	protected BoundCamera camera;

	//---------------------------------------------
	// CONSTRUCTOR
	//---------------------------------------------

	public BaseScene()
	{
		// The singleton must already hold these four values, because createScene runs right after
		// they are copied and subclasses build on them.
		this.resourcesManager = ResourcesManager.getInstance();
		this.engine = resourcesManager.engine;
		this.activity = resourcesManager.activity;
		this.vbom = resourcesManager.vbom;
		this.camera = resourcesManager.camera;

		// This call runs inside the superclass constructor, so a subclass's own field initializers
		// have not yet run when its createScene executes.
		createScene();
	}
	public BaseScene(final int cookieInfo){
		this.resourcesManager = ResourcesManager.getInstance();
		this.engine = resourcesManager.engine;
		this.activity = resourcesManager.activity;
		this.vbom = resourcesManager.vbom;
		this.camera = resourcesManager.camera;

		createScene();
		
	}

	//---------------------------------------------
	// ABSTRACTION
	//---------------------------------------------

	public abstract void createScene();

	public abstract void onBackKeyPressed();

	public abstract SceneManager.SceneType getSceneType();

	public abstract void disposeScene();

	public abstract boolean onKeyPressed(int keyCode, KeyEvent event);
}
