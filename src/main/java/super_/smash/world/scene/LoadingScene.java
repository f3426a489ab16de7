/*
 * Shows the shared 5000-px background with a loading caption and does nothing on back presses.
 * changeFrame moves the background to the position that matches the world of
 * resourcesManager.currentLevelForLoading.
 */
package super_.smash.world.scene;

import android.view.KeyEvent;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.util.GLState;

import super_.smash.world.R;
import super_.smash.world.base.BaseScene;
import super_.smash.world.manager.SceneManager;

public class LoadingScene extends BaseScene {
    Sprite bg;

    @Override
    public void createScene() {
        bg = new Sprite(2475, 352, 5000, 720, resourcesManager.load_screen_region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        attachChild(bg);

        Text text = new Text(600, 352, resourcesManager.fontLoad, activity.getString(R.string.loading), vbom);
        attachChild(text);
    }

    @Override
    public void onBackKeyPressed() {
    }

    /**
     * Uses 20 levels per world and 1250 px per world, as the level-select screen does. Level 34
     * gives x 1225, and any level above 60 gives -1275.
     */
    public void changeFrame() {
        int level = resourcesManager.currentLevelForLoading;

        if (level <= 20)
            bg.setX(2475);
        else if (level > 20 && level <= 40)
            bg.setX(1225);
        else if (level > 40 && level <= 60)
            bg.setX(-25);
        else
            bg.setX(-1275);
    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_LOADING;
    }

    @Override
    public void disposeScene() {

    }

    @Override
    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        return false;
    }
}
