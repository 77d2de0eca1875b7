/*
 * Holds one list row whose root view must be a ViewGroup; each bindAd call builds a fresh adaptive
 * banner the width of the screen, puts it in place of the row's children and requests an ad.
 */
package com.dorvivio.android.font.free;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * An ad row of a list (R.layout.ad_native): bindAd loads a banner into it.
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {
	private final Context context;

	public NativeAdViewHolder(View itemView, Context context) {
		super(itemView);
		this.context = context;
	}

	public void bindAd() {
		AdView adView = new AdView(context);
		adView.setAdUnitId(context.getString(R.string.banner));
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Width in dp is widthPixels divided by density: 1080 pixels at density 3.0 give a 360 dp
		// banner.
		adView.setAdSize(AdSize.getPortraitAnchoredAdaptiveBannerAdSize(context, (int) (metrics.widthPixels / metrics.density)));
		ViewGroup container = (ViewGroup) itemView;
		container.removeAllViews();
		container.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}
}
