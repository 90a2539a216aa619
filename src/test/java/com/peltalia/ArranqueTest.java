/*
 * Starts the app through its launcher intent and checks that each game button and each ranking
 * button on the menu launches the right activity with the right extras.
 */
package com.peltalia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

public class ArranqueTest extends PruebaApp {

	@Test
	public void elLanzadorAbreElMenuQueLanzaCadaModoYSuRanking() throws Exception {
		Activity menu = Arranca();
		assertEquals(MenuActivity.class, menu.getClass());

		// The four arrays are parallel: index i pairs a game button with its ranking button, the
		// mode its tag must give, and the Parse table MenuActivity maps that mode to.
		int[] juegos = {R.id.btn_creciente, R.id.btn_claro_oscuro, R.id.btn_clasico};
		int[] rankings = {R.id.btn_ranking_creciente, R.id.btn_ranking_claro_oscuro, R.id.btn_ranking_clasico};
		String[] modos = {"modoCreciente", "modoClaroOscuro", "modoClasico"};
		String[] tablas = {"RankingCreciente", "RankingClaroOscuro", "RankingClasico"};
		for (int i = 0; i < 3; i++) {
			menu.findViewById(juegos[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each click is checked
			// against its own launch.
			Intent juego = shadowOf(menu).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), juego.getComponent().getClassName());
			assertEquals(modos[i], juego.getStringExtra("Modo"));

			menu.findViewById(rankings[i]).performClick();
			Intent ranking = shadowOf(menu).getNextStartedActivity();
			assertEquals(RankingActivity.class.getName(), ranking.getComponent().getClassName());
			assertEquals(modos[i], ranking.getStringExtra("Modo"));
			assertEquals(tablas[i], ranking.getStringExtra("Tabla"));
		}
	}
}
