/*
 * Stand-in del servidor Parse del juego (no se reconstruye): guarda en memoria los objetos de cada
 * clase y atiende, en loopback, las dos peticiones REST que hacen falta. POST classes/X sin _method
 * crea un objeto con los campos del JSON; con "_method":"GET" responde {"results":[...]} ordenado
 * por la clave de "order" (descendente si empieza por -) y cortado en "limit".
 */
package com.peltalia.servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ServidorParse {

	private static final String RUTA = "/parse/classes/";

	private final Map<String, List<JSONObject>> clases = new HashMap<String, List<JSONObject>>();
	private final HttpServer servidor;
	private int contadorIds = 0;

	public ServidorParse(int puerto) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		servidor.createContext(RUTA, this::Atiende);
		servidor.start();
	}

	public void Para() {
		servidor.stop(0);
	}

	/** Arranca el stand-in en el puerto dado (1337, el de los ajustes, si no se da). */
	public static void main(String[] args) throws IOException {
		new ServidorParse(args.length > 0 ? Integer.parseInt(args[0]) : 1337);
	}

	/**
	 * Never checks the application ID or key headers, while Parse Server rejects requests that
	 * lack its application ID.
	 */
	private synchronized void Atiende(HttpExchange intercambio) throws IOException {
		String clase = intercambio.getRequestURI().getPath().substring(RUTA.length());
		int codigo;
		String respuesta;
		try {
			JSONObject cuerpo = new JSONObject(LeeCuerpo(intercambio.getRequestBody()));
			List<JSONObject> objetos = clases.get(clase);
			if (objetos == null) {
				objetos = new ArrayList<JSONObject>();
				clases.put(clase, objetos);
			}
			if ("GET".equals(cuerpo.optString("_method"))) {
				// Without a limit, every object comes back, while Parse Server returns at most 100
				// by default. The where, skip and keys options are ignored.
				respuesta = new JSONObject().put("results", Consulta(objetos, cuerpo.optString("order"), cuerpo.optInt("limit", Integer.MAX_VALUE))).toString();
				codigo = 200;
			} else {
				SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
				formato.setTimeZone(TimeZone.getTimeZone("UTC"));
				cuerpo.put("objectId", "obj" + (++contadorIds));
				cuerpo.put("createdAt", formato.format(new Date()));
				objetos.add(cuerpo);
				respuesta = new JSONObject().put("objectId", cuerpo.get("objectId")).put("createdAt", cuerpo.get("createdAt")).toString();
				codigo = 201;
			}
		} catch (JSONException e) {
			codigo = 400;
			respuesta = "{\"code\":107,\"error\":\"invalid JSON\"}";
		}
		byte[] datos = respuesta.getBytes("UTF-8");
		intercambio.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		intercambio.sendResponseHeaders(codigo, datos.length);
		OutputStream salida = intercambio.getResponseBody();
		salida.write(datos);
		salida.close();
	}

	private static JSONArray Consulta(List<JSONObject> objetos, String orden, int limite) {
		List<JSONObject> resultado = new ArrayList<JSONObject>(objetos);
		// Orders by one field only. A comma-separated order, which Parse accepts, is taken here as
		// a single field name.
		if (!orden.isEmpty()) {
			final boolean descendente = orden.startsWith("-");
			final String clave = descendente ? orden.substring(1) : orden;
			Collections.sort(resultado, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					Object va = a.opt(clave), vb = b.opt(clave);			//los numeros por valor, lo demas como texto
					int comparacion = va instanceof Number && vb instanceof Number
							? Double.compare(((Number) va).doubleValue(), ((Number) vb).doubleValue())
							: String.valueOf(va).compareTo(String.valueOf(vb));
					return descendente ? -comparacion : comparacion;
				}
			});
		}
		return new JSONArray(resultado.subList(0, Math.min(limite, resultado.size())));
	}

	private static String LeeCuerpo(InputStream entrada) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int leidos; (leidos = entrada.read(buffer)) > 0; ) {
			bytes.write(buffer, 0, leidos);
		}
		return bytes.toString("UTF-8");
	}
}
