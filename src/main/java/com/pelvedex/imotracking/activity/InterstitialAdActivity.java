/*
 * Shows one interstitial full screen, with its image URL and tracking URL arriving as intent
 * extras from ImoInterstitialAd.showAd. Glide loads the image scaled to fit, a tap hands the
 * tracking URL to whichever app handles ACTION_VIEW, and the close button finishes the activity.
 */
package com.pelvedex.imotracking.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelvedex.imotracking.R;

/**
 * Shows an interstitial's image full screen; a tap on it opens its tracking URL, the close button
 * ends it.
 */
public class InterstitialAdActivity extends Activity {

    public static final String EXTRA_IMAGE_URL = "image_url";
    public static final String EXTRA_TRACKING_URL = "tracking_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial_ad);
        ImageView image = (ImageView) findViewById(R.id.image);
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_IMAGE_URL)).fitCenter().into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is read again on each tap, and this activity stays open behind
                // whatever the URL opens; only the close button ends it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra(EXTRA_TRACKING_URL))));
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
