/*
 * AndEngine activity that sets up the game. It uses a fixed 1200 by 704 camera and sets up the
 * ImoTracking SDK with a top-centred banner that starts hidden, plus an interstitial. It also
 * creates the billing, sign-in, Facebook and offerwall clients that other classes reach through
 * its public fields. The engine calls onCreateEngineOptions, onCreateResources, onCreateScene and
 * onPopulateScene in turn, and SceneManager supplies the menu scene. Coins from in-app purchases
 * and from the Tapjoy balance are added to coinsCollectedGP in the play_games preferences, and the
 * back key goes to the current scene.
 */
package super_.smash.world;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Purchase;
import com.facebook.CallbackManager;
import com.fyber.requesters.OfferWallRequester;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.pelvedex.imotracking.ImoTrackingSdk;
import com.pelvedex.imotracking.ad.ImoBannerAd;
import com.pelvedex.imotracking.ad.ImoInterstitialAd;
import com.pelvedex.imotracking.listener.InterstitialAdListener;
import com.pelvedex.imotracking.model.SingleAd;
import com.pelvedex.imotracking.widget.ImoAdView;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

import super_.smash.world.base.CookieInfoDialog;
import super_.smash.world.manager.ResourcesManager;
import super_.smash.world.manager.SceneManager;

/**
 * The game's launcher: a 1200x704 camera, the menu first with the privacy notice over it, the
 * ImoTracking banner and interstitial, and the outside services the scenes reach through it.
 */
public class GameActivity extends BaseGameActivity {
    /**
     * Kept in a field so onCreateResources can pass the same camera to ResourcesManager.
     */
    private BoundCamera camera;

    public boolean isUsername;
    public boolean mIsPremium;
    public boolean invited;
    public int invited_times;
    public GoogleApiClient mGoogleApiClient;
    public CallbackManager callbackManager;
    public TJPlacement tapjoyPlacement;
    public OnAdEventV2 onAdEventListener;
    public OfferWallRequester fyberOfferwall;
    public IabHelper mHelper;
    /**
     * Forwards to loadInterstitial unless the player is premium.
     */
    public final InterstitialLoader adMobInterstitialLoader = new InterstitialLoader();

    /** The interstitial of level select, which premium players don't see. */
    public class InterstitialLoader {
        /**
         * When isPremium is true, nothing is requested.
         */
        public void loadAd(boolean isPremium) {
            if (!isPremium) loadInterstitial();
        }
    }

    /** A paid coin pack adds its coins to the purse. */
    public final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                Log.e("Billing", "Purchase not made: " + result.getMessage());
                return;
            }
            // SKU mushroom gives 300 coins, flower gives 1000, and any other SKU gives 2000.
            int coins = purchase.getSku().equals("mushroom") ? 300 : purchase.getSku().equals("flower") ? 1000 : 2000;
            // Mode 0 is MODE_PRIVATE; the same file holds the username that onCreate reads.
            SharedPreferences prefsGP = getSharedPreferences("play_games", 0);
            // Reads the stored total and writes it back with the pack added: 150 coins plus a
            // flower pack gives 1150.
            prefsGP.edit().putInt("coinsCollectedGP", prefsGP.getInt("coinsCollectedGP", 0) + coins).apply();
            // Refreshes the store's coin display only if the store scene has already been built.
            if (ResourcesManager.getInstance().storeScene != null) {
                ResourcesManager.getInstance().storeScene.updateCoins();
            }
        }
    };

    @Override
    public EngineOptions onCreateEngineOptions() {
        // Fixed world size of 1200 by 704 units, starting at the origin.
        camera = new BoundCamera(0, 0, 1200, 704);
        return new EngineOptions(camera);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String username = getSharedPreferences("play_games", 0).getString("username", "");
        // An empty name, or the value "1", counts as no username.
        isUsername = !username.equals("") && !username.equals("1");
        // Runs first so the app id and server URL are in place before any later ad request.
        ImoTrackingSdk.init(this);
        // The ad unit id is null because the SDK ignores it; the banner is laid over the content
        // at the top centre.
        ImoBannerAd.getInstance().init(this, null, Gravity.TOP | Gravity.CENTER_HORIZONTAL, ImoAdView.BANNER);
        ImoInterstitialAd.getInstance().init(this, null, 0);
        // The banner stays hidden until setAdVisible(true) is called.
        setAdVisible(false);
        new CookieInfoDialog(this);
    }

    @Override
    public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) {
        // ResourcesManager must be prepared before getInstance is used on the lines below.
        ResourcesManager.prepareManager(mEngine, this, camera, getVertexBufferObjectManager());
        mGoogleApiClient = new GoogleApiClient.Builder(this).build();
        ResourcesManager.getInstance().mGoogleApiClient = mGoogleApiClient;
        callbackManager = CallbackManager.Factory.create();
        tapjoyPlacement = new TJPlacement(this, "Store");
        onAdEventListener = new OnAdEventV2() {
            @Override
            public void onEvent(String event, String message) {
                Log.e("NativeX", event + ": " + message);
            }
        };
        fyberOfferwall = OfferWallRequester.create();
        mHelper = new IabHelper(this);
        // Tells the engine to go on to onCreateScene; every client above exists by this point.
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) {
        SceneManager.getInstance().createMenuScene(pOnCreateSceneCallback);
    }

    @Override
    public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) {
        // There is nothing more to add, but the callback must still be called for the engine to
        // continue.
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed here, so the activity does not finish on its own; the
            // current scene decides what back does.
            SceneManager.getInstance().getCurrentScene().onBackKeyPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook CallbackManager so its login and share flows can
        // complete.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void setAdVisible(final boolean visible) {
        // Posted to the UI thread because views may only change there and callers may be on engine
        // threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible) ImoBannerAd.getInstance().show();
                else ImoBannerAd.getInstance().hide();
            }
        });
    }

    public void loadInterstitial() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The request and the activity start both run on the UI thread; when no ad is
                // available this is only logged, and an available ad needs no further step here.
                ImoInterstitialAd.getInstance().showAd(GameActivity.this, new InterstitialAdListener() {
                    @Override
                    public void onAdUnavailable() {
                        Log.e("Interstitial", "No interstitial to show");
                    }

                    @Override
                    public void onAdAvailable(SingleAd ad) {
                    }
                });
            }
        });
    }

    /** Coins earned on the Tapjoy offerwall join the purse and are spent there. */
    public void checkTapJoyCurrencyBalance() {
        Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
            @Override
            public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
                // A zero or negative balance is ignored, so nothing is spent.
                if (balance <= 0) return;
                SharedPreferences prefsGP = getSharedPreferences("play_games", 0);
                prefsGP.edit().putInt("coinsCollectedGP", prefsGP.getInt("coinsCollectedGP", 0) + balance).apply();
                // Spends the amount just credited, so the same coins are not added again on the
                // next check.
                Tapjoy.spendCurrency(balance);
            }

            @Override
            public void onGetCurrencyBalanceResponseFailure(String error) {
                Log.e("Tapjoy", error);
            }
        });
    }
}
