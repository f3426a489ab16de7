/*
 * Demo activity that starts the tracking SDK, sets up a smart banner and an interstitial, and
 * wires three buttons to show the interstitial or show and hide the banner. Its static methods
 * expose the same actions, plus the top chart and a size change, to callers with no activity
 * reference. They go through the activity stored in ct, so they need onCreate to have run.
 */
package com.pelvedex.imotrackingapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelvedex.imotracking.ImoTrackingSdk;
import com.pelvedex.imotracking.ad.ImoBannerAd;
import com.pelvedex.imotracking.ad.ImoInterstitialAd;
import com.pelvedex.imotracking.listener.InterstitialAdListener;
import com.pelvedex.imotracking.model.SingleAd;
import com.pelvedex.imotracking.widget.ImoAdView;

public class MainActivity extends Activity implements  View.OnClickListener{

	/**
	 * Holds the most recently created MainActivity for the static methods. It is set in onCreate
	 * and never cleared.
	 */
	static Context ct;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ct=this;
		// Runs before every other SDK call in this activity.
		ImoTrackingSdk.init(this);
		ImoTrackingSdk.showTopChart(this, 1500);

		setContentView(R.layout.activity_main);
		Button btnShowInterstitialAd = (Button) findViewById(R.id.button2);
		btnShowInterstitialAd.setOnClickListener(this);
		Button btnShow = (Button) findViewById(R.id.show);
		btnShow.setOnClickListener(this);
		Button btnHide= (Button) findViewById(R.id.hide);
		btnHide.setOnClickListener(this);

		ImoBannerAd.getInstance().init(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", 9, ImoAdView.SMART_BANNER);
		ImoInterstitialAd.getInstance().init(this, "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY", 0);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.button2) {
			// The listener's callbacks are empty, so whether an interstitial is available is not
			// acted on here.
			ImoInterstitialAd.getInstance().showAd(this,
					new InterstitialAdListener() {
						@Override
						public void onAdUnavailable() {
						}

						@Override
						public void onAdAvailable(SingleAd ad) {
						}
					});


		}
		else if(id==R.id.show)
		{

			ImoBannerAd.getInstance().show();
		}
		else if(id==R.id.hide)
		{
			ImoBannerAd.getInstance().hide();
		}

	}
	

	@Override
	public void onResume(){
		super.onResume();
		// Reports the screen on every resume, so each return to the activity is counted again.
		ImoTrackingSdk.hitScreen("MainScreen");
	}
	
	public static void showTopChart()
	{
		// Uses the stored activity as the context, passing 0 where onCreate passes 1500.
		ImoTrackingSdk.showTopChart(ct, 0);
		
	}

	public static  void showAds()
	{
		ImoBannerAd.getInstance().show();

	}
	public static void hideAds()
	{
		ImoBannerAd.getInstance().hide();

	}
	public static void setAdSize()
	{

		// Switches the banner to MEDIUM_RECTANGLE, which ImoAdView sizes as 300 × 250 dp.
		ImoBannerAd.getInstance().setAdSize(ImoAdView.MEDIUM_RECTANGLE);

	}

	public static void showInterstitial()
	{
		((Activity)ct).runOnUiThread(new Runnable() {
			public void run() {
				ImoInterstitialAd.getInstance().showAd((Activity)ct,
						new InterstitialAdListener() {
							@Override
							public void onAdUnavailable() {
							}

							@Override
							public void onAdAvailable(SingleAd ad) {
							}
						});

			}
		});

	}

}
