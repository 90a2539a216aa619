/*
 * Checks the ranking screen in three cases: against a local ServidorParse on the port of the app's
 * parse_server setting, with no server at all, and for its ads. Rows are inserted straight through
 * the REST endpoint. The ranking is then opened from the menu and read through its adapter once
 * the progress bar is gone.
 */
package com.peltalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.parse.ParseDePrueba;
import com.peltalia.servidor.ServidorParse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

public class RankingTest extends PruebaApp {

	private final String servidorParse = RuntimeEnvironment.getApplication().getString(R.string.parse_server);

	private void Inserta(String clase, String nombre, int puntos, String pais) throws Exception {
		// servidorParse must end in a slash for "classes/" to join into a valid path.
		HttpURLConnection conexion = (HttpURLConnection) new URL(servidorParse + "classes/" + clase).openConnection();
		conexion.setDoOutput(true);
		conexion.getOutputStream().write(("{\"userName\":\"" + nombre + "\",\"Points\":" + puntos + ",\"Country\":\"" + pais + "\"}").getBytes("UTF-8"));
		assertEquals(201, conexion.getResponseCode());
	}

	private String Celda(RankingActivity ranking, int fila, int id) {
		// Asks the adapter for a fresh row with no view to reuse, so each cell read inflates its
		// own layout.
		View vista = ranking.lv_ranking.getAdapter().getView(fila, null, ranking.lv_ranking);
		return ((TextView) vista.findViewById(id)).getText().toString();
	}

	@Test
	public void elRankingDeUnModoMuestraSusFilasDeMasAMenosPuntos() throws Exception {
		// The server must be listening before the inserts. It is stopped in finally so the port is
		// free for later tests.
		ServidorParse servidor = new ServidorParse(Uri.parse(servidorParse).getPort());
		try {
			Inserta("RankingClasico", "ana", 120, "ES");
			Inserta("RankingClasico", "bea", 300, "FR");
			// A row in another mode's class must not appear, so the classic ranking has 3 rows,
			// ordered 300, 120, 5.
			Inserta("RankingCreciente", "dan", 999, "IT");
			Inserta("RankingClasico", "cai", 5, "PT");
			RankingActivity ranking = PulsaMenu(R.id.btn_ranking_clasico, RankingActivity.class);
			assertTrue(Espera(() -> ranking.barra_progreso.getVisibility() == View.GONE, 10000));
			assertEquals("modoClasico (TOP-200)", ranking.tvModo.getText().toString());
			assertEquals(3, ranking.lv_ranking.getAdapter().getCount());
			assertEquals("1.bea", Celda(ranking, 0, R.id.txt_nombre));
			assertEquals("300 puntos", Celda(ranking, 0, R.id.txt_puntos));
			assertEquals("FR", Celda(ranking, 0, R.id.txt_pais));
			assertEquals("2.ana", Celda(ranking, 1, R.id.txt_nombre));
			assertEquals("3.cai", Celda(ranking, 2, R.id.txt_nombre));
		} finally {
			servidor.Para();
		}
	}

	@Test
	public void sinServidorLaBarraSeOcultaYLaListaQuedaVacia() throws Exception {
		// With nothing listening on the port, the shortened retries let the request fail within
		// the wait, and the list then gets no adapter at all.
		ParseDePrueba.AcortaReintentos();
		RankingActivity ranking = PulsaMenu(R.id.btn_ranking_creciente, RankingActivity.class);
		assertTrue(Espera(() -> ranking.barra_progreso.getVisibility() == View.GONE, 10000));
		assertNull(ranking.lv_ranking.getAdapter());
	}

	@Test
	public void elRankingMuestraSuBannerYSuIntersticial() throws Exception {
		RankingActivity ranking = PulsaMenu(R.id.btn_ranking_claro_oscuro, RankingActivity.class);
		assertTrue(((LinearLayout) ranking.findViewById(R.id.linearLayout_Banner)).getChildAt(0) instanceof AdView);
		Field intersticial = RankingActivity.class.getDeclaredField("mInterstitialAd");
		intersticial.setAccessible(true);
		// Reflection reaches the private field. InterstitialAd as shown calls onAdLoaded from
		// loadAd and onAdClosed from show synchronously, so the whole load-show-close cycle has
		// run by the time setup returns.
		assertNull("mostrado al cargar y soltado al cerrarse", intersticial.get(ranking));
	}
}
