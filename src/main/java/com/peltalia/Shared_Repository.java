/*
 * Reads and writes strings in the private preferences file named by grupo. Write uses apply, so
 * later reads see the value at once while the disk write happens in the background.
 */
package com.peltalia;

import android.content.Context;

/**
 * Acceso estatico a las shared preferences: cada grupo es un fichero de preferencias.
 */
public class Shared_Repository {

	public static String Read(Context contexto, String grupo, String clave, String valorPorDefecto) {
		return contexto.getSharedPreferences(grupo, Context.MODE_PRIVATE).getString(clave, valorPorDefecto);
	}

	public static void Write(Context contexto, String grupo, String clave, String valor) {
		contexto.getSharedPreferences(grupo, Context.MODE_PRIVATE).edit().putString(clave, valor).apply();
	}
}
