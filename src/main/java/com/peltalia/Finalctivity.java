/*
 * Shows the end-of-game screen from the Puntos, Modo and OldRecord extras, and picks the
 * new-record message when the points beat the old record.
 */
package com.peltalia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Pantalla final de la partida: puntos, modo y record, avisando si se supero el record anterior.
 */
public class Finalctivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_final);

		Intent intento = getIntent();
		String puntos = intento.getStringExtra("Puntos");
		String oldRecord = intento.getStringExtra("OldRecord");

		((TextView) findViewById(R.id.textView_puntos)).setText(getString(R.string.final_puntos, puntos));
		((TextView) findViewById(R.id.textView_modo)).setText(getString(R.string.final_modo, intento.getStringExtra("Modo")));
		TextView tvRecord = (TextView) findViewById(R.id.textView_record);
		// Both extras must hold integers or parseInt throws. Equal scores count as not beaten, so
		// 9 against an old record of 9 shows final_record.
		if (Integer.parseInt(puntos) > Integer.parseInt(oldRecord)) {		//se ha superado el record anterior
			tvRecord.setText(getString(R.string.nuevo_record, oldRecord));
		} else {
			tvRecord.setText(getString(R.string.final_record, oldRecord));
		}
	}
}
