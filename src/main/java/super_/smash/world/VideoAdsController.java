package super_.smash.world;

import super_.smash.world.manager.ResourcesManager;

/**
 * Video ads of the store: the ImoTracking interstitial stands for them.
 */
public class VideoAdsController {

    /** Nothing here gives the flag a use. */
    public static void showVideoAd(boolean flag) {
        // Needs prepareManager to have run; until then activity is null.
        ResourcesManager.getInstance().activity.loadInterstitial();
    }
}
