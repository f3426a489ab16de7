/*
 * Every switch goes through setScene, which disposes the scene being left, hands the new one to
 * the engine and makes it current. Menu and level select load their art before their scene is
 * built. A level first shows LoadingScene, and a one-shot timer builds the level a tenth of a
 * second later.
 */
package super_.smash.world.manager;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.ui.IGameInterface.OnCreateSceneCallback;

import super_.smash.world.base.BaseScene;
import super_.smash.world.scene.GameScene;
import super_.smash.world.scene.LevelSelectScene;
import super_.smash.world.scene.LoadingScene;
import super_.smash.world.scene.MainMenuScene;

/**
 * Switches the engine between the game's scenes; the scene left is disposed.
 */
public class SceneManager {
    private static final SceneManager INSTANCE = new SceneManager();

    public enum SceneType {
        SCENE_MENU,
        SCENE_LEVELSELECT,
        SCENE_GAME,
        SCENE_LOADING,
    }

    private BaseScene currentScene;

    public static SceneManager getInstance() {
        return INSTANCE;
    }

    public BaseScene getCurrentScene() {
        return currentScene;
    }

    private void setScene(BaseScene scene) {
        // The outgoing scene is disposed unless it is the same object; with currentScene null,
        // nothing is disposed.
        if (currentScene != null && currentScene != scene) {
            currentScene.disposeScene();
        }
        ResourcesManager.getInstance().engine.setScene(scene);
        currentScene = scene;
    }

    public void createMenuScene(OnCreateSceneCallback pOnCreateSceneCallback) {
        // Cleared first so that building the first menu disposes nothing.
        currentScene = null;
        ResourcesManager.getInstance().loadMenuResources();
        setScene(new MainMenuScene());
        pOnCreateSceneCallback.onCreateSceneFinished(currentScene);
    }

    public void loadMenuScene(Engine mEngine) {
        setScene(new MainMenuScene());
    }

    public void loadLevelSelectScene(Engine mEngine) {
        ResourcesManager.getInstance().loadLevelSelectResources();
        setScene(new LevelSelectScene());
    }

    /**
     * Shows the loading screen at the level's world, then builds the level on a later update.
     */
    public void loadGameScene(final Engine mEngine, int level) {
        // Stored first because GameScene reads the level in its constructor, which runs inside the
        // timer below.
        ResourcesManager.getInstance().currentLevelForLoading = level;
        LoadingScene loadingScene = new LoadingScene();
        setScene(loadingScene);
        loadingScene.changeFrame();
        // Deferred 0.1 s so that frames showing the loading screen are drawn before the level's
        // art and physics are built. The handler unregisters itself so it fires once, and setScene
        // then disposes the loading scene.
        mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                ResourcesManager.getInstance().loadGameResources();
                setScene(new GameScene());
            }
        }));
    }

    public void restartGameScene(Engine mEngine, int level) {
        loadGameScene(mEngine, level);
    }
}
