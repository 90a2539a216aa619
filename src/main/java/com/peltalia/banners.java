/*
 * Adds a standard banner AdView to the given layout and starts loading an ad into it, asking for
 * test ads on one device.
 */
package com.peltalia;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Banners de publicidad, con el mismo bloque de anuncios y dispositivo de prueba que el intersticial.
 */
public class banners {

	public static void LoadBanner(Activity actividad, LinearLayout layout) {
		AdView adView = new AdView(actividad);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		// addView appends, so calling LoadBanner twice on one layout adds a second banner.
		layout.addView(adView);
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
		adView.loadAd(adRequestBuilder.build());
	}
}
