/*
 * Self-refreshing ad banner. Attaching to a window starts a loop: requestAd sends a SingleAdApi
 * request through the RestClient queue when the screen is on, unlocked and the view is visible.
 * Every answer, error or skip then goes to showAd, which loads the ad image with Glide and posts
 * the next requestAd on mHandler. mFirstRequest marks the loop as running and is shared by attach,
 * detach and showAd. The size constant drives both the request and the dimensions forced in
 * setLayoutParams, and tapping the image opens the current ad's tracking URL.
 */
package com.pelvedex.imotracking.widget;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.pelvedex.imotracking.R;
import com.pelvedex.imotracking.listener.BannerAdListener;
import com.pelvedex.imotracking.model.SingleAd;
import com.pelvedex.imotracking.model.SingleAdResponse;
import com.pelvedex.imotracking.network.RestClient;
import com.pelvedex.imotracking.network.SingleAdApi;
import com.pelvedex.imotracking.util.PreferencesManager;

/**
 * Ad banner view that loads, shows and periodically refreshes ads by itself.
 */
public class ImoAdView extends FrameLayout {

    private ImageView mImageView;
    private SingleAd mAd;
    /**
     * True while the request loop is running. It is set on attach, cleared on detach, and checked
     * by showAd before anything is scheduled.
     */
    private boolean mFirstRequest;
    /**
     * Size constant read when sizing the view and sent with each request. A value that no switch
     * case handles falls back to 320 × 50 dp.
     */
    private int mAdSize = BANNER;
    private BannerAdListener mListener;
    /**
     * Last visibility reported by onWindowVisibilityChanged. requestAd skips the network call
     * unless it is VISIBLE.
     */
    private int mWindowVisible = View.VISIBLE;
    /**
     * Built with the no-argument constructor, so posted requests run on the Looper of the thread
     * that created the view.
     */
    private final Handler mHandler = new Handler();

    // Ad size definitions
    public static final int BANNER = 1;
    /**
     * The switches below compare these constants as single values, not as combined bit flags.
     */
    public static final int LARGE_BANNER = 2;
    public static final int MEDIUM_RECTANGLE = 4;
    public static final int FULL_BANNER = 8;
    public static final int LEADERBOARD = 16;
    public static final int SMART_BANNER = 32;

    @TargetApi(21)
    public ImoAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateView(context);
    }

    public ImoAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }


    public ImoAdView(Context context) {
        this(context, null);
    }

    public ImoAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void inflateView(Context context) {
        // The inflated layout must hold an ImageView with the id image, which the lines below look
        // up and wire.
        LayoutInflater.from(context).inflate(R.layout.view_imo_ad, this, true);
        mImageView = (ImageView) findViewById(R.id.image);

        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the first ad arrives do nothing. After that, the last shown ad
                // stays in mAd, so a click opens its tracking URL in whatever activity handles
                // ACTION_VIEW.
                if (mAd != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(mAd.getTrackingUrl()));
                    context.startActivity(intent);
                }
            }
        });

        // The image stays empty until the first ad is loaded.
        mImageView.setImageDrawable(null);
    }


    private int getCalculatedWidth() {
        int width;

        // Maps the size constant to a width in dp, then converts it to pixels. SMART_BANNER uses
        // -1 as a marker for the full screen width, which is already in pixels. For example,
        // LEADERBOARD's 728 dp becomes 1456 px at density 2.
        switch (mAdSize) {
            case SMART_BANNER:
                width = -1;
                break;
            case LEADERBOARD:
                width = 728;
                break;
            case MEDIUM_RECTANGLE:
                width = 300;
                break;
            case FULL_BANNER:
                width = 468;
                break;
            default:
                width = 320;
                break;
        }

        if (width != -1)
        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        else
            width = getResources().getDisplayMetrics().widthPixels;

        return width;

    }

    private int getCalculatedHeight() {
        int height;

        switch (mAdSize) {
            case SMART_BANNER:
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                float density = getResources().getDisplayMetrics().density;

                // The screen height is taken in dp to pick the smart banner height. A 1920 px
                // screen at density 3 is 640 dp, which selects 50.
                int screenHeightDp = (int) (screenHeight / density);

                if (screenHeightDp <= 400) {
                    height = 32;
                } else if (screenHeightDp <= 720) {
                    height = 50;
                } else {
                    height = 90;
                }
                break;
            case LEADERBOARD:
                height = 90;
                break;
            case MEDIUM_RECTANGLE:
                height = 250;
                break;
            case FULL_BANNER:
                height = 60;
                break;
            case LARGE_BANNER:
                height = 100;
                break;
            default:
                height = 50;
                break;
        }
        // Every case, the smart banner included, is converted from dp to pixels here, so 50 dp
        // becomes 150 px at density 3.
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());

        return height;
    }

    /**
     * Set the ad size for this imo ad view. Accepted values are defined in this class.
     * @param adSize one of the ad size constants of this class
     */
    public void setAdSize(int adSize) {
        // Only stores the value. It takes effect at the next setLayoutParams call, image load and
        // request, and does not resize the view by itself.
        mAdSize = adSize;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Whatever width and height the caller passed are replaced by the size derived from
        // mAdSize, and the passed params object itself is modified.
        int width = getCalculatedWidth();
        int height = getCalculatedHeight();

        params.width = width;
        params.height = height;

        super.setLayoutParams(params);

    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only recorded. The loop keeps running while the window is hidden, and requestAd reads
        // this value on its next turn.
        mWindowVisible = visibility;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // An attach starts the request loop unless it runs already; each later cycle is scheduled
        // from showAd.
        if (!mFirstRequest) {
            mFirstRequest = true;
            requestAd();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the request loop; the next attach starts it again.
        mHandler.removeCallbacksAndMessages(null);
        mFirstRequest = false;
        super.onDetachedFromWindow();
    }

    private void showAd(SingleAd ad) {
        // An answer that comes in after a detach is dropped, and the loop stays stopped.
        if (!mFirstRequest) return;
        if (ad != null) {
            int width = getCalculatedWidth();
            int height = getCalculatedHeight();

            // mAd is replaced only by a non-null ad. After a failed or skipped request, the
            // previous ad stays clickable and its duration sets the next delay.
            mAd = ad;

            // The image is scaled to fit inside the pixel size of the current ad size.
            Glide.with(getContext()).load(mAd.getImageUrl()).fitCenter().override(width, height).into(mImageView);
        }

        // Every call schedules the next request, so the loop keeps running while the view is
        // hidden, only skipping the network call. A detach stops it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestAd();
            }
        }, mAd == null ? 10000 : mAd.getDuration());
    }

    private void requestAd() {
        // All four conditions must hold for a network call. Otherwise showAd(null) keeps the timer
        // going without loading anything.
        boolean visible = !isScreenLocked() && getVisibility() == VISIBLE &&
                mWindowVisible == VISIBLE && isScreenOn();

        if (visible) {
            PreferencesManager preferencesManager = PreferencesManager.getInstance(getContext());
            int appId = preferencesManager.getAppId();

            final Response.Listener<SingleAdResponse> listener = new Response.Listener<SingleAdResponse>() {
                @Override
                public void onResponse(SingleAdResponse response) {
                    // The result goes to showAd even when the error code is non-zero, so a
                    // returned ad is still shown. The listener is told only about a non-zero error
                    // or a missing result.
                    showAd(response.getResult());

                    if (response.getError() != 0 || response.getResult() == null) {
                        if (mListener != null) {
                            mListener.onAdUnavailable();
                        }
                    }
                }
            };

            final Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error also reschedules the loop, using the last shown ad's
                    // duration or 10 seconds.
                    showAd(null);

                    if (mListener != null) {
                        mListener.onAdUnavailable();
                    }
                }
            };
            // appId comes from PreferencesManager, and the queued request answers asynchronously
            // through the two listeners above.
            SingleAdApi request = new SingleAdApi(appId, 2, mAdSize, listener, errorListener);
            RestClient.getInstance(getContext()).addToRequestQueue(request);
        } else {
            showAd(null);
        }
    }


    private boolean isScreenLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard is showing, which keeps requests from being sent on a locked
        // screen.
        return keyguardManager.inKeyguardRestrictedInputMode();
    }


    public boolean isScreenOn() {
        Context context = getContext();
        boolean isScreenOn = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            // From API 20, the screen counts as on if any display is in a state other than
            // STATE_OFF, so a dozing display also counts.
            for (Display display : dm.getDisplays()) {
                if (display.getState() != Display.STATE_OFF) {
                    isScreenOn = true;
                }
            }
        } else {
            PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            isScreenOn = pm.isScreenOn();
        }

        return isScreenOn;
    }

    /**
     * The listener is read on each response, so it can be set or replaced at any time, and null
     * turns notification off. It hears only about unavailable ads.
     */
    public void setBannerAdListener(BannerAdListener listener) {
        mListener = listener;
    }

}
