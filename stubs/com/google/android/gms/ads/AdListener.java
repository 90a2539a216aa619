/* Stand-in del servicio de anuncios (Google Mobile Ads), que ningun registro sirve aqui: solo los miembros que llama la app. */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
