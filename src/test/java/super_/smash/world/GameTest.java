package super_.smash.world;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import gameserver.GameServer;

import super_.smash.world.manager.ResourcesManager;
import super_.smash.world.manager.SceneManager;
import super_.smash.world.scene.GameScene;

/** Starts the game as its launcher does, and taps and waits as a player would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected GameActivity activity;
    protected Engine engine;
    private GameServer gameServer;

    @Before
    public void startGame() {
        // ResourcesManager is reached through a single instance that can outlive an activity, so
        // this field is reset before each start.
        ResourcesManager.getInstance().setLevelSelectWorld = -1;
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        engine = activity.getEngine();
    }

    @After
    public void stopGameServer() {
        // Null when the test never started one.
        if (gameServer != null) gameServer.stop();
    }

    /** Runs the stand-in server of stubs/game-server on the port of the game's settings. */
    protected GameServer startGameServer() throws IOException {
        // Uri.getPort gives -1 when server_url names no port.
        return gameServer = GameServer.start(Uri.parse(activity.getString(R.string.server_url)).getPort());
    }

    protected static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Lets the game run, 60 updates a second. */
    protected static void run(float seconds) {
        // Advances the looper's clock; the engine ticks every 16 ms, (long) of 1000/60, so one
        // second gives 62 updates rather than 60, and 0.05 s about three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** A tap at a point of the camera's view, from its lower left corner. */
    protected void tap(float x, float y) {
        engine.onTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_DOWN));
        engine.onTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_UP));
        // Lets the engine tick, so work the tap queued with runOnUpdateThread runs before the
        // caller checks.
        run(0.05f);
    }

    /** A tap on an entity of the current scene. */
    protected void tap(Entity entity) {
        float[] at = entity.getSceneCenterCoordinates();
        // Turns scene coordinates into the camera's; onTouchEvent adds the camera's corner back.
        tap(at[0] - engine.getCamera().getXMin(), at[1] - engine.getCamera().getYMin());
    }

    protected Scene scene() {
        return engine.getScene();
    }

    /** Opens a level as level select does, and waits for its countdown to end. */
    protected GameScene playLevel(int level) {
        ResourcesManager.getInstance().currentLevelForLoading = level;
        SceneManager.getInstance().loadGameScene(engine, level);
        run(3);
        return (GameScene) scene();
    }

    /** Puts the player at a point of the level. */
    protected static void movePlayer(GameScene game, float x, float y) {
        // Box2D bodies use metres, and 32 pixels to the metre is AndEngine's default ratio, so
        // 640,96 puts the body at 20,3.
        game.player.getBody().setTransform(x / 32, y / 32, 0);
        // Zeroed so the body does not carry its old speed to the new place.
        game.player.getBody().setLinearVelocity(0, 0);
    }
}
