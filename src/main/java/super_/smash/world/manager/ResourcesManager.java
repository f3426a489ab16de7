/*
 * A single shared instance holds the engine, activity, camera and vertex buffer manager that
 * prepareManager stores, and the scenes read their art, fonts, sounds and cross-scene flags from
 * it. Art is split over three texture atlases: one for the menu, one for level select and one for
 * the level. Level select and the level each have their own unload method. prepareManager must run
 * before any load method, and loadMenuResources must run before the other two, because only it
 * sets the factory's asset base path.
 */
package super_.smash.world.manager;

import android.graphics.Color;

import com.google.android.gms.common.api.GoogleApiClient;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import super_.smash.world.GameActivity;
import super_.smash.world.scene.GameScene;
import super_.smash.world.scene.LevelSelectScene;
import super_.smash.world.scene.StoreScene;

/**
 * Holds what every scene shares: the engine, activity, camera, the art, fonts and sounds of
 * assets/gfx, and the game's state between scenes.
 */
public class ResourcesManager {
    /**
     * Created eagerly when the class loads; engine, activity, camera and vbom stay null until
     * prepareManager fills them.
     */
    private static final ResourcesManager INSTANCE = new ResourcesManager();

    public Engine engine;
    public GameActivity activity;
    public BoundCamera camera;
    public VertexBufferObjectManager vbom;
    public GoogleApiClient mGoogleApiClient;

    public final float dialogrectwidth = 700;
    public final float dialogrectheight = 600;

    // Shared by the menu, the store and the windows
    private BitmapTextureAtlas menuTextureAtlas;
    /**
     * Each region is a strip of frames in one row; two-frame buttons give ButtonSprite its normal
     * and pressed looks, and store_icons.png is cut into nine.
     */
    public ITiledTextureRegion load_screen_region, play_button_region, store_button_region, restart_button_region,
            selectlevel_button_region, arrow150_button_region, achievements_button_region, leaderboards_button_region,
            confirmbutton_region, cancelbutton_region, buyButton, storeIcons;
    /**
     * Three sizes of one bold white face: font at 50, fontSmall at 32 (the level's HUD text) and
     * fontLoad at 60 (the menu title).
     */
    public Font font, fontSmall, fontLoad;
    public Sound bubble_sound, highScore_sound;
    public Music menu_music, game_music, bossFightSound;

    // Level select
    private BitmapTextureAtlas levelSelectTextureAtlas;
    public ITiledTextureRegion back_button_region, resetlevels_button_region, change_button_region, blank_button_region,
            castle_lvlselect_region, stars_levelselect_region;

    // The level
    private BitmapTextureAtlas gameTextureAtlas;
    public ITiledTextureRegion player_region, platform_region, triggered_platform_region, ground_region, coin_region,
            finish_region, left_button_region, right_button_region, jump_button_region, hud_store_button_region,
            complete_stars_region;

    /**
     * GameScene sets this while it builds itself and clears it in unloadScene, so a non-null value
     * means a level was built and not yet left.
     */
    public GameScene gameScene;
    public LevelSelectScene lvlSelectScene;
    public StoreScene storeScene;
    public boolean storeOpened;
    public boolean gameFinishedInApp;
    public boolean checkpointReached;
    public boolean rateLater;
    public boolean isBossFight;
    public boolean isThirdPartyStoreVersion;
    /**
     * SceneManager.loadGameScene writes this before any scene is built, and GameScene reads it in
     * its constructor, so it must hold the level before new GameScene() runs.
     */
    public int currentLevelForLoading;
    /** The world level select opens on once; -1 lets it follow the progress. */
    public int setLevelSelectWorld = -1;

    public static ResourcesManager getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before any load method or scene. region() and the fonts read assets through
     * activity, and SceneManager switches scenes through engine.
     */
    public static void prepareManager(Engine engine, GameActivity activity, BoundCamera camera, VertexBufferObjectManager vbom) {
        getInstance().engine = engine;
        getInstance().activity = activity;
        getInstance().camera = camera;
        getInstance().vbom = vbom;
    }

    /**
     * Cuts file into the given number of equal-width frames in a single row; for example, play.png
     * with 2 gives a two-frame button. The frames go into atlas, which must be loaded afterwards
     * to upload them.
     */
    private ITiledTextureRegion region(BitmapTextureAtlas atlas, String file, int columns) {
        return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, activity, file, columns, 1);
    }

    public void loadMenuResources() {
        // The base path is factory-wide state; the level select and level loaders set no path of
        // their own and rely on it being set here first.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        menuTextureAtlas = new BitmapTextureAtlas();
        load_screen_region = region(menuTextureAtlas, "load_screen.png", 1);
        play_button_region = region(menuTextureAtlas, "play.png", 2);
        store_button_region = region(menuTextureAtlas, "store.png", 2);
        restart_button_region = region(menuTextureAtlas, "restart.png", 2);
        selectlevel_button_region = region(menuTextureAtlas, "levels.png", 2);
        arrow150_button_region = region(menuTextureAtlas, "next.png", 2);
        achievements_button_region = region(menuTextureAtlas, "awards.png", 2);
        leaderboards_button_region = region(menuTextureAtlas, "scores.png", 2);
        confirmbutton_region = region(menuTextureAtlas, "ok.png", 2);
        cancelbutton_region = region(menuTextureAtlas, "cancel.png", 2);
        buyButton = region(menuTextureAtlas, "buy.png", 2);
        storeIcons = region(menuTextureAtlas, "store_icons.png", 9);
        // The atlas is loaded only after all of its regions are added, so every region above is
        // backed by the uploaded texture.
        menuTextureAtlas.load();
        font = FontFactory.createFromAsset(activity.getAssets(), "Roboto-Bold.ttf", 50, Color.WHITE);
        fontSmall = FontFactory.createFromAsset(activity.getAssets(), "Roboto-Bold.ttf", 32, Color.WHITE);
        fontLoad = FontFactory.createFromAsset(activity.getAssets(), "Roboto-Bold.ttf", 60, Color.WHITE);
        bubble_sound = new Sound();
        highScore_sound = new Sound();
        menu_music = new Music();
        game_music = new Music();
        bossFightSound = new Music();
    }

    public void loadLevelSelectResources() {
        levelSelectTextureAtlas = new BitmapTextureAtlas();
        back_button_region = region(levelSelectTextureAtlas, "back.png", 2);
        resetlevels_button_region = region(levelSelectTextureAtlas, "store.png", 2);
        change_button_region = region(levelSelectTextureAtlas, "arrow.png", 2);
        blank_button_region = region(levelSelectTextureAtlas, "level_button.png", 3);
        castle_lvlselect_region = region(levelSelectTextureAtlas, "castle.png", 1);
        stars_levelselect_region = region(levelSelectTextureAtlas, "stars_small.png", 3);
        levelSelectTextureAtlas.load();
    }

    public void loadGameResources() {
        // Rebuilt on every level start, restarts included, so each level gets a freshly loaded
        // atlas even after unloadGameTextures.
        gameTextureAtlas = new BitmapTextureAtlas();
        player_region = region(gameTextureAtlas, "player.png", 1);
        platform_region = region(gameTextureAtlas, "platform.png", 1);
        triggered_platform_region = region(gameTextureAtlas, "triggered.png", 1);
        ground_region = region(gameTextureAtlas, "ground.png", 1);
        coin_region = region(gameTextureAtlas, "coin.png", 1);
        finish_region = region(gameTextureAtlas, "finish.png", 1);
        left_button_region = region(gameTextureAtlas, "hud_left.png", 2);
        right_button_region = region(gameTextureAtlas, "hud_right.png", 2);
        jump_button_region = region(gameTextureAtlas, "hud_jump.png", 2);
        hud_store_button_region = region(gameTextureAtlas, "hud_store.png", 2);
        complete_stars_region = region(gameTextureAtlas, "stars_big.png", 2);
        gameTextureAtlas.load();
    }

    public void unloadGameTextures() {
        // Unloads only the current atlas; the region fields keep their objects until the next
        // loadGameResources replaces them.
        gameTextureAtlas.unload();
    }

    public void unloadLevelSelectTextures() {
        levelSelectTextureAtlas.unload();
    }

    /** Empties a scene that is left, on the update thread, after the touch that leaves it. */
    public void unloadScene(final Scene scene) {
        // Only empties the scene; freeing what the scene owns is left to its disposeScene, which
        // SceneManager calls when it switches.
        engine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                scene.clearChildScene();
                scene.clearTouchAreas();
                // For GameScene this also drops its PhysicsWorld update handler, so that world is
                // no longer stepped.
                scene.clearUpdateHandlers();
                scene.detachChildren();
            }
        });
    }
}
