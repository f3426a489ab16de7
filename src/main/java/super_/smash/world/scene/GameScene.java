/*
 * createScene builds everything in one pass: a PhysicsWorld registered as the scene's first update
 * handler, the player, the level objects parsed from the asset, a contact listener and a level
 * handler, then the HUD and a modal countdown. The contact listener only records which platforms
 * the player touched; the level handler, registered after the physics world, acts on them after
 * each step and then handles coins, the finish and a fall. currentLevelForLoading in
 * ResourcesManager selects the level, gameScene points back here, and setLevelSelectWorld tells
 * level select where to open on leaving.
 */
package super_.smash.world.scene;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import super_.smash.world.R;
import super_.smash.world.base.BaseScene;
import super_.smash.world.extras.GameCompleteWindow;
import super_.smash.world.extras.LevelCompleteWindow;
import super_.smash.world.manager.SceneManager;
import super_.smash.world.object.MovingPlatform;
import super_.smash.world.object.Player;

/**
 * One level, read from assets/levels.txt: ground, platforms, triggered platforms, coins and a
 * finish. It starts after the countdown; HUD buttons run and jump the player. A fall ends in
 * game over, the finish opens the level complete window (the game complete window after the
 * last level) with the level's score: 100 a coin of the level.
 * Fields have no initializers: createScene runs in the super constructor, before them.
 */
public class GameScene extends BaseScene {
    /**
     * These serve both as the names shown in the HUD and as the keys looked up in
     * in_app_billing_prefs, in this order.
     */
    private static final String[] STORE_ITEMS = {"mushroom", "flower", "star", "hidden_block"};

    public Player player;
    /**
     * Starts false and is never set true in this class; until something outside sets it, the HUD
     * buttons ignore input. The finish and a fall set it back to false.
     */
    public boolean gameStarted;
    /** The coin purse, from the saved one on. */
    public int coinsCollected;

    private int currentLevel;
    private int score;
    /**
     * Grows by 100 for each coin loadLevel parses, so score equals it once every coin is taken.
     */
    private int maxScore;
    private boolean levelFinished;
    private PhysicsWorld physicsWorld;
    private HUD hud;
    private Text coinsText;
    private Text itemsText;
    private Sprite finish;
    private List<Sprite> coins;
    private List<MovingPlatform> touchedPlatforms;

    @Override
    public void createScene() {
        currentLevel = resourcesManager.currentLevelForLoading;
        resourcesManager.gameScene = this;
        resourcesManager.gameFinishedInApp = false;
        // Private prefs; the purse starts at 0 when the key is absent, and coins picked up here
        // add to it.
        coinsCollected = activity.getSharedPreferences("play_games", 0).getInt("coinsCollectedGP", 0);
        coins = new ArrayList<>();
        touchedPlatforms = new ArrayList<>();

        attachChild(new Sprite(600, 352, 1200, 704, resourcesManager.load_screen_region, vbom));
        physicsWorld = new PhysicsWorld(new Vector2(0, -20), false);
        registerUpdateHandler(physicsWorld);
        // The player is built before loadLevel because each platform takes it, and attached after
        // the level so it is drawn over the level's sprites.
        player = new Player(100, 200, resourcesManager.player_region, vbom, physicsWorld);
        loadLevel();
        attachChild(player);
        physicsWorld.setContactListener(createContactListener());
        registerUpdateHandler(createLevelHandler());

        camera.setChaseEntity(player);
        createHUD();

        // The HUD is moved off the screen until the countdown is over.
        hud.setY(-704);
        CountDownScene countDown = new CountDownScene(resourcesManager, vbom, this, resourcesManager.game_music);
        // Modal for update and touch: while the countdown is the child scene, this scene's physics
        // and handlers do not run and touches go to the countdown.
        setChildScene(countDown, false, true, true);
        countDown.start(this, resourcesManager.game_music, currentLevel);
    }

    private void loadLevel() {
        FixtureDef fixture = PhysicsFactory.createFixtureDef(1, 0, 0.5f);
        float levelWidth = 1200;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("levels.txt"), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] objects = line.split(";");
                // A # line is skipped before parseInt sees it, and so is a line for another level.
                // Every matching line is read, so one level may span several lines. A first field
                // that is not an integer throws NumberFormatException, which is not caught here.
                if (line.startsWith("#") || Integer.parseInt(objects[0].trim()) != currentLevel) continue;
                for (int i = 1; i < objects.length; i++) {
                    // Fields are split on single spaces into kind, x, then kind-specific values;
                    // for example, "c 400 150" is a coin at (400, 150). An unknown kind is
                    // ignored.
                    String[] o = objects[i].trim().split(" ");
                    float x = Float.parseFloat(o[1]);
                    switch (o[0]) {
                        case "g":
                            float width = Float.parseFloat(o[2]);
                            // For example, "g 0 800" gives an 800 px wide piece centred at x 400,
                            // 64 tall with its top at y 64, and levelWidth becomes max(1200, 800)
                            // = 1200.
                            Sprite ground = new Sprite(x + width / 2, 32, width, 64, resourcesManager.ground_region, vbom);
                            PhysicsFactory.createBoxBody(physicsWorld, ground, BodyDef.BodyType.StaticBody, fixture);
                            attachChild(ground);
                            levelWidth = Math.max(levelWidth, x + width);
                            break;
                        case "p":
                        case "t":
                            // The fields are x, y and the back-and-forth distance; p builds a
                            // plain MovingPlatform, and t builds a TriggeredPlatform, which is
                            // also given this scene.
                            float y = Float.parseFloat(o[2]), distance = Float.parseFloat(o[3]);
                            attachChild(o[0].equals("p")
                                    ? new MovingPlatform(x, y, resourcesManager.platform_region, vbom, 0, physicsWorld, BodyDef.BodyType.KinematicBody, fixture, camera, 0, player, distance, currentLevel)
                                    : new TriggeredPlatform(this, x, y, resourcesManager.triggered_platform_region, vbom, 0, physicsWorld, BodyDef.BodyType.KinematicBody, fixture, camera, 0, player, distance, currentLevel));
                            break;
                        case "c":
                            Sprite coin = new Sprite(x, Float.parseFloat(o[2]), resourcesManager.coin_region, vbom);
                            coins.add(coin);
                            attachChild(coin);
                            maxScore += 100;
                            break;
                        case "f":
                            finish = new Sprite(x, 64 + resourcesManager.finish_region.getHeight() / 2, resourcesManager.finish_region, vbom);
                            attachChild(finish);
                            break;
                    }
                }
            }
        } catch (IOException e) {
            // A missing or unreadable asset ends the scene's construction, with the level number
            // in the message.
            throw new IllegalStateException("No level " + currentLevel, e);
        }
        // The bounds run from 0 to the furthest ground end, so the chasing camera stops at the
        // level's edges; the width is never below 1200.
        camera.setBounds(0, 0, levelWidth, 704);
        camera.setBoundsEnabled(true);
    }

    /** Keeps the platforms the player touched for the level handler. */
    private ContactListener createContactListener() {
        return new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                Object a = contact.getFixtureA().getBody().getUserData(), b = contact.getFixtureB().getBody().getUserData();
                if (a == player || b == player) {
                    Object other = a == player ? b : a;
                    // Only MovingPlatform instances, of any subclass, are kept; ground contacts
                    // are ignored. Box2D locks the world during a step's callbacks, so Collided is
                    // deferred to the level handler.
                    if (other instanceof MovingPlatform) touchedPlatforms.add((MovingPlatform) other);
                }
            }

            @Override
            public void endContact(Contact contact) {
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
            }
        };
    }

    /** After each physics step: touched platforms, coins, the finish and a fall. */
    private IUpdateHandler createLevelHandler() {
        return new IUpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                // Collided runs here, outside the step, and the list is cleared so that each begun
                // contact is handled once.
                for (MovingPlatform platform : touchedPlatforms) platform.Collided();
                touchedPlatforms.clear();
                // Iterates over a copy so coins can be removed from the list inside the loop;
                // coins have no bodies, so the test is sprite overlap.
                for (Sprite coin : new ArrayList<>(coins)) {
                    if (player.collidesWith(coin)) {
                        coins.remove(coin);
                        coin.detachSelf();
                        // score counts only this level's coins, while coinsCollected counts the
                        // whole purse.
                        score += 100;
                        coinsCollected++;
                        addToCoin();
                    }
                }
                // The finish is checked first, and levelFinished stops both checks from repeating.
                // A fall is the player's centre dropping below y -100, under the ground's bottom
                // at 0.
                if (!levelFinished && !player.dead && player.collidesWith(finish)) {
                    finishLevel();
                } else if (!player.dead && !levelFinished && player.getY() < -100) {
                    player.dead = true;
                    gameStarted = false;
                    setChildScene(new GameOverScene(camera, resourcesManager, vbom, GameScene.this, engine, currentLevel,
                            activity.getString(R.string.game_over)), false, true, true);
                }
            }

            @Override
            public void reset() {
            }
        };
    }

    private void finishLevel() {
        levelFinished = true;
        gameStarted = false;
        player.setDirection(0);
        // levelscount is read as a number; when the current level equals it, the game complete
        // window opens instead.
        if (currentLevel == Integer.parseInt(activity.getString(R.string.levelscount))) {
            new GameCompleteWindow(vbom).display(this, camera, currentLevel, score, maxScore, coinsCollected, 0, 0, 0);
        } else {
            new LevelCompleteWindow(vbom).display(this, camera, currentLevel, score, maxScore, coinsCollected, 0, 0, 0);
        }
    }

    private void createHUD() {
        hud = new HUD();
        // A Text's capacity is fixed by the string it is built with, so the ten-digit placeholder
        // leaves room for a purse of up to ten digits. addToCoin puts in the real value just
        // below.
        hud.attachChild(coinsText = new Text(200, 660, resourcesManager.fontSmall, activity.getString(R.string.coins_title) + " 0000000000", vbom));
        String allItems = activity.getString(R.string.items);
        for (String item : STORE_ITEMS) allItems += " " + item;
        // Built with every item name so the Text has room for any set of items the player owns.
        hud.attachChild(itemsText = new Text(650, 660, resourcesManager.fontSmall, allItems, vbom));
        addToCoin();
        updateInAppBillingEvents();

        hudButton(100, 80, resourcesManager.left_button_region, -1);
        hudButton(250, 80, resourcesManager.right_button_region, 1);
        hudButton(1100, 80, resourcesManager.jump_button_region, 0);
        ButtonSprite store = new ButtonSprite(1110, 540, resourcesManager.hud_store_button_region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                // The store opens only on release during play. The player is stopped and the HUD
                // moved away first. (currentLevel - 1) / 20 gives the world: level 21 gives 1,
                // level 20 gives 0.
                if (pSceneTouchEvent.isActionUp() && gameStarted) {
                    player.setDirection(0);
                    hud.setY(-704);
                    resourcesManager.game_music.pause();
                    setChildScene(new StoreScene(camera, resourcesManager, vbom, GameScene.this, engine, true,
                            (currentLevel - 1) / 20, resourcesManager.game_music, false), false, true, true);
                }
                return true;
            }
        };
        hud.attachChild(store);
        hud.registerTouchArea(store);
        // A touch that goes down on a button keeps reaching it after sliding off, so its release
        // still stops the run.
        hud.setTouchAreaBindingOnActionDownEnabled(true);
        camera.setHUD(hud);
    }

    /** A direction of -1 or 1 runs while held; 0 jumps. */
    private void hudButton(float x, float y, ITiledTextureRegion region, final int direction) {
        ButtonSprite button = new ButtonSprite(x, y, region, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (!gameStarted) return true;
                if (direction == 0) {
                    // Jumps once per press; Player.jump ignores it unless the player is standing
                    // on something.
                    if (pSceneTouchEvent.isActionDown()) player.jump();
                } else if (pSceneTouchEvent.isActionDown()) {
                    player.setDirection(direction);
                } else if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
                    player.setDirection(0);
                }
                return true;
            }
        };
        hud.attachChild(button);
        hud.registerTouchArea(button);
    }

    public void addToCoin() {
        coinsText.setText(activity.getString(R.string.coins_title) + " " + coinsCollected);
    }

    /** Shows the store items the player owns. */
    public void updateInAppBillingEvents() {
        SharedPreferences owned = activity.getSharedPreferences("in_app_billing_prefs", 0);
        String items = activity.getString(R.string.items);
        for (String item : STORE_ITEMS) {
            // Owned items are appended in STORE_ITEMS order; for example, owning flower and star
            // gives the label followed by " flower star".
            if (owned.getBoolean(item, false)) items += " " + item;
        }
        itemsText.setText(items);
    }

    /** Leaves the level: the scene is emptied; its physics goes when SceneManager disposes it. */
    public void unloadScene() {
        resourcesManager.gameScene = null;
        resourcesManager.game_music.pause();
        resourcesManager.unloadScene(this);
    }

    /** Back to level select on this level's world. */
    @Override
    public void onBackKeyPressed() {
        camera.setHUD(null);
        camera.setChaseEntity(null);
        camera.setCenter(600, 352);
        // Set before level select is built so it opens on this level's world, using the same
        // formula as the store button.
        resourcesManager.setLevelSelectWorld = (currentLevel - 1) / 20;
        // The textures go before the switch; the switch then disposes this scene and its physics.
        resourcesManager.unloadGameTextures();
        unloadScene();
        SceneManager.getInstance().loadLevelSelectScene(engine);
    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_GAME;
    }

    @Override
    public void disposeScene() {
        physicsWorld.dispose();
    }

    @Override
    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        return false;
    }
}
