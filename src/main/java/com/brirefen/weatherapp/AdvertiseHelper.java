/*
 * Loads ads through the Google Mobile Ads publisher classes: a banner that is added to a given
 * layout, and an interstitial. Each preparePublisherAds call replaces a static interstitial shared
 * by all helpers and starts loading it. The inner listener shows that ad on load only when
 * showWhenLoaded is set, logs failures with a readable reason, and prepares the next ad without
 * showing it when one closes. The listener reads its helper's context and flag, so the latest
 * prepare call on that helper decides them.
 */
package com.brirefen.weatherapp;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class AdvertiseHelper 
{
	 private static String TAG = "AdvertiseHelper";
	 private Context context;
	 public static int adCounter = 1;
	 
	 /**
	  * Configures the given view in place with the unit ID and a single size, then returns that
	  * same object, so a caller can add it and load it in one expression.
	  */
	 public static PublisherAdView getPublisherAdView(PublisherAdView mPublisherAdView,
		      String strAdUnitID, Context context,AdSize size)
	 {
		 mPublisherAdView.setAdUnitId(strAdUnitID);
		 // Set the ad sizes for this Publisher ad.
		 mPublisherAdView.setAdSizes(size);
		 return mPublisherAdView;
	 }
	 
	 /**
	  * Static and replaced on every prepare, so any listener's show() acts on whichever ad is
	  * current, not necessarily the one whose load fired the callback.
	  */
	 private static PublisherInterstitialAd interstitial; 
	 private boolean showWhenLoaded;
	 public void preparePublisherAds(Context context,boolean showWhenLoaded) {
		 this.context = context;
			interstitial = new PublisherInterstitialAd(context);
			interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
			InterstitialAdListener listener = new InterstitialAdListener();
			interstitial.setAdListener(listener);
			
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
			interstitial.loadAd(adRequest);
			this.showWhenLoaded = showWhenLoaded;
	}
	 
	 private class InterstitialAdListener extends AdListener {
		@Override
		public void onAdLoaded() {
			// With showWhenLoaded false, the ad is only preloaded and is not shown.
			if(showWhenLoaded)
			interstitial.show();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			String errorReason = getErrorReason(errorCode);
			String errorMessage = String.format("onAdFailedToLoad (%s)",
					errorReason);
			Log.d(TAG, errorMessage);
		}

		@Override
		public void onAdOpened() {
			Log.d(TAG, "onAdOpened");
		}

		@Override
		public void onAdClosed() {
			Log.d(TAG, "onAdClosed");
			// Preloads the next interstitial once one closes, with showWhenLoaded false so it does
			// not pop up immediately.
			preparePublisherAds(context,false);
		}

		@Override
		public void onAdLeftApplication() {
			Log.d(TAG, "onAdLeftApplication");
		}

		/**
		 * Maps the publisher request error constants to text; any other code gives Unknown error.
		 */
		private String getErrorReason(int errorCode) {
			String errorReason = "";
			switch (errorCode) {
			case PublisherAdRequest.ERROR_CODE_INTERNAL_ERROR:
				errorReason = "Internal error";
				break;
			case PublisherAdRequest.ERROR_CODE_INVALID_REQUEST:
				errorReason = "Invalid request";
				break;
			case PublisherAdRequest.ERROR_CODE_NETWORK_ERROR:
				errorReason = "Network Error";
				break;
			case PublisherAdRequest.ERROR_CODE_NO_FILL:
				errorReason = "No fill";
				break;
			default:
				errorReason = "Unknown error";
				break;
			}
			return errorReason;
		}
	}
	
	 /**
	  * The banner is added to the layout before its request is made, so it appears in place once
	  * it loads.
	  */
	 public static void loadAds(Context context,ViewGroup mLayout,
	      String strPublisherAdID,AdSize size,int counterModulus) 
	 {
		
		 PublisherAdView mPublisherAdView = new PublisherAdView(context);
		 mLayout.addView(AdvertiseHelper.getPublisherAdView(mPublisherAdView,
		         strPublisherAdID,context,size));
		PublisherAdRequest mPublisherAdRequest = new PublisherAdRequest.Builder().build();
		mPublisherAdView.loadAd(mPublisherAdRequest);
	 }
}
