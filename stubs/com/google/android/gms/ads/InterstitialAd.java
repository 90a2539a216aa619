/* Stand-in del servicio de anuncios (Google Mobile Ads), que ningun registro sirve aqui: solo los miembros que llama la app. */
package com.google.android.gms.ads;

import android.content.Context;

/** Intersticial: loadAd avisa enseguida de onAdLoaded y show() de onAdClosed, sin mostrar nada. */
public class InterstitialAd {

	private AdListener listener = new AdListener() {};

	public InterstitialAd(Context contexto) {
	}

	public void setAdUnitId(String idBloque) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Calls back at once, while the real InterstitialAd loads in the background and may report
	 * failure instead.
	 */
	public void loadAd(AdRequest peticion) {
		listener.onAdLoaded();
	}

	public void show() {
		listener.onAdClosed();
	}
}
