/* Stand-in del servicio de anuncios (Google Mobile Ads), que ningun registro sirve aqui: solo los miembros que llama la app. */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		/**
		 * Ignores the device ID, while the real builder registers it so that device gets test ads.
		 */
		public Builder addTestDevice(String dispositivo) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
