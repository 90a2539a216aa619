/* Stand-in del servicio de anuncios (Google Mobile Ads), que ningun registro sirve aqui: solo los miembros que llama la app. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** Banner: una franja gris del tamano pedido, sin anuncio real. */
public class AdView extends View {

	private AdSize tamano;

	public AdView(Context contexto) {
		super(contexto);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setAdSize(AdSize tamano) {
		this.tamano = tamano;
	}

	public void setAdUnitId(String idBloque) {
	}

	/**
	 * Only sizes the view by screen density, while the real AdView requests and displays an ad.
	 */
	public void loadAd(AdRequest peticion) {
		float densidad = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (tamano.ancho * densidad));
		setMinimumHeight((int) (tamano.alto * densidad));
	}
}
