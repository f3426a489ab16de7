/*
 * Shows an end-of-level panel: it stores the level result in shared preferences, pushes lifetime
 * totals to Play Games leaderboards and achievements, counts the score up beside star tiles, and
 * offers restart, level-select and next-level buttons. The constructor builds a half-transparent
 * backdrop and the star sprites. display() handles one result and then attaches the panel to the
 * game scene at the camera centre. Results live in the "levels" preferences as one string per
 * block of 20 levels, and running statistics live in the "play_games" preferences. A 2.5 second
 * timer started by display() sets canExit, and the three navigation buttons wait for it before
 * leaving the scene.
 */
package super_.smash.world.extras;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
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

/**
 * An invisible container rectangle: the backdrop, stars, texts and buttons are attached to it as
 * children, so positioning this one entity places the whole panel.
 */
public class LevelCompleteWindow extends Rectangle {

    /**
     * Horizontal middle of the backdrop (half of dialogrectwidth); buttons and texts are laid out
     * relative to it.
     */
    private float center;

    // ---------------------------------------------
    // VARIABLES
    // ---------------------------------------------

    public Scene store;
    /**
     * All three stars share one tiled region, and display() switches their tile index to show how
     * many stars the score earns.
     */
    private TiledSprite star1, star2, star3;
    /**
     * Best score read from preferences, kept as a string and parsed when the counter finishes; it
     * stays "0" when the level has no stored entry.
     */
    private String bestScore = "0";
    /**
     * Starts false and becomes true 2.5 seconds into display(). Restart, level-select and
     * next-level ignore releases until then; the achievements and leaderboards buttons do not
     * check it.
     */
    private boolean canExit = false;

    // ---------------------------------------------
    // CONSTRUCTORS
    // ---------------------------------------------

    public LevelCompleteWindow(VertexBufferObjectManager pSpriteVertexBufferObject) {
        super(0, 0, ResourcesManager.getInstance().dialogrectwidth, ResourcesManager.getInstance().dialogrectwidth, pSpriteVertexBufferObject);

        // A transparent colour plus zero alpha keep the container itself from drawing, so only its
        // children are seen.
        this.setColor(Color.TRANSPARENT);
        // The Play Games client and activity are cached here; display() uses these copies, while
        // the button handlers mostly read the manager's fields again on each touch.
        mGoogleApiClient = ResourcesManager.getInstance().mGoogleApiClient;
        activity = ResourcesManager.getInstance().activity;

        float rectwidth = ResourcesManager.getInstance().dialogrectwidth;
        float rectheight = ResourcesManager.getInstance().dialogrectheight;
        center = rectwidth / 2;

        // AndEngine places entities by their centre, so half the container's size centres the
        // backdrop inside it.
        Rectangle rect = new Rectangle(this.getWidth() / 2, this.getHeight() / 2, rectwidth, rectheight, pSpriteVertexBufferObject);
        rect.setColor(Color.BLACK);
        rect.setAlpha(0.5f);
        attachChild(rect);

        this.setAlpha(0);

        attachStars(pSpriteVertexBufferObject);
    }

    // ---------------------------------------------
    // METHODS
    // ---------------------------------------------

    private void attachStars(VertexBufferObjectManager pSpriteVertexBufferObject) {
        // Stars sit at fixed x 350, 450 and 550 with y 250 in panel coordinates, not relative to
        // center.
        star1 = new TiledSprite(350, 250, ResourcesManager.getInstance().complete_stars_region, pSpriteVertexBufferObject);
        star2 = new TiledSprite(450, 250, ResourcesManager.getInstance().complete_stars_region, pSpriteVertexBufferObject);
        star3 = new TiledSprite(550, 250, ResourcesManager.getInstance().complete_stars_region, pSpriteVertexBufferObject);

        attachChild(star1);
        attachChild(star2);
        attachChild(star3);
    }

    /**
     * Builds the five buttons, attaches them to the panel and registers each as a touch area on
     * the game scene, since child sprites get no touches unless the scene registers them. Each
     * handler plays the bubble sound on a press and acts on a release that follows a press on that
     * button.
     */
    private void attachButtons(final ResourcesManager rmanager, final GameScene scene, final int currentLevel) {
        VertexBufferObjectManager pSpriteVertexBufferObject = rmanager.vbom;
        ButtonSprite restart = new ButtonSprite(center - 200, -20, rmanager.restart_button_region, pSpriteVertexBufferObject) {
            // Set by a press on this button, so a release that arrives without an earlier press
            // here does nothing.
            boolean canExecute = false;

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX,
                                         float pTouchAreaLocalY) {
                // The superclass handler runs first so the button's pressed look still updates;
                // returning true consumes the event.
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                if (pSceneTouchEvent.isActionDown()) {
                    if (ResourcesManager.getInstance().bubble_sound != null)
                        ResourcesManager.getInstance().bubble_sound.play();
                    canExecute = true;
                } else if (pSceneTouchEvent.isActionUp() && canExecute && canExit) {

                    // Camera bounds, chase target and centre are reset before the scene changes,
                    // so the next scene does not inherit this level's camera position.
                    rmanager.camera.setBounds(0, 0, 1200, 704);

                    rmanager.camera.setChaseEntity(null);
                    rmanager.camera.setCenter(600, 352);

                    // Unlike level select and next level, restart unloads only the scene and keeps
                    // the game textures loaded; the checkpoint flag is cleared before the level is
                    // rebuilt.
                    scene.unloadScene();
                    ResourcesManager.getInstance().checkpointReached = false;

                    SceneManager.getInstance().restartGameScene(rmanager.engine, currentLevel);

                }
                return true;
            }
        };

        ButtonSprite select = new ButtonSprite(center, -20, rmanager.selectlevel_button_region, pSpriteVertexBufferObject) {
            boolean canExecute = false;

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX,
                                         float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                if (pSceneTouchEvent.isActionDown()) {
                    if (ResourcesManager.getInstance().bubble_sound != null)
                        ResourcesManager.getInstance().bubble_sound.play();
                    canExecute = true;
                } else if (pSceneTouchEvent.isActionUp() && canExecute && canExit){
                    // This path also removes the HUD, and it centres the camera at y 240 rather
                    // than the 352 used by the other two buttons.
                    rmanager.camera.setHUD(null);

                    rmanager.camera.setBounds(0, 0, 1200, 704);

                    rmanager.camera.setChaseEntity(null);
                    rmanager.camera.setCenter(600, 240);

                    // Tells level select which block of 20 levels to open, for example level 23
                    // gives (23 - 1) / 20 = 1.
                    ResourcesManager.getInstance().setLevelSelectWorld = (currentLevel - 1) / 20;

                    ResourcesManager.getInstance().unloadGameTextures();
                    scene.unloadScene();
                    ResourcesManager.getInstance().checkpointReached = false;

                    SceneManager.getInstance().loadLevelSelectScene(rmanager.engine);
                }
                return true;
            }
        };

        ButtonSprite nextlvl = new ButtonSprite(center + 200, -20, rmanager.arrow150_button_region, pSpriteVertexBufferObject) {
            boolean canExecute = false;

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX,
                                         float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                if (pSceneTouchEvent.isActionDown()) {
                    if (ResourcesManager.getInstance().bubble_sound != null)
                        ResourcesManager.getInstance().bubble_sound.play();
                    canExecute = true;
                } else if (pSceneTouchEvent.isActionUp() && canExecute && canExit) {

                    rmanager.camera.setBounds(0, 0, 1200, 704);

                    rmanager.camera.setChaseEntity(null);
                    rmanager.camera.setCenter(600, 352);

                    ResourcesManager.getInstance().unloadGameTextures();
                    scene.unloadScene();
                    ResourcesManager.getInstance().checkpointReached = false;

                    // Loads the level numbered one past this one, after the same texture, scene
                    // and checkpoint cleanup as level select.
                    SceneManager.getInstance().loadGameScene(rmanager.engine, currentLevel + 1);
                }
                return true;
            }
        };

        // The achievement and leaderboard buttons sit 60 units either side of the centre. In the
        // third-party store version they move to x -1000, off the panel, but they are still
        // created and registered.
        float x1, x2;
        x1 = center - 60;
        x2 = center + 60;

        if (ResourcesManager.getInstance().isThirdPartyStoreVersion) {
            x1 = -1000;
            x2 = -1000;
        }

        // Acts as soon as a press is released, without canExit. When the client is connected it
        // starts the achievements screen for a result; otherwise it only calls connect(), so a
        // later tap is needed to open the screen.
        ButtonSprite achievlvl = new ButtonSprite(x1, 520, rmanager.achievements_button_region, pSpriteVertexBufferObject) {
            boolean canExecute = false;
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX,
                                         float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                if (pSceneTouchEvent.isActionDown()) {
                    if (ResourcesManager.getInstance().bubble_sound != null)
                        ResourcesManager.getInstance().bubble_sound.play();
                    canExecute = true;
                } else if (pSceneTouchEvent.isActionUp() && canExecute) {
                    if (ResourcesManager.getInstance().mGoogleApiClient.isConnected()) {
                        ResourcesManager.getInstance().activity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 1234567);
                    } else {
                        ResourcesManager.getInstance().mGoogleApiClient.connect();
                    }
                }
                return true;
            }
        };

        // Behaves like the achievements button but opens the list of all leaderboards.
        ButtonSprite leaderlvl = new ButtonSprite(x2, 520, rmanager.leaderboards_button_region, pSpriteVertexBufferObject) {
            boolean canExecute = false;

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX,
                                         float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                if (pSceneTouchEvent.isActionDown()) {
                    if (ResourcesManager.getInstance().bubble_sound != null)
                        ResourcesManager.getInstance().bubble_sound.play();
                    canExecute = true;
                } else if (pSceneTouchEvent.isActionUp() && canExecute) {
                    if (ResourcesManager.getInstance().mGoogleApiClient.isConnected()) {
                        ResourcesManager.getInstance().activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(ResourcesManager.getInstance().mGoogleApiClient), 123456);
                    } else {
                        ResourcesManager.getInstance().mGoogleApiClient.connect();
                    }
                }
                return true;
            }
        };

        this.attachChild(restart);
        this.attachChild(select);
        this.attachChild(nextlvl);

        // Both Play Games buttons are drawn at 60% of their size.
        float scale=0.6f;
        achievlvl.setScale(scale);
        leaderlvl.setScale(scale);
        this.attachChild(achievlvl);
        this.attachChild(leaderlvl);

        scene.registerTouchArea(restart);
        scene.registerTouchArea(select);
        scene.registerTouchArea(nextlvl);
        scene.registerTouchArea(achievlvl);
        scene.registerTouchArea(leaderlvl);
    }

    /**
     * Copied from the resources manager in the constructor, and null-checked in display() before
     * any submission.
     */
    GoogleApiClient mGoogleApiClient;
    private Activity activity;

    /**
     * Handles one finished level: starts the canExit timer, updates lifetime statistics, reports
     * them to Play Games, stores the level's best result, notifies the tracking server, then
     * animates the score and attaches the panel and buttons. Only score and maxScore decide the
     * stars; the other counts feed the statistics and achievements.
     */
    public void display(final GameScene scene, final Camera camera, final int currentLevel,final int score, final int maxScore, int coinsCollected, int killedEnemies, int blocksDestroyed, int hiddenFound) {
        // Reset so that a newly shown panel blocks navigation until its own timer fires.
        canExit=false;
        registerUpdateHandler(new TimerHandler(2.5f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                // An interstitial is requested only when the load_interstitial string resource
                // reads "true".
                if (ResourcesManager.getInstance().activity.getString(R.string.load_interstitial).equals("true")) {
                    ResourcesManager.getInstance().activity.loadInterstitial();
                }
                canExit=true;
            }
        }));
        ResourcesManager.getInstance().gameFinishedInApp = true;
        // It stays "0" when no entry exists, so in the animation any positive score counts as a
        // new high score.
        bestScore="0";


        // Each world stores its levels as "score,stars;" entries
        final SharedPreferences sp = ResourcesManager.getInstance().activity.getSharedPreferences("levels", Activity.MODE_PRIVATE);
        // The key is "points" plus the world index, so level 23 reads "points1". With no entry,
        // the default "" splits into a one-element array holding "", which is why later checks
        // test pp[0].
        String points = sp.getString("points" + (currentLevel - 1) / 20, "");
        String pp[] = points.split(";");

        SharedPreferences sharedPreferences = ResourcesManager.getInstance().activity.getSharedPreferences("play_games", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Score, enemies, blocks and hidden finds are added to the stored totals, but coins are
        // stored as this level's count alone.
        int totalScoreGP = sharedPreferences.getInt("totalScoreGP", 0) + score;
        int coinsCollectedGP = coinsCollected;
        int enemiesKilledGP = sharedPreferences.getInt("enemiesKilledGP", 0) + killedEnemies;
        int blocksDestroyedGP = sharedPreferences.getInt("blocksDestroyedGP", 0) + blocksDestroyed;
        int hiddenBlocksGP = sharedPreferences.getInt("hiddenBlocksGP", 0) + hiddenFound;
        int levelsFinishedGP = 0;

        // Counts finished levels by counting entries in the first four world strings. It runs
        // before this level's result is saved, so a level finished for the first time (one that
        // the branch below appends) is added to the count.
        for (int i = 0; i < 4; i++) {
            String point = sp.getString("points" + i, "");
            if (!point.equals("")) {
                String[] pp1 = point.split(";");
                levelsFinishedGP += pp1.length;
            }
        }
        // One-based slot of this level in its world. Level 23 gives (22 % 20) + 1 = 3, so its
        // world string needs at least three entries for the level to have a result.
        int levelSlot = ((currentLevel - 1) % 20+1);
        // For example, if "points1" holds two entries, level 23 has pp.length 2 < 3 and is counted
        // as newly finished; an empty world string also counts.
        if (pp.length < levelSlot || pp[0].equals("")) levelsFinishedGP++;
        Log.e("aa", "" + levelsFinishedGP);

        editor.putInt("levelsFinishedGP", levelsFinishedGP);
        editor.putInt("totalScoreGP", totalScoreGP);
        editor.putInt("coinsCollectedGP", coinsCollectedGP);
        editor.putInt("enemiesKilledGP", enemiesKilledGP);
        editor.putInt("blocksDestroyedGP", blocksDestroyedGP);
        editor.putInt("hiddenBlocksGP", hiddenBlocksGP);
        // commit() writes synchronously, so the totals are saved before anything is sent to Play
        // Games.
        editor.commit();


        // Nothing is submitted when the client is null or disconnected, but the preferences above
        // have already been updated. Leaderboards get the lifetime totals, except coins, which get
        // this level's count.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Games.Leaderboards.submitScore(mGoogleApiClient, activity.getString(R.string.leaderboard_high_score), totalScoreGP);
            Games.Leaderboards.submitScore(mGoogleApiClient, activity.getString(R.string.leaderboard_coins_collected), coinsCollectedGP);
            Games.Leaderboards.submitScore(mGoogleApiClient, activity.getString(R.string.leaderboard_blocks_destroyed), blocksDestroyedGP);
            Games.Leaderboards.submitScore(mGoogleApiClient, activity.getString(R.string.leaderboard_enemies_killed), enemiesKilledGP);
            Games.Leaderboards.submitScore(mGoogleApiClient, activity.getString(R.string.leaderboard_levels_finished), levelsFinishedGP);
            Games.Leaderboards.submitScore(mGoogleApiClient,activity.getString(R.string.leaderboard_hidden_blocks_found),hiddenBlocksGP);

            // Achievements
            if (coinsCollected > 0) {
                // Each incremental achievement is advanced by this level's count, and a block is
                // skipped when its count is zero.
                Games.Achievements.increment(mGoogleApiClient, activity.getString(R.string.achievement_no_more_scrooges), coinsCollected);
                Games.Achievements.increment(mGoogleApiClient, activity.getString(R.string.achievement_im_just_robbing_from_the_rich_and_giving_to_the_poor), coinsCollected);
                Games.Achievements.increment(mGoogleApiClient, activity.getString(R.string.achievement_just_burying_my_savings), coinsCollected);
            }

            if(killedEnemies>0) {
                Games.Achievements.increment(mGoogleApiClient,activity.getString(R.string.achievement_i_believe_i_can_fly),killedEnemies);
                Games.Achievements.increment(mGoogleApiClient,activity.getString(R.string.achievement_a_chicken_in_the_claws_of_a_fox),killedEnemies);
                Games.Achievements.increment(mGoogleApiClient,activity.getString(R.string.achievement_were_in_defcon_1),killedEnemies);
                Games.Achievements.increment(mGoogleApiClient,activity.getString(R.string.achievement_master_pest_exterminator),killedEnemies);
            }
            if (hiddenFound>0){
                Games.Achievements.increment(mGoogleApiClient, activity.getString(R.string.achievement_intermidiate_to_everything),hiddenFound);
                Games.Achievements.increment(mGoogleApiClient, activity.getString(R.string.achievement_beginner_to_art),hiddenFound);
                Games.Achievements.increment(mGoogleApiClient, activity.getString(R.string.achievement_beginner_to_everything),hiddenFound);
                Games.Achievements.increment(mGoogleApiClient, activity.getString(R.string.achievement_vanishing_hiding_place),hiddenFound);
                Games.Achievements.increment(mGoogleApiClient, activity.getString(R.string.achievement_my_precious),hiddenFound);
            }
        }

        // An existing result is assumed when the world string has at least levelSlot entries and
        // is not the empty string; otherwise this is a first completion.
        if (pp.length >= levelSlot && !pp[0].equals("")) {
            // The best score is the text before the comma, for example entry "700,3" gives "700".
            bestScore = pp[(currentLevel - 1)%20].split(",")[0];

            // The entry is rewritten only for a higher score. An equal or lower score leaves
            // points as it was read, so the write below stores the same string.
            if (score > Integer.valueOf(bestScore)) {
                String stars = "1";

                // With maxScore 1000, a score of 600 or more earns two stars, and in this branch a
                // score of 750 or more earns three.
                if (score >= maxScore * 6f / 10f) {
                    stars = "2";
                    if (score >= maxScore * 7.5f / 10) {
                        stars = "3";
                    }
                }
                pp[(currentLevel - 1) % 20] = score + "," + stars;
                // Rebuilds the world string by putting a ";" after each entry, matching the stored
                // format.
                points="";
                for (String lvl : pp){
                    points+=lvl+";";
                }
            }
        } else {
            // First result: stars use 60% and 80% of maxScore, so with maxScore 1000 a score of
            // 780 earns two stars here. The entry is appended, which puts it in this level's slot
            // only when every earlier level of the world already has an entry.
            String stars = "1";

            if (score >= maxScore * 6f / 10f) {
                stars = "2";
                if (score >= maxScore * 8f / 10f)
                    stars = "3";
            }
            points += score + "," + stars + ";";
        }

        // Written even when unchanged, under the same world key that was read.
        sp.edit().putString("points" + (currentLevel - 1) / 20, points).commit();

            // Runs on a new thread so the request does not block the caller. It passes the Android
            // ID, MAC address and level number to Post.getJSONFromUrl with the tracking path under
            // server_url, and any exception is only printed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Post p = new Post();
                        DeviceInfo d = new DeviceInfo(activity.getApplicationContext());
                        List<NameValuePair> params = new ArrayList<>();
                        params.add(new BasicNameValuePair("android_id",d.getAndroidId() ));
                        params.add(new BasicNameValuePair("mac_address", d.getMacAddress()));
                        params.add(new BasicNameValuePair("level",""+currentLevel));
                        p.getJSONFromUrl(activity.getString(R.string.server_url) + "/app/tracking.php?do=scores",params);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }).start();

        // Starting tiles before the count-up: star one on tile 0 and the other two on tile 1. The
        // counter switches stars two and three to tile 0 as their thresholds are crossed.
        star1.setCurrentTileIndex(0);
        star2.setCurrentTileIndex(1);
        star3.setCurrentTileIndex(1);

        final Text titleText = new Text(center, 400, ResourcesManager.getInstance().font, ResourcesManager.getInstance().activity.getString(R.string.score), new TextOptions(HorizontalAlign.CENTER), ResourcesManager.getInstance().vbom);
        titleText.setScale(.85f);
        attachChild(titleText);

        // AndEngine sizes a Text's buffers from its initial string, so this 20-character
        // placeholder caps later setText calls, label and separators included.
        final Text text = new Text(center - 150, 260, ResourcesManager.getInstance().font, "00000000000000000000", new TextOptions(HorizontalAlign.LEFT), ResourcesManager.getInstance().vbom);
        text.setScale(.85f);
        text.setText("0");
        attachChild(text);

        // Uses the same capacity placeholder; this text later shows either the new-high-score
        // string or the high-score label with the stored best.
        final Text textBest = new Text(center, 130, ResourcesManager.getInstance().font, "00000000000000000000", new TextOptions(HorizontalAlign.LEFT), ResourcesManager.getInstance().vbom);
        textBest.setScale(.7f);
        textBest.setText("");
        attachChild(textBest);

        // Counts the shown score up every 0.05 s in about 40 steps. A score of 1000 uses steps of
        // 25 and ends after 40 ticks, about 2 seconds, while a score of 30 uses the minimum step
        // of 1 and takes 30 ticks.
        text.registerUpdateHandler(new TimerHandler(.05f, true, new ITimerCallback() {
                    int increase = Math.max(1, score / 40);
                    int counter = 0;
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {


                        counter += increase;

                        // The stars follow the shown value, which stops at the score.
                        if (Math.min(counter, score) >= maxScore * 6f / 10f) {
                            star2.setCurrentTileIndex(0);
                            if (Math.min(counter, score) >= maxScore * 8f / 10f)
                                star3.setCurrentTileIndex(0);
                        }


                        // Once the counter passes the score it is clamped, the high-score text is
                        // chosen and the timer is removed, so this block runs once. With a score
                        // of 0, the first tick gives counter 1, which clamps straight back to 0.
                        if (counter > score) {
                            counter = score;

                            // bestScore was read before this result was saved, so a higher score
                            // shows the new-high-score text and schedules the sound half a second
                            // later on the panel.
                            if (score > Integer.parseInt(bestScore)) {
                                registerUpdateHandler(new TimerHandler(0.5f,new ITimerCallback() {
                                    @Override
                                    public void onTimePassed(final TimerHandler pTimerHandler) {
                                        if(ResourcesManager.getInstance().highScore_sound!=null)
                                            ResourcesManager.getInstance().highScore_sound.play();
                                    }
                                }));
                                textBest.setText(ResourcesManager.getInstance().activity.getString(R.string.new_high_score));
                            } else {
                                textBest.setText(ResourcesManager.getInstance().activity.getString(R.string.high_score)+" "+
                                        Integer.parseInt(bestScore));
                            }

                            // Removes this repeating timer from the text; the setText below still
                            // runs on this tick and shows the clamped value.
                            text.clearUpdateHandlers();

                        }

                        text.setText(ResourcesManager.getInstance().activity.getString(R.string.total_score)+"\t\t\t\n" + counter);
                    }
                }
        ));


        // The buttons are created and registered anew on every call.
        attachButtons(ResourcesManager.getInstance(), scene, currentLevel);

        // Clears the HUD and stops the camera from following the player before the panel is placed
        // at the camera's centre.
        camera.setHUD(null);
        camera.setChaseEntity(null);
        Log.e("a",camera.getCenterX()+"  "+camera.getCenterY());

        // AndEngine's y axis points up, so the + 80 puts the panel 80 units above the camera
        // centre.
        setPosition(camera.getCenterX(), camera.getCenterY() + 80);

        scene.registerTouchArea(star1);
        scene.attachChild(this);

        // The rating prompt appears only when gameRated is unset in the levels preferences, the
        // build is not the third-party store version, and rateLater is false.
        if (!sp.getBoolean("gameRated", false) &&
                !ResourcesManager.getInstance().isThirdPartyStoreVersion &&
                !ResourcesManager.getInstance().rateLater){
            // AlertDialog has to be built and shown on Android's UI thread, so it is posted there
            // with runOnUiThread.
            ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {
                public void run() {

                    final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setMessage(ResourcesManager.getInstance().activity.getString(R.string.rate_game));
                    dialog.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Later sets only the manager's rateLater flag and saves nothing, so
                            // gameRated stays false.
                            ResourcesManager.getInstance().rateLater = true;
                        }
                    });
                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK and Never both store gameRated, which blocks the prompt from then
                            // on; OK also opens the app's store page through a market URI built
                            // from the package name.
                            sp.edit().putBoolean("gameRated", true).commit();
                            ResourcesManager.getInstance().activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +ResourcesManager.getInstance().activity.getPackageName())));
                        }
                    });
                    dialog.setNeutralButton("Never", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sp.edit().putBoolean("gameRated", true).commit();
                        }
                    });

                    dialog.show();
                }
            });
        }
    }
}
