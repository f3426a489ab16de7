/*
 * Builds and shows the end-of-level panel: a transparent rectangle holding a half-opaque black
 * box, three star sprites and, once display runs, title texts and buttons. display saves the
 * level's result in a per-world preference string and updates running totals in a second
 * preference file. When the API client is connected, display also submits the totals to
 * leaderboards and increments achievements. It then sends a tracking request on a background
 * thread, places the panel at the camera centre and attaches it to the game scene. The restart,
 * select and next handlers read the canExit flag that display sets, so they act only after display
 * has run, and each unloads the scene and hands control to SceneManager.
 */
package super_.smash.world.extras;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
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
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import super_.smash.world.DeviceInfo;
import super_.smash.world.Post;
import super_.smash.world.R;
import super_.smash.world.manager.ResourcesManager;
import super_.smash.world.manager.SceneManager;
import super_.smash.world.scene.GameScene;

public class GameCompleteWindow extends Rectangle {
    public Scene store;
    /**
     * Horizontal middle of the panel in local coordinates, half of dialogrectwidth; texts and
     * buttons are laid out around it.
     */
    private float center;
    private Activity activity;
    private TiledSprite star1, star2, star3;
    /**
     * Best earlier score for this level as read from the saved string; display resets it before
     * each read.
     */
    private String bestScore = "0";
    /**
     * False until display runs; the restart, select and next handlers ignore releases while it is
     * false.
     */
    private boolean canExit = false;
    /**
     * Copied from ResourcesManager in the constructor; display checks it for null and for a
     * connection before any submit.
     */
    GoogleApiClient mGoogleApiClient;

    public GameCompleteWindow(final VertexBufferObjectManager vbom) {
        super(0, 0, ResourcesManager.getInstance().dialogrectwidth, ResourcesManager.getInstance().dialogrectwidth, vbom);
        this.setColor(Color.TRANSPARENT);
        mGoogleApiClient = ResourcesManager.getInstance().mGoogleApiClient;
        activity = ResourcesManager.getInstance().activity;
        final float rectwidth = ResourcesManager.getInstance().dialogrectwidth;
        final float rectheight = ResourcesManager.getInstance().dialogrectheight;
        this.center = rectwidth / 2;
        // Inner box is placed at the panel's middle and uses the full dialog height, giving the
        // visible backdrop.
        final Rectangle rect = new Rectangle(getWidth() / 2, getHeight() / 2, rectwidth, rectheight, vbom);
        rect.setColor(Color.BLACK);
        rect.setAlpha(0.5f); // 50% opacity
        attachChild(rect);
        this.setAlpha(0);

        // Stars are attached at construction, before display adds the texts and buttons on top of
        // them.
        attachStars(vbom);
    }

    /**
     * Places three stars 100 units apart in one row at height 250 in panel coordinates, all from
     * the same tiled region.
     */
    private void attachStars(final VertexBufferObjectManager vbom) {
        star1 = new TiledSprite(350, 250, ResourcesManager.getInstance().complete_stars_region, vbom);
        star2 = new TiledSprite(450, 250, ResourcesManager.getInstance().complete_stars_region, vbom);
        star3 = new TiledSprite(550, 250, ResourcesManager.getInstance().complete_stars_region, vbom);
        attachChild(star1);
        attachChild(star2);
        attachChild(star3);
    }

    /**
     * Builds five buttons for the finished level. Each handler plays the bubble sound on press and
     * acts on a release only after a press on the same button, through its own canExecute flag.
     * The select, achievements and leaderboards buttons are attached and registered with the scene
     * at the end of this method.
     */
    private void attachButtons(final ResourcesManager rmanager, final GameScene scene, final int currentLevel) {
        final VertexBufferObjectManager vbom = rmanager.vbom;
        final ButtonSprite restart_button = new ButtonSprite(center - 200, -20, rmanager.restart_button_region, vbom) {
            // Set on press so that a release without an earlier press on this button does nothing.
            boolean canExecute = false;

            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
                                         final float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionDown()) {
                    if (ResourcesManager.getInstance().bubble_sound != null)
                        ResourcesManager.getInstance().bubble_sound.play();
                    canExecute = true;
                } else if (pSceneTouchEvent.isActionUp() && canExecute) {
                    if (canExit) {
                        // Resets the camera to the full 1200 by 704 area, stops it following the
                        // player and centres it before the scene is rebuilt.
                        rmanager.camera.setBounds(0, 0, 1200, 704);
                        rmanager.camera.setChaseEntity(null);
                        rmanager.camera.setCenter(600, 352);
                        scene.unloadScene();
                        // Clearing the checkpoint flag makes the restarted level begin from its
                        // start.
                        ResourcesManager.getInstance().checkpointReached = false;
                        SceneManager.getInstance().restartGameScene(rmanager.engine, currentLevel);
                    }
                }
                return true;
            }
        };
        final ButtonSprite select_button = new ButtonSprite(center, -20, rmanager.selectlevel_button_region, vbom) {
            boolean canExecute = false;

            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
                                         final float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionDown()) {
                    if (ResourcesManager.getInstance().bubble_sound != null)
                        ResourcesManager.getInstance().bubble_sound.play();
                    canExecute = true;
                } else if (pSceneTouchEvent.isActionUp() && canExecute) {
                    if (canExit) {
                        // Clears the HUD before leaving the game scene, and centres the camera 112
                        // units lower than the other paths, at y 240.
                        rmanager.camera.setHUD(null);
                        rmanager.camera.setBounds(0, 0, 1200, 704);
                        rmanager.camera.setChaseEntity(null);
                        rmanager.camera.setCenter(600, 352 - 112);
                        // World index for level select: levels 1 to 20 give 0 and 21 to 40 give 1;
                        // level 41 gives 40 / 20 = 2.
                        ResourcesManager.getInstance().setLevelSelectWorld = (currentLevel - 1) / 20;
                        // Unlike the restart path, this one unloads the game textures before
                        // unloading the scene.
                        ResourcesManager.getInstance().unloadGameTextures();
                        scene.unloadScene();
                        ResourcesManager.getInstance().checkpointReached = false;
                        SceneManager.getInstance().loadLevelSelectScene(rmanager.engine);
                    }
                }
                return true;
            }
        };

        final ButtonSprite next_button = new ButtonSprite(center + 200, -20, rmanager.arrow150_button_region, vbom) {
            boolean canExecute = false;

            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
                                         final float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionDown()) {
                    if (ResourcesManager.getInstance().bubble_sound != null)
                        ResourcesManager.getInstance().bubble_sound.play();
                    canExecute = true;
                } else if (pSceneTouchEvent.isActionUp() && canExecute) {
                    if (canExit) {
                        rmanager.camera.setBounds(0, 0, 1200, 704);
                        rmanager.camera.setChaseEntity(null);
                        rmanager.camera.setCenter(600, 352);
                        ResourcesManager.getInstance().unloadGameTextures();
                        scene.unloadScene();
                        ResourcesManager.getInstance().checkpointReached = false;
                        // Loads the following level number; level 20 leads to 21, the first level
                        // of the next world.
                        SceneManager.getInstance().loadGameScene(rmanager.engine, currentLevel + 1);
                    }
                }
                return true;
            }
        };

        float x1 = center - 60;
        float x2 = center + 60;
        // In third party store builds the two Games buttons are moved to x = -1000, off the panel.
        if (ResourcesManager.getInstance().isThirdPartyStoreVersion) {
            x1 = -1000;
            x2 = -1000;
        }
        final ButtonSprite achievlvl = new ButtonSprite(x1, 520, rmanager.achievements_button_region, vbom) {
            boolean canExecute = false;

            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
                                         final float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionDown()) {
                    if (ResourcesManager.getInstance().bubble_sound != null)
                        ResourcesManager.getInstance().bubble_sound.play();
                    canExecute = true;
                } else if (pSceneTouchEvent.isActionUp() && canExecute) {
                    // When the client is not connected the tap only starts a connection, so a
                    // second tap is needed to open the screen.
                    if (ResourcesManager.getInstance().mGoogleApiClient.isConnected()) {
                        // Request code 1234567 comes back to the activity's onActivityResult.
                        ResourcesManager.getInstance().activity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 1234567);
                    } else {
                        ResourcesManager.getInstance().mGoogleApiClient.connect();
                    }
                }
                return true;
            }
        };

        final ButtonSprite leaderlvl = new ButtonSprite(x2, 520, rmanager.leaderboards_button_region, vbom) {
            boolean canExecute = false;

            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
                                         final float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                if (pSceneTouchEvent.isActionDown()) {
                    if (ResourcesManager.getInstance().bubble_sound != null)
                        ResourcesManager.getInstance().bubble_sound.play();
                    canExecute = true;
                } else if (pSceneTouchEvent.isActionUp() && canExecute) {
                    if (ResourcesManager.getInstance().mGoogleApiClient.isConnected()) {
                        // Request code 123456 comes back to the activity's onActivityResult.
                        ResourcesManager.getInstance().activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(ResourcesManager.getInstance().mGoogleApiClient), 123456);
                    } else {
                        ResourcesManager.getInstance().mGoogleApiClient.connect();
                    }
                }
                return true;
            }
        };
        attachChild(select_button);
        // Achievement and leaderboard buttons are drawn at 60% size.
        float scale = .6f;
        achievlvl.setScale(scale);
        leaderlvl.setScale(scale);
        attachChild(achievlvl);
        attachChild(leaderlvl);

        // Registering with the scene lets these buttons receive touches; attaching alone only
        // draws them.
        scene.registerTouchArea(select_button);
        scene.registerTouchArea(achievlvl);
        scene.registerTouchArea(leaderlvl);
    }

    /**
     * Records and shows the result of currentLevel. Call it once per panel, after construction; it
     * attaches texts, buttons and the panel itself to scene.
     */
    public void display(GameScene scene, Camera cam, final int currentLevel, final int score,
                        final int maxScore, final int coinsCollected, final int killedEnemies, final int blocksDestroyed,
                        final int hiddenFound) {
        canExit = true;

        ResourcesManager.getInstance().gameFinishedInApp = true;

        bestScore = "0";
        SharedPreferences prefs = ResourcesManager.getInstance().activity.getSharedPreferences("levels", Activity.MODE_PRIVATE);
        // Each world of 20 levels has one string under points plus the world index, holding
        // score,stars entries separated by semicolons in level order; level 23 reads points1.
        String points = prefs.getString("points" + (currentLevel - 1) / 20, "");

        // Splitting an empty string gives one empty element, which is why the checks below also
        // test pp[0] for empty.
        String[] pp = points.split(";");

        //also gp
        SharedPreferences prefsGP = ResourcesManager.getInstance().activity.getSharedPreferences
                ("play_games",
                        Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsGP.edit();
        // Score, enemies, blocks and hidden blocks add this level's value to the stored total; the
        // coins value is this level's count alone.
        int totalScoreGP = prefsGP.getInt("totalScoreGP", 0) + score;
        int coinsCollectedGP = coinsCollected;
        int enemiesKilledGP = prefsGP.getInt("enemiesKilledGP", 0) + killedEnemies;
        int blocksDestroyedGP = prefsGP.getInt("blocksDestroyedGP", 0) + blocksDestroyed;
        int hiddenBlocksGP = prefsGP.getInt("hiddenBlocksGP", 0) + hiddenFound;
        int levelsFinishedGP = 0;

        // Counts the finished levels across worlds 0 to 3 by the number of entries in each saved
        // string. The trailing ";" yields no extra element, because split drops trailing empty
        // strings. This level's result is saved below, so a first finish (appended there) adds one.
        for (int i = 0; i < 4; i++) {
            String point = prefs.getString("points" + i, "");
            if (!point.equals("")) {
                String[] pp1 = point.split(";");
                levelsFinishedGP += pp1.length;
            }
        }
        // One-based position of the level inside its world: level 23 gives 22 % 20 + 1 = 3, so pp
        // needs at least 3 entries for the level to count as already saved.
        int levelSlot = (currentLevel - 1) % 20 + 1;
        // A level not yet saved gets its entry added below, so it is counted here already.
        if (pp.length < levelSlot || pp[0].equals("")) levelsFinishedGP++;
        Log.e("aa", "" + levelsFinishedGP);
        editor.putInt("levelsFinishedGP", levelsFinishedGP);
        editor.putInt("totalScoreGP", totalScoreGP);
        editor.putInt("coinsCollectedGP", coinsCollectedGP);
        editor.putInt("enemiesKilledGP", enemiesKilledGP);
        editor.putInt("blocksDestroyedGP", blocksDestroyedGP);
        editor.putInt("hiddenBlocksGP", hiddenBlocksGP);
        // commit writes synchronously, so the stored totals match the values submitted next.
        editor.commit();

        // Leaderboards get the running totals, while achievements are incremented by this level's
        // values, and only for counts above zero.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            //lb
            Games.Leaderboards.submitScore(mGoogleApiClient, activity.getString(R.string.leaderboard_high_scores), totalScoreGP);
            Games.Leaderboards.submitScore(mGoogleApiClient, activity.getString(R.string.leaderboard_most_coins_collected), coinsCollectedGP);
            Games.Leaderboards.submitScore(mGoogleApiClient, activity.getString(R.string.leaderboard_most_blocks_destroyed), blocksDestroyedGP);
            Games.Leaderboards.submitScore(mGoogleApiClient, activity.getString(R.string.leaderboard_most_enemies_killed), enemiesKilledGP);
            Games.Leaderboards.submitScore(mGoogleApiClient, activity.getString(R.string.leaderboard_best_player), levelsFinishedGP);
            Games.Leaderboards.submitScore(mGoogleApiClient, activity.getString(R.string.leaderboard_confidential_teams), hiddenBlocksGP);

            //achievements
            if (coinsCollected > 0) {
                Games.Achievements.increment(mGoogleApiClient, activity.getString(R.string.achievement_01_10_000_for_the_coins), coinsCollected);
                Games.Achievements.increment(mGoogleApiClient, activity.getString(R.string.achievement_02_100_000_for_the_coins), coinsCollected);
                Games.Achievements.increment(mGoogleApiClient, activity.getString(R.string.achievement_03_1_000_000_for_the_coins), coinsCollected);
            }

            if (killedEnemies > 0) {
                Games.Achievements.increment(mGoogleApiClient, activity.getString(R.string.achievement_07_100_monster_killed), killedEnemies);
                Games.Achievements.increment(mGoogleApiClient, activity.getString(R.string.achievement_08_1000_monster_killed), killedEnemies);
                Games.Achievements.increment(mGoogleApiClient, activity.getString(R.string.achievement_09_10000_monster_killed), killedEnemies);
                Games.Achievements.increment(mGoogleApiClient, activity.getString(R.string.achievement_15_100_monster_after_killed_are_minions), killedEnemies);
            }

            if (hiddenFound > 0) {
                Games.Achievements.increment(mGoogleApiClient, activity.getString(R.string.achievement_21_100_hidden_blocks), hiddenFound);
                Games.Achievements.increment(mGoogleApiClient, activity.getString(R.string.achievement_13_1000_hidden_blocks), hiddenFound);
                Games.Achievements.increment(mGoogleApiClient, activity.getString(R.string.achievement_14_10000_hidden_blocks), hiddenFound);
                Games.Achievements.increment(mGoogleApiClient, activity.getString(R.string.achievement_22_100000_hidden_blocks), hiddenFound);
                Games.Achievements.increment(mGoogleApiClient, activity.getString(R.string.achievement_12_1000000_hidden_blocks), hiddenFound);
            }
        }

        // Existing entry for this level: it is replaced only when the new score beats the saved
        // one, and the string is rebuilt from pp with every other entry kept.
        if (pp.length >= levelSlot && !pp[0].equals("")) {
            // Takes the score part before the comma; Integer.valueOf throws if that part is not a
            // number.
            bestScore = pp[(currentLevel - 1) % 20].split(",")[0];
            if (score > Integer.valueOf(bestScore)) {
                String stars = "1";
                // Here three stars need 75% of maxScore: with maxScore 1000, a score of 600 gives
                // 2 stars and 750 gives 3.
                if (score >= maxScore * 6.f / 10) {
                    stars = "2";
                    if (score >= maxScore * 7.5f / 10)
                        stars = "3";
                }


                pp[(currentLevel - 1) % 20] = score + "," + stars;
                points = "";
                for (String lvl : pp) {
                    points += lvl + ";";
                }
            }
        } else {
            // First save for this level: the entry is appended, so it lands in the level's slot
            // when all earlier levels of the world already have entries.
            String stars = "1";
            if (score >= maxScore * 6.f / 10) {
                stars = "2";
                // Here three stars need 80% of maxScore: with maxScore 1000, a score of 600 gives
                // 2 stars and 800 gives 3.
                if (score >= maxScore * 8.0f / 10)
                    stars = "3";
            }
            points += score + "," + stars + ";";
        }

        // Writes the world's string back; the string is unchanged when an existing score was not
        // beaten.
        prefs.edit().putString("points" + (currentLevel - 1) / 20, points).commit();

        // Runs the tracking request on its own thread; any exception is printed and dropped, so a
        // failed request leaves the panel unaffected.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Post p = new Post();
                    DeviceInfo d = new DeviceInfo(activity.getApplicationContext());
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("android_id", d.getAndroidId()));
                    params.add(new BasicNameValuePair("mac_address", d.getMacAddress()));
                    params.add(new BasicNameValuePair("level", "" + currentLevel));

                    // Server base address comes from a string resource, with the tracking path and
                    // the scores action appended.
                    p.getJSONFromUrl(activity.getString(R.string.server_url) + "/dwarfworld/app/tracking.php?do=scores", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Title at y 400 and completion text at y 220, both centred on center and drawn smaller
        // than the font size.
        Text titleText = new Text(center, 400, ResourcesManager.getInstance().font, ResourcesManager.getInstance().activity.getString(R.string.app_name), new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
        titleText.setScale(.75f);
        attachChild(titleText);

        Text textBest = new Text(center, 220, ResourcesManager.getInstance().font, ResourcesManager.getInstance().activity.getString(R.string.level_completed), new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
        textBest.setScale(.6f);
        attachChild(textBest);
        // Buttons are built here rather than in the constructor because their handlers need the
        // scene and level number.
        attachButtons(ResourcesManager.getInstance(), scene, currentLevel);

        // Dropping the HUD and the chase target keeps the camera still, so the panel stays where
        // it is placed.
        cam.setHUD(null);
        cam.setChaseEntity(null);
        Log.e("a", cam.getCenterX() + "  " + cam.getCenterY());
        // The panel is attached to the scene rather than a HUD, so it is positioned in world
        // coordinates, 80 units off the camera centre on y.
        setPosition(cam.getCenterX(), cam.getCenterY() + 80);

        // Only the first star is registered as a touch area; the other two are not.
        scene.registerTouchArea(star1);

        // The panel is attached to the scene only after all its children are built.
        scene.attachChild(this);
    }
}
