package com.pelvedex.imotracking.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelvedex.imotracking.widget.ImoAdView;

/**
 * The app's one banner: an ImoAdView of the given size placed over the activity's content.
 */
public class ImoBannerAd {

    /**
     * There is one banner for the whole app. init must run before show, hide or setAdSize, which
     * all use mAdView.
     */
    private static ImoBannerAd sInstance;

    private ImoAdView mAdView;

    public static synchronized ImoBannerAd getInstance() {
        if (sInstance == null) {
            sInstance = new ImoBannerAd();
        }
        return sInstance;
    }

    /**
     * The ad unit id has no use with the ImoTracking server, which knows the app by its id.
     */
    public void init(Activity activity, String adUnitId, int gravity, int adSize) {
        // Each call makes and adds another view; the instance then reaches only the newest one.
        mAdView = new ImoAdView(activity);
        mAdView.setAdSize(adSize);
        // addContentView lays the banner over the existing content, placed by the given gravity.
        activity.addContentView(mAdView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }

    public void show() {
        mAdView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the hidden banner takes up no room.
        mAdView.setVisibility(View.GONE);
    }

    public void setAdSize(int adSize) {
        mAdView.setAdSize(adSize);
        // ImoAdView takes its width and height from its size when its layout params are set.
        mAdView.setLayoutParams(mAdView.getLayoutParams());
    }
}
