/*
 * Drives the running game the way a player would, using GameTest's helpers: taps given in view
 * coordinates, then lets time pass on the main looper. Each test writes the shared preferences it
 * needs before opening the scene that shows them, and then checks the resulting scene, dialog,
 * toast or preferences. The tests cover the first-run notice, level select and its paging, the
 * coin store, coin packs behind IabHelper's test switch, and redeeming coins to a local game
 * server. They also cover the confirm window that clears progress, and Post sending form fields to
 * a throwaway HTTP server.
 */
package super_.smash.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.vending.billing.IabHelper;
import com.pelvedex.imotracking.ImoServerTest;
import com.sun.net.httpserver.HttpServer;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gameserver.GameServer;

import super_.smash.world.extras.ConfirmWindowBase;
import super_.smash.world.manager.ResourcesManager;
import super_.smash.world.scene.GameScene;
import super_.smash.world.scene.LevelSelectScene;
import super_.smash.world.scene.LoadingScene;
import super_.smash.world.scene.MainMenuScene;
import super_.smash.world.scene.StoreScene;

public class GameStartTest extends GameTest {

    /**
     * The cast throws ClassCastException if the tap at 600,300 does not leave a LevelSelectScene
     * as the engine's scene.
     */
    private LevelSelectScene openLevelSelect() {
        tap(600, 300);
        return (LevelSelectScene) scene();
    }

    /** The tiled sprite (a level button or stars) at a point of level select's first view. */
    private TiledSprite buttonAt(float x, float y) {
        // Positions are scene coordinates, so buttons past the visible view, such as those at 1500
        // or 2700, are found too. The first sprite whose centre lies within 1 unit on both axes
        // wins, and null comes back when none does.
        for (Entity e : findAll(scene())) {
            float[] at = e.getSceneCenterCoordinates();
            if (Math.abs(at[0] - x) < 1 && Math.abs(at[1] - y) < 1) return (TiledSprite) e;
        }
        return null;
    }

    /**
     * Walks depth first, adding a parent before its descendants, and recurses through every child
     * whether or not it is a TiledSprite. The cast assumes every child in the tree is an Entity.
     */
    private static List<Entity> findAll(Entity root) {
        List<Entity> all = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            Entity child = (Entity) root.getChildByIndex(i);
            if (child instanceof TiledSprite) all.add(child);
            all.addAll(findAll(child));
        }
        return all;
    }

    private StoreScene openStore(int coins) {
        // The coin count is written before level select opens, so the store opened from it sees
        // this balance.
        prefs("play_games").edit().putInt("coinsCollectedGP", coins).commit();
        openLevelSelect();
        tap(1080, 120);
        return (StoreScene) scene().getChildScene();
    }

    @Test
    public void theNoticeShowsOnFirstStartOnlyAndItsOkStoresThat() {
        // The notice comes from the startGame that ran before this test, and the test expects it
        // over the main menu.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertTrue(scene() instanceof MainMenuScene);
        notice.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Gives the click's work time to run before the preference is read.
        run(0.1f);
        assertFalse(prefs("cookie_google_play_policy").getBoolean("isFirstRun", true));
        // A second start creates a new activity. Getting the same latest dialog back shows that no
        // new notice was built.
        startGame();
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void levelSelectLocksUnlocksShowsStarsAndMovesByOneWorld() {
        // Progress for world 0 is kept under points0 as entries ended by semicolons. The asserts
        // below fix the tile index each level button (y 590) and star sprite (y 540) shows for
        // these two entries and for world 1 marked unlocked.
        prefs("levels").edit().putString("points0", "100,1;300,3;").commit();
        prefs("in_app_billing_prefs").edit().putBoolean("world_unlocked1", true).commit();
        openLevelSelect();
        assertEquals(0, buttonAt(300, 590).getCurrentTileIndex());
        assertEquals(0, buttonAt(600, 590).getCurrentTileIndex());
        assertEquals(2, buttonAt(750, 590).getCurrentTileIndex());
        assertEquals(0, buttonAt(300, 540).getCurrentTileIndex());
        assertEquals(2, buttonAt(450, 540).getCurrentTileIndex());
        assertEquals(0, buttonAt(1500, 590).getCurrentTileIndex());
        assertEquals(2, buttonAt(1650, 590).getCurrentTileIndex());
        assertEquals(2, buttonAt(2700, 590).getCurrentTileIndex());

        TiledSprite next = buttonAt(1120, 370);
        // Two taps page two worlds on, and the half second that follows lets the move settle
        // before the next tap.
        tap(next);
        tap(next);
        run(0.5f);
        // Engine adds the camera's left edge to view taps. After paging, the same view point
        // therefore lands on a button further along the scene, which opens the loading scene for
        // level 21.
        tap(300, 590);
        assertTrue(scene() instanceof LoadingScene);
        assertEquals(21, ResourcesManager.getInstance().currentLevelForLoading);
        assertEquals(1225, ((Entity) scene().getChildByIndex(0)).getX(), 0);
        // Lets loading finish so the game scene replaces the loading scene.
        run(0.2f);
        assertTrue(scene() instanceof GameScene);
    }

    @Test
    public void theStoreBuysWithEnoughCoinsAndRefusesWithTooFew() {
        openStore(250);
        // Buying at 150,250 with 250 coins leaves 50, so this item costs 200 and sets its flag.
        // The next item, at 410,250, is refused with 50 coins: the balance stays and only a toast
        // is shown.
        tap(150, 250);
        assertEquals(50, prefs("play_games").getInt("coinsCollectedGP", 0));
        assertTrue(prefs("in_app_billing_prefs").getBoolean("mushroom", false));
        tap(410, 250);
        assertEquals(50, prefs("play_games").getInt("coinsCollectedGP", 0));
        assertFalse(prefs("in_app_billing_prefs").getBoolean("flower", false));
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCoinPackStaysUnpaidUnlessPaid() {
        openStore(10);
        // Without the pays switch the purchase does not complete and the 10 coins stay. With it,
        // the balance goes to 310, so the pack adds 300.
        tap(1450, 250);
        assertEquals(10, prefs("play_games").getInt("coinsCollectedGP", 0));
        IabHelper.setPaysForTest(true);
        try {
            tap(1450, 250);
        } finally {
            // The switch is static, so it is reset in finally to keep a failed tap from leaking it
            // into later tests.
            IabHelper.setPaysForTest(false);
        }
        assertEquals(310, prefs("play_games").getInt("coinsCollectedGP", 0));
    }

    @Test
    public void aSignedInUsersRedeemEmptiesThePurseIntoTheAccount() throws Exception {
        GameServer server = startGameServer();
        // A stored username changes the same tap: the whole purse of 100 goes to the server
        // account, the balance drops to 0 and the item flag stays unset.
        prefs("play_games").edit().putString("username", "player7").commit();
        openStore(100);
        tap(150, 250);
        assertEquals(0, prefs("play_games").getInt("coinsCollectedGP", -1));
        assertFalse(prefs("in_app_billing_prefs").getBoolean("mushroom", false));
        // Polls until the server holds the account, since the tap returns before the upload has
        // arrived.
        ImoServerTest.waitFor(() -> server.accounts.containsKey("player7"));
        assertEquals(Integer.valueOf(100), server.accounts.get("player7"));
    }

    @Test
    public void theConfirmWindowClearsProgressOnConfirmAndClosesOnCancel() {
        prefs("levels").edit().putString("points0", "100,1;").commit();
        LevelSelectScene levels = openLevelSelect();
        Entity all = new Entity();
        ConfirmWindowBase confirm = new ConfirmWindowBase(activity.getVertexBufferObjectManager(), levels, all);
        confirm.display(levels, engine.getCamera());
        // Child 2 is tapped as cancel. Once the window is detached, the tap on child 1 reads its
        // position in the window's own frame, and points0 staying unchanged shows progress was not
        // cleared.
        tap((Entity) confirm.getChildByIndex(2));
        run(0.1f);
        assertNull(confirm.getParent());
        tap((Entity) confirm.getChildByIndex(1));
        assertEquals("100,1;", prefs("levels").getString("points0", null));

        confirm = new ConfirmWindowBase(activity.getVertexBufferObjectManager(), levels, all);
        confirm.display(levels, engine.getCamera());
        // Tapping child 1 on a fresh window clears points0 and replaces level select with a new
        // LevelSelectScene.
        tap((ButtonSprite) confirm.getChildByIndex(1));
        assertNull(prefs("levels").getString("points0", null));
        assertTrue(scene() instanceof LevelSelectScene && scene() != levels);
    }

    @Test
    public void postSendsItsFieldsAndParsesTheAnswer() throws Exception {
        final List<String> received = new ArrayList<>();
        // Port 0 lets the system pick a free port. The handler records the method and body of each
        // request and answers with fixed JSON.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"coins\":15}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            // The expected body shows the form encoding: the space in a b is sent as a plus, and
            // the null value gives its bare name with no equals sign.
            List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("username", "a b"),
                    new BasicNameValuePair("credits", "15"), new BasicNameValuePair("mac_address", null));
            JSONObject answer = new Post().getJSONFromUrl("http://localhost:" + server.getAddress().getPort() + "/t", params);
            assertEquals(15, answer.getInt("coins"));
            assertEquals(Arrays.asList("POST username=a+b&credits=15&mac_address"), received);
        } finally {
            server.stop(0);
        }
    }
}
