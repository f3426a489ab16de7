/*
 * Builds the store overlay scene: a row of offer cards that can be dragged sideways, a coin
 * balance label and a close button. createScene fills six parallel lists (titles, prices, SKUs,
 * icon tiles, coin prices, unlock keys), keeps the entries that pass the free-coins and
 * store-build filters, and lays each one out as a card on a slidable entity. A buy tap is routed
 * by its SKU to an offerwall, a friend invite, a rewarded video or an in-app purchase, or, for
 * null SKUs, to spending or redeeming coins. The balance is kept both in the coins field and in
 * the "play_games" preferences under "coinsCollectedGP". The ResourcesManager flags set on opening
 * are cleared by the close button, which also passes the balance back to the game scene.
 */
package super_.smash.world.scene;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import super_.smash.world.Post;
import super_.smash.world.R;
import super_.smash.world.VideoAdsController;
import super_.smash.world.manager.ResourcesManager;

public class StoreScene extends Scene {
	
    private BoundCamera camera;
    private ResourcesManager resourcesManager;
    private VertexBufferObjectManager vbom;
    private Scene parentScene;
    private Music music;
    private boolean onlyFreeCoins;
    
	/**
	 * Parent of every card; onSceneTouchEvent moves only this node, so all cards slide together.
	 */
	private Entity entity;
	private float entityInitX;
	
	/**
	 * X of the finger at touch-down while a drag is active; 0 means no drag is in progress.
	 */
	private float canSlide = 0;
	private float entityPos;
	private float newPos;
	private int count = 11;
	/**
	 * Leftmost X the card row may reach; it is recomputed for each card placed, so it ends up
	 * matching the last shown card.
	 */
	private float entityEndX;
	private Text coinsTxt;
	
	private SharedPreferences prefsGP;
	private SharedPreferences prefs;
	private int coins;
	/**
	 * Shared by every buy button: true from a touch-down until 0.3 seconds later, so only a short
	 * tap buys and a drag across a button does not.
	 */
	private boolean buyInTime = true;
	boolean restoreHud;
	private int currentLevel;
	private int moveX;
	private Engine engine;
	Activity act = ResourcesManager.getInstance().activity;
	
	/**
	 * The six lists are parallel: index i describes one offer in each list, so any entry added to
	 * one must be added to all of them.
	 */
	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<String> price = new ArrayList<String>();
	private ArrayList<String> SKUS = new ArrayList<String>();
	private ArrayList<Integer> tileIndexes = new ArrayList<Integer>();
	private ArrayList<Integer> coinsPrice = new ArrayList<Integer>();
	private ArrayList<String> sharedPrefsSuccess = new ArrayList<String>();
	
	public StoreScene(BoundCamera camera, ResourcesManager resourcesManager, VertexBufferObjectManager vbom, Scene parentScene, Engine engine, boolean restoreHud, int moveX, Music music, boolean onlyFreeCoins) {
		this.restoreHud = restoreHud;
		this.camera = camera;
		this.resourcesManager = resourcesManager;
		this.vbom = vbom;
		this.parentScene = parentScene;
		this.engine = engine;
		this.moveX = moveX;
		this.music = music;
		
		this.resourcesManager.storeOpened = true;
		
		// Coin balance and sign-in name are read from "play_games"; "levels" is opened here as
		// well.
		this.prefsGP = ResourcesManager.getInstance().activity.getSharedPreferences("play_games", 0);
		this.prefs = ResourcesManager.getInstance().activity.getSharedPreferences("levels", 0);
		
		// Loaded before createScene because the balance label is built from this value.
		this.coins = this.prefsGP.getInt("coinsCollectedGP", 0);
		
		this.onlyFreeCoins = onlyFreeCoins;
		
		createScene();
		
		this.resourcesManager.storeScene = this;
		
		// Later move and up events go to the area that received the down event, which the buy
		// buttons' canBuy and buyInTime checks depend on.
		this.setTouchAreaBindingOnActionDownEnabled(true);
	}
	
	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionDown()) {
			canSlide = pSceneTouchEvent.getX();
			entityPos = entity.getX();
		} else if (pSceneTouchEvent.isActionUp()) {
			canSlide = 0;
		} else if (pSceneTouchEvent.isActionMove()) {
			if (canSlide > 0) {
				// Offset is measured from the row's position at touch-down. Example: down at x=500
				// with the row at 0, then a move to x=400 gives newPos = 0 - (500 - 400) = -100.
				newPos = entityPos - (canSlide - pSceneTouchEvent.getX());
				
				// A rightward drag is capped at the starting X and a leftward drag at entityEndX,
				// so the row cannot leave its scroll range.
				if (newPos >= entityPos) {
					if (newPos <= entityInitX) entity.setX(newPos);
					else entity.setX(entityInitX);
				} else {
					if (newPos >= entityEndX) entity.setX(newPos);
					else entity.setX(entityEndX);
				}
			}
		}
		
		return super.onSceneTouchEvent(pSceneTouchEvent);
	}
	
	public void createScene() {
		titles.add(act.getString(2131165355));
		titles.add(act.getString(2131165347));
		titles.add(act.getString(2131165353));
		titles.add(act.getString(2131165354));
		
		price.add(act.getString(2131165333));
		price.add(act.getString(2131165336));
		price.add(act.getString(2131165335));
		price.add(act.getString(2131165336));
		
		// The four power-up items have no SKU, which marks them as bought with coins; their unlock
		// keys follow below in the same order.
		SKUS.add(null);
		SKUS.add(null);
		SKUS.add(null);
		SKUS.add(null);
		
		tileIndexes.add(1);
		tileIndexes.add(2);
		tileIndexes.add(3);
		tileIndexes.add(4);
		
		coinsPrice.add(200);
		coinsPrice.add(300);
		coinsPrice.add(250);
		coinsPrice.add(300);
		
		sharedPrefsSuccess.add("mushroom");
		sharedPrefsSuccess.add("flower");
		sharedPrefsSuccess.add("star");
		sharedPrefsSuccess.add("hidden_block");
		
		// The invite offer is added only while the player has not yet been marked as invited, so
		// the lists hold 7 or 8 entries.
		if (!resourcesManager.activity.invited) {
			titles.add(act.getString(R.string.coins_invite));
			price.add(act.getString(2131165343));
			SKUS.add("INVITE_FRIENDS");
			tileIndexes.add(8);
			coinsPrice.add(0);
			sharedPrefsSuccess.add(null);
		}
		
		titles.add(act.getString(R.string.buy_300_coins));
		titles.add(act.getString(R.string.buy_1000_coins));
		titles.add(act.getString(R.string.buy_2000_coins));
		
		price.add("3$");
		price.add("9$");
		price.add("13$");
		
		// Paid coin packs use SKUs that match three of the unlock keys, but they are bought
		// through billing and have no coin price.
		SKUS.add("mushroom");
		SKUS.add("flower");
		SKUS.add("star");
		
		tileIndexes.add(8);
		tileIndexes.add(8);
		tileIndexes.add(8);
		
		coinsPrice.add(0);
		coinsPrice.add(0);
		coinsPrice.add(0);
		
		sharedPrefsSuccess.add(null);
		sharedPrefsSuccess.add(null);
		sharedPrefsSuccess.add(null);
		
		// Coin purchases set a boolean under the item's unlock key in this file.
		final SharedPreferences inAppBillingPreferences = resourcesManager.activity.getSharedPreferences("in_app_billing_prefs", 0);
		
		entity = new Entity(this.getX(), this.getY());
		this.entityInitX = entity.getX();
		
		// Centres a 1200 by 704 layout on the camera.
		this.setPosition(camera.getCenterX() - 1200 / 2, (camera.getCenterY() - 704 / 2));
		this.setBackgroundEnabled(false);
		
		Sprite bg = new Sprite(1200 + 1275, 352, 5000, 730, resourcesManager.load_screen_region, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		
		this.attachChild(bg);
		
		this.attachChild(entity);
		
		// The long placeholder sizes the Text's character buffer, since an AndEngine Text cannot
		// later display more characters than it was created with; the real label is set right
		// after.
		coinsTxt = new Text(600, 650, resourcesManager.fontSmall, resourcesManager.activity.getString(R.string.coins_title) +" XXXXXXXXXXXXXXXXX"+ String.valueOf(coins), resourcesManager.vbom);
		coinsTxt.setText(resourcesManager.activity.getString(R.string.coins_title) + " " + String.valueOf(coins));
		
		this.attachChild(coinsTxt);
		
		// Shifts the background by 1250 units per step: moveX 0 gives x=2475, 1 gives 1225, 2
		// gives -25, and any other value gives -1275.
		if (moveX == 0) {
			bg.setX(1200 + 1275);
		} else if (moveX == 1) {
			bg.setX(1200 + 25);
		} else if (moveX == 2) {
			bg.setX(1200 - 1225);
		} else {
			bg.setX(1200 - 2475);
		}
		
		int shownCount = 0;
		int shift = 150;
		// Third-party store builds start the first card further right.
		if (resourcesManager.isThirdPartyStoreVersion) {
			shift = 210;
		}
		for (int i = 0; i < SKUS.size(); i++) {
			final int ii = i;
			
			// Free-coins mode lists only free offers; third-party store builds list only coin-priced items
			if ((!onlyFreeCoins || onlyFreeCoins && SKUS.get(ii) != null && (SKUS.get(ii).equals("INVITE_FRIENDS") || SKUS.get(ii).equals("TAPJOY_OFFERWALL") ||
					SKUS.get(ii).equals("NATIVEX_OFFERWALL") || SKUS.get(ii).equals("FYBER_OFFERWALL") || SKUS.get(ii).equals("WATCH_VIDEO_REWARDED") ||
					SKUS.get(ii).equals("mushroom") || SKUS.get(ii).equals("flower") || SKUS.get(ii).equals("star"))) &&
					(resourcesManager.isThirdPartyStoreVersion && SKUS.get(i) == null || !resourcesManager.isThirdPartyStoreVersion))
			{
				// Columns count only the shown cards, so filtered-out entries leave no gaps.
				// Example: column 2 with shift 150 gives x = 150 + 2*260 = 670.
				final int column = shownCount;
				shownCount++;
				
				Rectangle rect = new Rectangle(shift + column * 260, 400, 220, 400, vbom);
				rect.setColor(Color.BLACK);
				rect.setAlpha(0.5f);
				entity.attachChild(rect);
				
				// Icon, title, price and button are placed at fixed fractions of the 400-high
				// card: 4/6, 7/8, 3/8 and 1/8 of its height.
				TiledSprite icon = new TiledSprite(rect.getWidth() / 2, rect.getHeight() / 6*4, resourcesManager.storeIcons, vbom);
				icon.setCurrentTileIndex(tileIndexes.get(i));
				icon.setScale(1.4f);
				rect.attachChild(icon);
				
				Text txtTitle = new Text(rect.getWidth() / 2, rect.getHeight() / 8*7, resourcesManager.fontSmall, titles.get(i), new TextOptions(HorizontalAlign.CENTER), vbom);
				txtTitle.setScale(0.7f);
				rect.attachChild(txtTitle);
				
				Text txtPrice = new Text(rect.getWidth() / 2, rect.getHeight() / 8*3, resourcesManager.fontSmall, price.get(i), new TextOptions(HorizontalAlign.CENTER), vbom);
				txtPrice.setScale(0.7f);
				rect.attachChild(txtPrice);
				
				ButtonSprite buyButton = new ButtonSprite(rect.getWidth() / 2, rect.getHeight() / 8*1, resourcesManager.buyButton, vbom) {
					// Per-button flag armed on touch-down and cleared when the touch leaves or is
					// cancelled, so a release only buys on the button that was pressed.
					boolean canBuy = false;
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						if (pSceneTouchEvent.isActionDown()) {
							canBuy = true;
							buyInTime = true;
							
							// The timer is registered on this button and, after 0.3 s, closes the
							// tap window for all buttons.
							registerUpdateHandler(new TimerHandler(0.3f, new ITimerCallback() {
								@Override
								public void onTimePassed(TimerHandler pTimerHandler) {
									buyInTime = false;
								}
							}));
						} else if (pSceneTouchEvent.isActionUp() && canBuy && buyInTime) {
							if (resourcesManager.bubble_sound != null) resourcesManager.bubble_sound.play();
							
							// Offers with a SKU go to external services; null SKUs fall through to
							// the coin logic below.
							if (SKUS.get(ii) != null) {
								if (SKUS.get(ii).equals("TAPJOY_OFFERWALL")) {
									// Shows the offerwall only when the SDK is connected and the
									// placement content is both available and ready; each other
									// case gives its own toast.
									if (Tapjoy.isConnected()) {
										if (resourcesManager.activity.tapjoyPlacement.isContentAvailable()) {
											if (resourcesManager.activity.tapjoyPlacement.isContentReady()) {
												resourcesManager.activity.tapjoyPlacement.showContent();
											} else {
												showToast("Content not yet ready! Try again!");
											}
										} else {
											showToast("Content not available!");
										}
	    							} else {
	    								showToast("No internet connection. Close the game and re-open");
	    							}
								} else if (SKUS.get(ii).equals("NATIVEX_OFFERWALL")) {
									// If no ad is ready, one is fetched for the next tap and the
									// player is told to try again.
									if (MonetizationManager.isAdReady(NativeXAdPlacement.Store_Open)) {
										MonetizationManager.showReadyAd(resourcesManager.activity, NativeXAdPlacement.Store_Open, null);
									} else {
										MonetizationManager.fetchAd(resourcesManager.activity, NativeXAdPlacement.Store_Open, resourcesManager.activity.onAdEventListener);
										showToast(resourcesManager.activity.getString(R.string.slideit));
									}
								} else if (SKUS.get(ii).equals("FYBER_OFFERWALL")) {
									resourcesManager.activity.fyberOfferwall.request(resourcesManager.activity);
								} else if (SKUS.get(ii).equals("INVITE_FRIENDS")) {
									String appLinkUrl = "https://app-link.example/invite";
									String appPreviewImage = "https://images.example/store-preview.png";
									// Nothing happens when the invite dialog cannot be shown.
									if (AppInviteDialog.canShow()) {
										AppInviteContent content = new AppInviteContent.Builder().setPreviewImageUrl(appPreviewImage).setApplinkUrl(appLinkUrl).build();
										AppInviteDialog inviteDialog = new AppInviteDialog(resourcesManager.activity);
										inviteDialog.registerCallback(
										        resourcesManager.activity.callbackManager,
										        new FacebookCallback<AppInviteDialog.Result>() {
										            @Override
										            public void onSuccess(AppInviteDialog.Result result) {
										            	Log.e("AppInvite", "onSuccess");
										            	
										            	// Invite rewards are given only to players without a
										            	// sign-in name (empty or "1"): 100 coins per
										            	// successful invite while invited_times is below 5.
										            	// updateCoins then reloads the label from the stored
										            	// value.
										            	if (prefsGP.getString("username", "").equals("") || prefsGP.getString("username", "").equals("1")) {
											            	if (resourcesManager.activity.invited_times < 5) {
											            		prefsGP.edit().putInt("coinsCollectedGP", prefsGP.getInt("coinsCollectedGP", 0) + 100).apply();
											            		updateCoins();
											            		
											            		resourcesManager.activity.invited_times++;
											            	}
										            	}
										            }

										            @Override
										            public void onCancel() {
										            	Log.e("AppInvite", "onCancel");
										            	
										            	// These callbacks may run off the UI thread, so the
										            	// toast is posted to it.
										            	resourcesManager.activity.runOnUiThread(new Runnable() {
															@Override
															public void run() {
																Toast.makeText(resourcesManager.activity, "Error while inviting friend", Toast.LENGTH_SHORT).show();
											            	}
														});
										            }

										            @Override
										            public void onError(FacebookException error) {
										            	Log.e("AppInvite", "onError");
										            	
										            	resourcesManager.activity.runOnUiThread(new Runnable() {
															@Override
															public void run() {
																Toast.makeText(resourcesManager.activity, "Error while inviting friend", Toast.LENGTH_SHORT).show();
											            	}
														});
										            }
										        });
										inviteDialog.show(content);
									}
								} else if (SKUS.get(ii).equals("WATCH_VIDEO_REWARDED")) {
									Log.e("Store", "Watch video");
									VideoAdsController.showVideoAd(false);
								} else {
									// Any other SKU starts an in-app billing purchase with request
									// code 10001; the result goes to the activity's purchase
									// listener.
									resourcesManager.activity.mHelper.launchPurchaseFlow(resourcesManager.activity, SKUS.get(ii), 10001, resourcesManager.activity.mPurchaseFinishedListener);
								}
							} else {
							    // Signed-in users redeem all their coins to the online account
							    if (!prefsGP.getString("username", "").equals("") && !prefsGP.getString("username", "").equals("1")) {
							        // Signed-in players send their whole balance, when above 15,
							        // to the server on a background thread. Example: coins=40
							        // posts credits=40 with a random trans_id from 0 to 9999998.
							        if (coins > 15) {
							            final int credits = coins;
							            Thread thread = new Thread(new Runnable(){
							                @Override
							                public void run() {
							                    try {
							                       Random trans_id = new Random();

							                       Post p = new Post();
							                       List<NameValuePair> params = new ArrayList<NameValuePair>();
							                       params.add(new BasicNameValuePair("username", prefsGP.getString("username", "null")));                                                        
							                       params.add(new BasicNameValuePair("credits", "" + credits));
							                       params.add(new BasicNameValuePair("trans_id", "" + trans_id.nextInt(9999999)));

							                       p.getJSONFromUrl(resourcesManager.activity.getString(R.string.server_url) + "/app/tracking.php?do=update_coins", params);                             
							                    } catch (Exception e) {
							                       e.printStackTrace();
							                    }
							                }
							            });

							            thread.start();
							            
							            // The local balance is zeroed right after the thread
							            // starts, without waiting for the server reply.
							            coins = 0;
							            prefsGP.edit().putInt("coinsCollectedGP", coins).apply();
							            coinsTxt.setText(resourcesManager.activity.getString(R.string.coins_title) + " " + String.valueOf(coins));
							            showToast("Redeem successful!");
							        }
							    } else {
							        // Example: coins=260 buying the item at index 2 (price 250)
							        // leaves 10 and sets "star" to true in the billing prefs.
							        if (coins >= coinsPrice.get(ii)) {
							            coins = coins - coinsPrice.get(ii);
							            prefsGP.edit().putInt("coinsCollectedGP", coins).apply();
							            coinsTxt.setText(resourcesManager.activity.getString(R.string.coins_title) + " " + String.valueOf(coins));
							            inAppBillingPreferences.edit().putBoolean(sharedPrefsSuccess.get(ii), true).apply();
							            
							            showToast(resourcesManager.activity.getString(R.string.coins_purchase_success));
							        } else {
							            showToast(resourcesManager.activity.getString(R.string.coins_purchase_unsuccess));
							        }
							    } 
							}
						} else if (pSceneTouchEvent.isActionOutside()) {
							canBuy = false;
						} else if (pSceneTouchEvent.isActionCancel()) {
							canBuy = false;
						}
						
						return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
								pTouchAreaLocalY);
					}
				};
				
				this.registerTouchArea(buyButton);
				rect.attachChild(buyButton);
				
				// Scroll limit for the card just placed. Example: a card at x=1970 gives -(1970 -
				// 1200 + 150) = -920.
				entityEndX = -(rect.getX() - 1200 + 150);
			}
		}
		
		// Close button. It returns true for every event and acts only on touch-up.
		ButtonSprite button = new ButtonSprite(1200 / 2, 85, resourcesManager.cancelbutton_region, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				
				if (pSceneTouchEvent.isActionUp()) {
					// Removes this overlay from the parent scene and clears the store references
					// that the constructor set.
					parentScene.clearChildScene();
					resourcesManager.storeOpened = false;
					if (resourcesManager.bubble_sound != null) resourcesManager.bubble_sound.play();
					resourcesManager.storeScene = null;
					
					if (music != null) music.resume();
					
					// The game scene receives the current balance and refreshes its coins and
					// purchase state, unless the game has already finished.
					if (ResourcesManager.getInstance().gameScene != null && !ResourcesManager.getInstance().gameFinishedInApp) {
						ResourcesManager.getInstance().gameScene.coinsCollected = coins;
						ResourcesManager.getInstance().gameScene.addToCoin();
						ResourcesManager.getInstance().gameScene.updateInAppBillingEvents();
					}
					
					// Moves the HUD back to y=0 when it was moved aside for the store.
					if (restoreHud) camera.getHUD().setY(0);
					
					if (resourcesManager.isBossFight) {
						try {
							// Any exception from resuming the boss music is ignored, so closing
							// still completes.
							resourcesManager.bossFightSound.resume();
						} catch (Exception e) {
							
						}
					}
				}
				
				return true;
			}
		};
		button.setScale(0.7f);
		
		this.registerTouchArea(button);
		
		this.attachChild(button);
	}
	
	/**
	 * Reloads the balance from preferences, so the label reflects changes written elsewhere, such
	 * as the invite reward.
	 */
	public void updateCoins() {
		coins = prefsGP.getInt("coinsCollectedGP", 0);
		coinsTxt.setText(resourcesManager.activity.getString(R.string.coins_title) + " " + String.valueOf(coins));
	}
	
	/**
	 * Toasts need the Android UI thread, while these calls come from engine touch handlers and SDK
	 * callbacks, so the toast is posted to it.
	 */
	private void showToast(final String message) {
		resourcesManager.activity.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		        Toast toast = Toast.makeText(resourcesManager.activity, message, Toast.LENGTH_LONG);
		        toast.show();
		    }
		});
	}
}
