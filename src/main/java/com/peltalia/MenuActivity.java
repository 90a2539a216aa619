/*
 * Starts a game or a ranking for the mode stored in the tapped button's tag. Ranking launches also
 * carry the name of the Parse class that holds that mode's ranking.
 */
package com.peltalia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Menu de inicio: un boton por modo para jugar y otro por modo para ver su ranking. El tag de
 * cada boton es el modo.
 */
public class MenuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
	}

	public void Juego_Click(View v) {
		Intent intento = new Intent(this, MainActivity.class);
		intento.putExtra("Modo", String.valueOf(v.getTag()));
		startActivity(intento);
	}

	public void Ranking_Click(View v) {
		String modo = String.valueOf(v.getTag());
		Intent intento = new Intent(this, RankingActivity.class);
		intento.putExtra("Modo", modo);
		intento.putExtra("Tabla", getTablaParse(modo));
		startActivity(intento);
	}

	/**
	 * Clase de Parse que guarda el ranking de cada modo.
	 */
	private String getTablaParse(String modo) {
		// Any other mode falls back to RankingClasico, including a button with no tag, for which
		// String.valueOf gives "null".
		switch (modo) {
		case "modoCreciente" : return "RankingCreciente";
		case "modoClaroOscuro" : return "RankingClaroOscuro";
		default : return "RankingClasico";
		}
	}
}
