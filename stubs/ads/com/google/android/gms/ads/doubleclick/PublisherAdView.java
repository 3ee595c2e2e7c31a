// Stand-in for the Mobile Ads SDK, which is not on Maven Central: a banner's place, shown as a
// plain solid box of the size it was given; no ad is fetched.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View {
	private AdSize size = AdSize.BANNER;

	public PublisherAdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0x5C, 0x6B, 0xC0));
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSizes(AdSize... sizes) {
		size = sizes[0];
		requestLayout();
	}

	public void loadAd(PublisherAdRequest request) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(size.getWidth() * density), Math.round(size.getHeight() * density));
	}
}
