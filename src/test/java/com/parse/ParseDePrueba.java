/*
 * Clears Parse's package-level state between tests and cuts its initial request retry delay to 1,
 * so requests to a missing server stop retrying quickly.
 */
package com.parse;

/** Llega a lo que Parse deja solo al paquete: Robolectric crea otra Application en cada prueba. */
public class ParseDePrueba {

	public static void Limpia() {
		Parse.eventuallyQueue = null;
		Parse.destroy();
	}

	public static void AcortaReintentos() {
		ParseRequest.setDefaultInitialRetryDelay(1);
	}
}
