/*
 * Plays levels through the game's scenes using the GameTest helpers: taps at points of the view,
 * time advanced with run, and players placed directly. Each test then checks the scene shown,
 * saved preferences, posted scores and the texts of windows and the HUD. The tests cover the
 * countdown, a triggered platform, the finish window and its buttons, the last level, game over
 * with the store, and buying in the store.
 */
package super_.smash.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.google.android.gms.games.Games;
import com.pelvedex.imotracking.ImoServerTest;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.junit.Test;

import gameserver.GameServer;

import super_.smash.world.extras.GameCompleteWindow;
import super_.smash.world.extras.LevelCompleteWindow;
import super_.smash.world.manager.ResourcesManager;
import super_.smash.world.object.MovingPlatform;
import super_.smash.world.scene.CountDownScene;
import super_.smash.world.scene.GameOverScene;
import super_.smash.world.scene.GameScene;
import super_.smash.world.scene.LevelSelectScene;
import super_.smash.world.scene.LoadingScene;
import super_.smash.world.scene.StoreScene;

public class GameLevelTest extends GameTest {

    /**
     * Looks only at direct children and returns the first one of the type, or null.
     */
    private static <T> T child(Entity parent, Class<T> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            IEntity child = parent.getChildByIndex(i);
            if (type.isInstance(child)) return type.cast(child);
        }
        return null;
    }

    /**
     * Joins the texts of direct Text children, each followed by '|', for example "Coins:
     * 100|Items: mushroom|".
     */
    private static String texts(Entity parent) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < parent.getChildCount(); i++) {
            IEntity child = parent.getChildByIndex(i);
            if (child instanceof Text) all.append(((Text) child).getText()).append('|');
        }
        return all.toString();
    }

    /** The level's finish, reached after the coins before it. */
    private LevelCompleteWindow finish(GameScene game, float x) {
        // The player is set at height 120, and half a second gives the finish window time to be
        // added to the scene.
        movePlayer(game, x, 120);
        run(0.5f);
        return child(game, LevelCompleteWindow.class);
    }

    @Test
    public void aLevelStartsWithTheCountdownAndPlayBeginsWhenTheBarsAreGone() {
        ResourcesManager.getInstance().currentLevelForLoading = 1;
        tap(600, 300);
        tap(300, 590);
        run(0.2f);
        GameScene game = (GameScene) scene();
        assertTrue(game.getChildScene() instanceof CountDownScene);
        // Play has not begun 2 s into the countdown, but by 2.7 s it has and the countdown's child
        // scene is gone.
        run(2);
        assertFalse(game.gameStarted);
        run(0.7f);
        assertTrue(game.gameStarted);
        assertNull(game.getChildScene());
        assertEquals(0, engine.getCamera().getHUD().getY(), 0);
        float x = game.player.getX();
        // A press held at 250:80 with no release must move the player more than 50 units in 0.5 s.
        engine.onTouchEvent(TouchEvent.obtain(250, 80, TouchEvent.ACTION_DOWN));
        run(0.5f);
        assertTrue(game.player.getX() > x + 50);
    }

    @Test
    public void aLivingPlayerLandingOnATriggeredPlatformMakesItFallAndJumpsOffItOnlyOnce() {
        GameScene game = playLevel(1);
        MovingPlatform platform = null;
        for (int i = 0; i < game.getChildCount(); i++)
            if (game.getChildByIndex(i).getClass().getSimpleName().equals("TriggeredPlatform")) platform = (MovingPlatform) game.getChildByIndex(i);
        // A dead player landing must leave the platform kinematic. Only a living player turns it
        // dynamic, after which it drops below 120.
        game.player.dead = true;
        movePlayer(game, platform.getX(), 230);
        run(1);
        assertEquals(BodyDef.BodyType.KinematicBody, platform.body.getType());
        game.player.dead = false;
        movePlayer(game, platform.getX(), 230);
        run(1);
        assertEquals(BodyDef.BodyType.DynamicBody, platform.body.getType());
        assertTrue(platform.getY() < 120);

        // The first tap jumps and the player is above 200 after 0.85 s. A second tap in the air
        // must not lift the player again, so y must have fallen.
        tap(1100, 80);
        run(0.85f);
        float y = game.player.getY();
        assertTrue(y > 200);
        tap(1100, 80);
        run(0.2f);
        assertTrue("a jump in the air", game.player.getY() < y);
    }

    @Test
    public void theFinishSavesScoreStarsAndTotalsPostsTheLevelAndCountsToANewHighScore() throws Exception {
        // The game server and the API client must be up before the finish so that the score post
        // and the leaderboard entry happen.
        GameServer server = startGameServer();
        ResourcesManager.getInstance().mGoogleApiClient.connect();
        GameScene game = playLevel(1);
        // Reaching x 700 first collects the coin before the finish. That gives the saved "100,1;"
        // (score 100, 1 star) and a coin count of 1.
        movePlayer(game, 700, 120);
        run(0.3f);
        LevelCompleteWindow window = finish(game, 1960);
        assertEquals("100,1;", prefs("levels").getString("points0", ""));
        assertEquals(100, prefs("play_games").getInt("totalScoreGP", 0));
        assertEquals(1, prefs("play_games").getInt("coinsCollectedGP", 0));
        assertEquals(Long.valueOf(100), Games.Leaderboards.scores.get("leaderboard_high_score"));
        ImoServerTest.waitFor(() -> server.scorePosts.containsKey("1"));
        assertEquals(Integer.valueOf(1), server.scorePosts.get("1"));
        run(2.5f);
        assertTrue(texts(window).contains("New high score!"));

        // Showing the window again with a score of 400 raises the saved entry to "400,3;". A later
        // score of 300 leaves it as it is, so only the best score is kept.
        window.display(game, engine.getCamera(), 1, 400, 500, 1, 0, 0, 0);
        assertEquals("400,3;", prefs("levels").getString("points0", ""));
        window.display(game, engine.getCamera(), 1, 300, 500, 1, 0, 0, 0);
        assertEquals("400,3;", prefs("levels").getString("points0", ""));
    }

    @Test
    public void afterTheDelayTheButtonsRestartGoToLevelSelectAndLoadTheNextLevel() {
        // Each button gets a fresh level 21. A tap before the 2.5 s delay does nothing, as the
        // unchanged scene shows, and the same tap after it acts.
        for (float button : new float[]{400, 600, 800}) {
            GameScene game = playLevel(21);
            finish(game, 1960);
            tap(button, 62);
            assertSame(game, scene());
            run(2.5f);
            tap(button, 62);
            if (button == 600) {
                assertTrue(scene() instanceof LevelSelectScene);
                assertEquals(1225, ((Entity) scene().getChildByIndex(0)).getX(), 0);
            } else {
                assertTrue(scene() instanceof LoadingScene);
                run(0.2f);
                assertTrue(scene() instanceof GameScene);
                // The button at 400 reloads level 21 and the one at 800 loads level 22.
                assertEquals(button == 400 ? 21 : 22, ResourcesManager.getInstance().currentLevelForLoading);
            }
        }
    }

    @Test
    public void finishingTheLastLevelShowsTheGameCompleteWindow() {
        // Level 80 ends in the game-complete window instead of the level-complete one.
        GameScene game = playLevel(80);
        movePlayer(game, 2180, 120);
        run(0.5f);
        GameCompleteWindow window = child(game, GameCompleteWindow.class);
        assertTrue(texts(window).contains("All levels completed!"));
        tap(600, 62);
        assertTrue(scene() instanceof LevelSelectScene);
    }

    @Test
    public void aFallShowsGameOverWhoseButtonsRestartGoToLevelSelectAndOpenTheStore() {
        GameScene game = playLevel(1);
        // Setting the player at 980 and height 150 leads to a fall, and game over shows as a child
        // scene within 1.5 s.
        movePlayer(game, 980, 150);
        run(1.5f);
        Scene over = game.getChildScene();
        assertTrue(over instanceof GameOverScene);
        tap(720, 102);
        assertTrue(scene() instanceof LevelSelectScene);

        game = playLevel(1);
        movePlayer(game, 980, 150);
        run(1.5f);
        tap(720, 602);
        assertTrue(game.getChildScene().getChildScene() instanceof StoreScene);
        // Closing the store returns to game over, whose button at 480:102 restarts through the
        // loading scene into a new GameScene.
        tap(600, 85);
        tap(480, 102);
        assertTrue(scene() instanceof LoadingScene);
        run(0.2f);
        assertNotSame(game, scene());
    }

    @Test
    public void closingTheStoreInALevelUpdatesTheHudCoinsAndOwnedItems() {
        // Starting with 300 coins, the purchase at 150:250 leaves 100 in the HUD and lists the
        // mushroom.
        prefs("play_games").edit().putInt("coinsCollectedGP", 300).commit();
        GameScene game = playLevel(1);
        tap(1110, 540);
        assertTrue(game.getChildScene() instanceof StoreScene);
        tap(150, 250);
        tap(600, 85);
        String hud = texts(engine.getCamera().getHUD());
        assertTrue(hud, hud.contains("Coins: 100|Items: mushroom|"));
        assertEquals(0, engine.getCamera().getHUD().getY(), 0);
    }
}
