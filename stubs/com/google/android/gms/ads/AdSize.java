/* Stand-in del servicio de anuncios (Google Mobile Ads), que ningun registro sirve aqui: solo los miembros que llama la app. */
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	final int ancho;
	final int alto;

	public AdSize(int ancho, int alto) {
		this.ancho = ancho;
		this.alto = alto;
	}
}
