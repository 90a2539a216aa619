/*
 * Fills each ranking row with the name the ArrayAdapter holds for that position and with the
 * points and country at the same index of the parallel arrays, so those arrays must be at least as
 * long as the names.
 */
package com.peltalia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Fila del ranking: posicion y nombre, puntos y pais del usuario de cada posicion. Los nombres los
 * guarda el ArrayAdapter; puntos y paises van en paralelo.
 */
public class CustomList extends ArrayAdapter<String> {

	private final Activity contexto;
	private final String[] puntos;
	private final String[] paises;

	public CustomList(Activity contexto, String[] nombres, String[] puntos, String[] paises) {
		super(contexto, R.layout.list_single, nombres);
		this.contexto = contexto;
		this.puntos = puntos;
		this.paises = paises;
	}

	@Override
	public View getView(int posicion, View vista, ViewGroup padre) {
		// Reuses the recycled row that ListView passes in, and inflates list_single only when
		// there is none.
		if (vista == null) {
			vista = contexto.getLayoutInflater().inflate(R.layout.list_single, padre, false);
		}
		((TextView) vista.findViewById(R.id.txt_nombre)).setText(getItem(posicion));
		((TextView) vista.findViewById(R.id.txt_puntos)).setText(puntos[posicion]);
		((TextView) vista.findViewById(R.id.txt_pais)).setText(paises[posicion]);
		return vista;
	}
}
