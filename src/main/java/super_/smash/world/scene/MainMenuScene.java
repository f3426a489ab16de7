/*
 * Shows a full-screen background, the app name and a play button. Releasing the button empties
 * this scene and switches to level select, and SceneManager disposes the menu during that switch.
 * Back closes the activity.
 */
package super_.smash.world.scene;

import android.view.KeyEvent;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

import super_.smash.world.R;
import super_.smash.world.base.BaseScene;
import super_.smash.world.manager.SceneManager;

/**
 * The first screen: the game's name and a play button to level select.
 */
public class MainMenuScene extends BaseScene {

    @Override
    public void createScene() {
        attachChild(new Sprite(600, 352, 1200, 704, resourcesManager.load_screen_region, vbom));
        attachChild(new Text(600, 520, resourcesManager.fontLoad, activity.getString(R.string.app_name), vbom));

        ButtonSprite play = new ButtonSprite(600, 300, resourcesManager.play_button_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                // Pressing plays bubble_sound if it exists; the switch waits for the release.
                if (pSceneTouchEvent.isActionDown()) {
                    if (resourcesManager.bubble_sound != null) resourcesManager.bubble_sound.play();
                } else if (pSceneTouchEvent.isActionUp()) {
                    // Emptied on the update thread, then disposed by the switch, which detaches
                    // any children left.
                    resourcesManager.unloadScene(MainMenuScene.this);
                    SceneManager.getInstance().loadLevelSelectScene(engine);
                }
                return true;
            }
        };
        attachChild(play);
        registerTouchArea(play);
        // A press that slides off the button still delivers its release here.
        setTouchAreaBindingOnActionDownEnabled(true);
    }

    @Override
    public void onBackKeyPressed() {
        activity.finish();
    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_MENU;
    }

    @Override
    public void disposeScene() {
        // Detaching children is all the menu frees; its textures belong to ResourcesManager and
        // stay loaded.
        detachChildren();
    }

    @Override
    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        return false;
    }
}
