/*
 * Base for the Robolectric tests. Each test reaches its screen by starting the launcher activity,
 * clicking a menu button and building the launched intent into a full activity. Tests poll the
 * main looper while background work finishes, and Parse is torn down after every test.
 */
package com.peltalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.parse.ParseDePrueba;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Base de las pruebas: arrancan la app desde el lanzador, como el icono en un dispositivo. */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {

	@After
	public void LimpiaParse() {
		ParseDePrueba.Limpia();
	}

	protected Activity Arranca() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intento = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Abre(Class.forName(intento.getComponent().getClassName()).asSubclass(Activity.class), intento);
	}

	/** Pulsa el boton del menu y abre la actividad que este lanza. */
	protected <T extends Activity> T PulsaMenu(int idBoton, Class<T> clase) throws Exception {
		Activity menu = Arranca();
		menu.findViewById(idBoton).performClick();
		return Abre(clase, shadowOf(menu).getNextStartedActivity());
	}

	protected <T extends Activity> T Abre(Class<T> clase, Intent intento) {
		// setup runs the lifecycle through resume, so onCreate has filled the layout before the
		// activity is returned.
		return Robolectric.buildActivity(clase, intento).setup().get();
	}

	/** Deja correr el looper principal hasta que se cumpla la condicion; falso si pasa el plazo. */
	protected boolean Espera(BooleanSupplier condicion, long plazoMs) throws InterruptedException {
		long fin = System.currentTimeMillis() + plazoMs;
		while (!condicion.getAsBoolean()) {
			// The deadline is checked only after a false condition, so a condition that is already
			// true returns at once, even with a zero timeout.
			if (System.currentTimeMillis() > fin) {
				return false;
			}
			// Runs the queued main-thread tasks, then sleeps 10 ms so background threads can post
			// more work.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return true;
	}
}
