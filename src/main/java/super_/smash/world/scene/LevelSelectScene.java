/*
 * Builds the level-select screen as a horizontal strip of world panels, each holding up to 20
 * level buttons whose lock state, castle or number label and star rating come from
 * SharedPreferences. Prev/next buttons slide the strip and the wide background together, while
 * currentWorld and canChangeWorld track the visible panel and block overlapping slides. Choosing
 * an open level stores its number in resourcesManager.currentLevelForLoading and asks SceneManager
 * for the game scene. resourcesManager.setLevelSelectWorld picks the starting world once and is
 * then reset to -1. createScene must run first, because cancelButton and updateUnlockedWorlds use
 * the layers and buttons it builds.
 */
package super_.smash.world.scene;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.gms.games.Games;

import org.andengine.audio.music.Music;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseStrongOut;

import super_.smash.world.R;
import super_.smash.world.base.BaseScene;
import super_.smash.world.extras.ConfirmWindowBase;
import super_.smash.world.manager.ResourcesManager;
import super_.smash.world.manager.SceneManager;

public class LevelSelectScene extends BaseScene {
    /**
     * Cleared when a slide starts and set again only when the background slide ends, so taps
     * during the 0.35 s animation are ignored and currentWorld cannot run ahead of the panel on
     * screen.
     */
    boolean canChangeWorld = true;
    private Sprite bg;
    /**
     * Index of the world panel on screen; prev/next change it by one, and the reset button passes
     * it to StoreScene.
     */
    private int currentWorld;
    private ConfirmWindowBase confirm;
    /**
     * Root layer holding the back and reset buttons plus the sliding strip; the confirm window is
     * given this same layer.
     */
    private Entity all;
    /**
     * The first button (level k*20+1) of each world k, kept so updateUnlockedWorlds can open it
     * later.
     */
    private ButtonSprite[] worldButtons;
    /**
     * Holds every world's buttons and labels side by side, 1200 px apart, so moving its x by 1200
     * shows the next or previous world.
     */
    private Entity entity;
    private Music music;
    private SharedPreferences inAppBillingPreferences;
    private Sprite splash;

    /**
     * Sets up ads and the billing preferences, builds the background and the strip, restarts menu
     * music from the start only when it is not already playing, unlocks the level-select
     * achievement when the games client is connected, then registers itself as
     * resourcesManager.lvlSelectScene.
     */
    @Override
    public void createScene() {
        if (!resourcesManager.activity.isUsername && resourcesManager.activity.getString(R.string.premiumAccount).equals("true"))
            resourcesManager.activity.adMobInterstitialLoader.loadAd(resourcesManager.activity.mIsPremium);

        inAppBillingPreferences = resourcesManager.activity.getSharedPreferences("in_app_billing_prefs", 0);
        currentWorld = 0;
        resourcesManager.activity.setAdVisible(true);
        resourcesManager.gameFinishedInApp = true;

        all = new Entity();
        // all must exist before createLevels, which attaches the buttons and strip to it.
        confirm = new ConfirmWindowBase(vbom, this, all);

        // Order matters: createLevels moves bg to the starting world, so bg must already exist.
        createBackground();
        createLevels();

        music = ResourcesManager.getInstance().menu_music;
        if (music != null && !music.isPlaying()) {
            music.seekTo(0);
            music.play();
        }

        if (ResourcesManager.getInstance().mGoogleApiClient != null && ResourcesManager.getInstance().mGoogleApiClient.isConnected())
            Games.Achievements.unlock(ResourcesManager.getInstance().mGoogleApiClient, ResourcesManager.getInstance().activity.getString(R.string.achievement_levels_selected));

        resourcesManager.lvlSelectScene = this;
    }

    /**
     * The 5000-px background sits at x 2475 for world 0, and each world change moves it 1250 px, a
     * little more than the strip's 1200. Dithering is turned on before every draw.
     */
    private void createBackground() {
        bg = new Sprite(2475, 352, 5000, 720, resourcesManager.load_screen_region, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        attachChild(bg);
    }

    /**
     * Makes the root layer visible again.
     */
    public void cancelButton() {
        all.setVisible(true);
    }

    private void createLevels() {
        entity = new Entity();
        // A press plays the click; a release hides the ad, frees the level-select textures, drops
        // the scene reference, unloads this scene and opens the menu. Returning true consumes
        // every action.
        ButtonSprite backbutton = new ButtonSprite(120, 120, resourcesManager.back_button_region, vbom) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX,
                                         final float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                if (pSceneTouchEvent.isActionUp()) {
                    resourcesManager.activity.setAdVisible(false);
                    ResourcesManager.getInstance().unloadLevelSelectTextures();
                    resourcesManager.lvlSelectScene = null;
                    resourcesManager.unloadScene(LevelSelectScene.this);
                    SceneManager.getInstance().loadMenuScene(engine);
                } else if (pSceneTouchEvent.isActionDown()) {
                    if (resourcesManager.bubble_sound != null)
                        resourcesManager.bubble_sound.play();
                }

                return true;
            }
        };
        all.attachChild(backbutton);
        registerTouchArea(backbutton);


        // On release, opens StoreScene for currentWorld as a child scene. The flags make it modal
        // for updates and touches but not for drawing, so this screen stays drawn beneath it.
        ButtonSprite resetbutton = new ButtonSprite(1080, 120, resourcesManager.resetlevels_button_region, vbom) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX,
                                         final float pTouchAreaLocalY) {
                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                if (pSceneTouchEvent.isActionUp()) {
                    Log.e("aa", "" + currentWorld);

                    setChildScene(new StoreScene(camera, resourcesManager, vbom, LevelSelectScene.this, engine, false, currentWorld, null, false), false, true, true);
                } else if (pSceneTouchEvent.isActionDown()) {
                    if (resourcesManager.bubble_sound != null)
                        resourcesManager.bubble_sound.play();
                }

                return true;
            }
        };

        all.attachChild(resetbutton);
        registerTouchArea(resetbutton);

        SharedPreferences prefs = ResourcesManager.getInstance().activity.getSharedPreferences("levels", 0);
        // lvlsCount is decremented once per button made, so it ends as the number of levels still
        // unplaced.
        int lvlsCount = Integer.parseInt(resourcesManager.activity.getString(R.string.levelscount));
        // Each world holds 20 levels
        int worlds_count = lvlsCount / 20;
        // Rounds up to whole worlds: 70 levels gives 3 full worlds plus 10 left over, so 4 worlds.
        if (lvlsCount % 20 > 0)
            ++worlds_count;

        worldButtons = new ButtonSprite[worlds_count];

        // When this resource is "true", every level and world is shown open.
        boolean unlockAll = false;
        if (resourcesManager.activity.getString(R.string.unlockLevels).equals("true"))
            unlockAll = true;

        // Stays 0, so every "> unlockLevelsCount" test below holds for any level number.
        int unlockLevelsCount = 0;
        // Becomes one past the last world (other than the final one) that has 20 saved entries,
        // and is used as the starting world.
        int shiftCount = 0;

        for (int k = 0; k < worlds_count; ++k) {
            if (k > 0) {
                // From the second world on, each panel gets a button that slides back one world.
                ButtonSprite prevB = new ButtonSprite(80 + (k * 1200), 390 - 20, resourcesManager.change_button_region, vbom) {
                    @Override
                    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                                 final float pTouchAreaLocalX,
                                                 final float pTouchAreaLocalY) {
                        super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                        if (pSceneTouchEvent.isActionUp() && canChangeWorld) {
                            currentWorld--;
                            canChangeWorld = false;

                            // Strip and background move over the same 0.35 s; only the
                            // background's listener clears the lock, and the two finish together.
                            entity.registerEntityModifier(new MoveXModifier(.35f, entity.getX(), entity.getX() + 1200, EaseStrongOut.getInstance()));
                            bg.registerEntityModifier(new MoveXModifier(.35f, bg.getX(), bg.getX() + 1250, new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                    canChangeWorld = true;
                                }
                            }, EaseStrongOut.getInstance()));

                        } else if (pSceneTouchEvent.isActionDown()) {
                            if (resourcesManager.bubble_sound != null)
                                resourcesManager.bubble_sound.play();
                        }

                        return true;
                    }
                };

                entity.attachChild(prevB);
                registerTouchArea(prevB);
            }

            if (k < worlds_count - 1) {
                // Every world but the last gets a mirrored button that slides forward one world.
                ButtonSprite nextB = new ButtonSprite(1120 + (k * 1200), 390 - 20, resourcesManager.change_button_region, vbom) {
                    @Override
                    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                                 final float pTouchAreaLocalX,
                                                 final float pTouchAreaLocalY) {
                        super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                        if (pSceneTouchEvent.isActionUp() && canChangeWorld) {
                            currentWorld++;
                            canChangeWorld = false;

                            entity.registerEntityModifier(new MoveXModifier(.35f, entity.getX(), entity.getX() - 1200, EaseStrongOut.getInstance()));
                            bg.registerEntityModifier(new MoveXModifier(.35f, bg.getX(), bg.getX() - 1250, new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                    canChangeWorld = true;
                                }
                            }, EaseStrongOut.getInstance()));
                        } else if (pSceneTouchEvent.isActionDown()) {
                            if (resourcesManager.bubble_sound != null)
                                resourcesManager.bubble_sound.play();
                        }

                        return true;
                    }
                };

                nextB.setFlippedHorizontal(true);

                entity.attachChild(nextB);
                registerTouchArea(nextB);
            }

            // Range label such as "41 - 60" for k = 2; it always shows 20 levels, even on a
            // shorter last world.
            Text worldText = new Text(385 + (k * 1200), 640, resourcesManager.font, ((k * 20) + 1) + " - " + ((k * 20) + 20), vbom);
            worldText.setScale(.75f);
            entity.attachChild(worldText);

            // Saved entries for world k are joined by ";" and each holds its star count after ",";
            // a missing key gives "", which splits to one empty entry, so an unplayed world has
            // pp.length 1.
            String points = prefs.getString("points" + k, "");
            String[] pp = points.split(";");

            if (k != worlds_count - 1 && resourcesManager.setLevelSelectWorld < 0) {
                if (pp.length >= 20)
                    shiftCount = k + 1;
            }

            // Four rows of five columns; the level number is k*20 + 1 + i + j*5, so k = 1, j = 2,
            // i = 3 gives 34.
            for (int j = 0; j < 4; j++)
                for (int i = 0; i < 5; i++) {
                    // Once every level is placed, the rest of the grid is skipped, leaving the
                    // last world partly filled.
                    if (lvlsCount > 0) {
                        final int kk = k, jj = j, ii = i;

                        ButtonSprite button = new ButtonSprite(300 + (k * 1200) + (i * 150), 590 - (j * 150), resourcesManager.blank_button_region, vbom) {
                            // Set only by a press on this button, so a release with no matching
                            // press does nothing.
                            boolean canExecute = false;

                            @Override
                            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                                         final float pTouchAreaLocalX,
                                                         final float pTouchAreaLocalY) {
                                super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

                                switch (pSceneTouchEvent.getAction()) {
                                    case TouchEvent.ACTION_UP:
                                        if (canExecute) {
                                            music.pause();
                                            resourcesManager.lvlSelectScene = null;
                                            resourcesManager.unloadScene(LevelSelectScene.this);
                                            // Level numbers start at 1: world 0, row 0, column 0
                                            // is level 1, and world 2, row 3, column 4 is 40 + 1 +
                                            // 4 + 15 = 60.
                                            resourcesManager.currentLevelForLoading = kk * 20 + ii + 1 + (jj * 5);
                                            SceneManager.getInstance().loadGameScene(engine, kk * 20 + ii + 1 + (jj * 5));
                                        }

                                        break;

                                    case TouchEvent.ACTION_DOWN:
                                        if (resourcesManager.bubble_sound != null)
                                            resourcesManager.bubble_sound.play();

                                        canExecute = true;
                                        break;

                                    default:
                                        // Other actions, such as moves, are not consumed.
                                        return false;
                                }

                                return true;
                            }
                        };

                        if (j == 0 && i == 0)
                            worldButtons[k] = button;

                        // Tile 2 is the locked look, and updateUnlockedWorlds checks for it. With
                        // n saved entries, a world opens levels up to k*20 + n + 1, so n = 3 in
                        // world 0 opens 1 to 4. An unplayed world opens only its first level, and
                        // worlds after the first also need a world_unlocked flag in one of the two
                        // preference files, unless unlockAll is set.
                        entity.attachChild(button);

                        // Locked: nothing played yet in this world, previous level not cleared, or world not unlocked
                        if ((k * 20) + 1 + i + (j * 5) != (k * 20) + 1 && pp.length == 1 && pp[0].equals("") && !unlockAll
                                && (k * 20) + 1 + i + (j * 5) > unlockLevelsCount)
                            button.setCurrentTileIndex(2);
                        else if (pp.length + (k * 20) + 1 < (k * 20) + 1 + i + (j * 5) && !unlockAll
                                && (k * 20) + 1 + i + (j * 5) > unlockLevelsCount)
                            button.setCurrentTileIndex(2);
                        else if ((k != 0) && !prefs.getBoolean("world_unlocked" + k, false) && !inAppBillingPreferences.getBoolean("world_unlocked" + k, false)
                                && !unlockAll)
                            button.setCurrentTileIndex(2);
                        else {
                            // Only open buttons get a touch area, so locked ones ignore touches.
                            registerTouchArea(button);

                            // The 10th and 20th level of each world get a castle instead of a
                            // number: 30 % 20 = 10 and 40 % 20 = 0.
                            if (((k * 20) + 1 + i + (j * 5)) % 20 == 0 || ((k * 20) + 1 + i + (j * 5)) % 20 == 10) {
                                Sprite castle = new Sprite(button.getX(), button.getY(), resourcesManager.castle_lvlselect_region, vbom);

                                entity.attachChild(castle);
                            } else {
                                Text text = new Text(button.getX(), button.getY() - 5, resourcesManager.font, String.valueOf((k * 20) + 1 + i + (j * 5)), vbom);
                                text.setScale(0.75f);

                                entity.attachChild(text);
                            }

                            // Stars appear only for levels with a saved entry: the level's index
                            // within the world, plus one, must not exceed pp.length, which keeps
                            // the index below in range.
                            if (pp.length + (k * 20) >= (k * 20) + 1 + i + (j * 5) && !pp[0].equals("")) {
                                TiledSprite stars = new TiledSprite(button.getX(), button.getY() - 50, resourcesManager.stars_levelselect_region, vbom);

                                // i + j*5 is the level's 0-based position within its world. Star
                                // counts other than "1" to "3" leave the default tile.
                                String sCount = pp[i + (j * 5)].split(",")[1];
                                if (sCount.equals(("1"))) {
                                    stars.setCurrentTileIndex(0);
                                } else if (sCount.equals("2")) {
                                    stars.setCurrentTileIndex(1);
                                } else if (sCount.equals("3")) {
                                    stars.setCurrentTileIndex(2);
                                }

                                entity.attachChild(stars);
                            }
                        }

                        --lvlsCount;
                    }
                }
        }

        // With no requested world, the view starts at shiftCount; otherwise it starts at the
        // requested world. The strip moves 1200 and the background 1250 per world, and
        // currentWorld is set to match.
        if (resourcesManager.setLevelSelectWorld < 0) {
            entity.setX(entity.getX() - (shiftCount * 1200));
            bg.setX(bg.getX() - (shiftCount * 1250));
            currentWorld = shiftCount;
            Log.e("aa", "curr " + currentWorld);
        } else if (resourcesManager.setLevelSelectWorld >= 0) {
            Log.e("", "dd" + resourcesManager.setLevelSelectWorld);
            entity.setX(entity.getX() - (resourcesManager.setLevelSelectWorld * 1200));
            bg.setX(bg.getX() - (resourcesManager.setLevelSelectWorld * 1250));
            currentWorld = resourcesManager.setLevelSelectWorld;
        }

        // Reset so the request applies to this build only.
        resourcesManager.setLevelSelectWorld = -1;

        all.attachChild(entity);

        attachChild(all);

        // A touch area that gets the press keeps getting that gesture's later events, which is
        // what canExecute relies on.
        setTouchAreaBindingOnActionDownEnabled(true);
    }

    /**
     * Plays the click, hides the ad, frees the level-select textures and opens the menu. It leaves
     * lvlSelectScene set and does not call unloadScene.
     */
    @Override
    public void onBackKeyPressed() {
        if (resourcesManager.bubble_sound != null)
            resourcesManager.bubble_sound.play();

        resourcesManager.activity.setAdVisible(false);
        ResourcesManager.getInstance().unloadLevelSelectTextures();
        SceneManager.getInstance().loadMenuScene(engine);
    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_LEVELSELECT;
    }

    @Override
    public void disposeScene() {

    }

    @Override
    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * For worlds 1 to 3, if the billing preferences mark the world as unlocked and its first
     * button still shows tile 2, it switches that button to tile 0, makes it touchable and adds a
     * number label. Only that first level is opened, and worlds with a later level already open
     * are left alone. It indexes worldButtons 1 to 3 directly, so it expects at least four worlds.
     */
    public void updateUnlockedWorlds() {
        if (inAppBillingPreferences.getBoolean("world_unlocked1", false) && worldButtons[1].getCurrentTileIndex() == 2) {
            worldButtons[1].setCurrentTileIndex(0);
            registerTouchArea(worldButtons[1]);


            Text text = new Text(worldButtons[1].getX(), worldButtons[1].getY() - 5, resourcesManager.font, "20", vbom);
            text.setScale(0.75f);

            entity.attachChild(text);
        }

        if (inAppBillingPreferences.getBoolean("world_unlocked2", false) && worldButtons[2].getCurrentTileIndex() == 2) {
            worldButtons[2].setCurrentTileIndex(0);
            registerTouchArea(worldButtons[2]);


            Text text = new Text(worldButtons[2].getX(), worldButtons[2].getY() - 5, resourcesManager.font, "40", vbom);
            text.setScale(0.75f);

            entity.attachChild(text);
        }

        if (inAppBillingPreferences.getBoolean("world_unlocked3", false) && worldButtons[3].getCurrentTileIndex() == 2) {
            worldButtons[3].setCurrentTileIndex(0);
            registerTouchArea(worldButtons[3]);


            Text text = new Text(worldButtons[3].getX(), worldButtons[3].getY() - 5, resourcesManager.font, "60", vbom);
            text.setScale(0.75f);

            entity.attachChild(text);
        }
    }
}
