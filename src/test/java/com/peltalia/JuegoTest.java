/*
 * Plays whole games of each mode through MainActivity, tapping buttons in a winning or losing
 * order. It then checks the launch of Finalctivity with its extras and reason message, the records
 * stored for each mode, and the vibration. Every step waits by running the main looper until the
 * expected state appears.
 */
package com.peltalia;

import static java.util.Comparator.comparing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class JuegoTest extends PruebaApp {

	private List<Button> EsperaBotones(MainActivity juego, int n) throws InterruptedException {
		// Fails, naming n, if exactly n visible buttons do not appear within 8000 ms.
		assertTrue("nivel con " + n + " botones", Espera(() -> Visibles(juego).size() == n, 8000));
		return Visibles(juego);
	}

	private List<Button> Visibles(MainActivity juego) {
		return juego.listaButtons.stream().filter(b -> b.getVisibility() == View.VISIBLE).collect(Collectors.toList());
	}

	private Intent EsperaFinal(MainActivity juego, int idMensaje) throws InterruptedException {
		// peek leaves the intent queued, so the reason message is checked first and the intent is
		// taken afterwards with getNextStartedActivity.
		assertTrue(Espera(() -> shadowOf(juego).peekNextStartedActivity() != null, 8000));
		assertEquals(juego.getString(idMensaje), Texto(juego, R.id.mensaje));
		Intent fin = shadowOf(juego).getNextStartedActivity();
		assertEquals(Finalctivity.class.getName(), fin.getComponent().getClassName());
		return fin;
	}

	private String Texto(android.app.Activity actividad, int id) {
		return ((TextView) actividad.findViewById(id)).getText().toString();
	}

	private String Record(String clave) {
		// Null means no record was ever stored under that key in grupoRecord.
		return Shared_Repository.Read(RuntimeEnvironment.getApplication(), "grupoRecord", clave, null);
	}

	@Test
	public void crecienteSeTocaEnOrdenCrecienteYFueraDeOrdenTermina() throws Exception {
		MainActivity juego = PulsaMenu(R.id.btn_creciente, MainActivity.class);
		// Levels 1 and 2 are passed by tapping every button in ascending order. At level 3 only
		// the largest button is tapped, which is out of order, so the game ends with 3 points.
		for (int n = 1; n <= 3; n++) {
			List<Button> botones = EsperaBotones(juego, n);
			botones.sort(comparing(b -> Integer.valueOf(b.getText().toString())));
			// The n numbers must all differ, otherwise the ascending order would be ambiguous.
			assertEquals(n, botones.stream().map(b -> b.getText().toString()).distinct().count());
			if (n == 3) {
				botones.get(2).performClick();
			} else {
				botones.forEach(View::performClick);
			}
		}
		Intent fin = EsperaFinal(juego, R.string.boton_incorrecto_clickado);
		assertEquals("3", fin.getStringExtra("Puntos"));
		assertEquals("modoCreciente", fin.getStringExtra("Modo"));
		assertEquals("0", fin.getStringExtra("OldRecord"));
	}

	@Test
	public void claroOscuroTerminaSiSeTocaUnoMasOscuroQuedandoOtroMasClaro() throws Exception {
		MainActivity juego = PulsaMenu(R.id.btn_claro_oscuro, MainActivity.class);
		// Sorts from light to dark by list index. A tag not in the list would give -1, which the
		// next assertion rules out.
		List<String> tonos = Arrays.asList("tipoAzulClaro", "tipoAzul", "tipoAzulOscuro");
		boolean superadoNivelMezclado = false;
		// The loop has no upper bound: it leaves only through the break, or fails when a level
		// times out.
		for (int n = 1; ; n++) {
			List<Button> botones = EsperaBotones(juego, n);
			botones.sort(comparing(b -> tonos.indexOf(b.getTag())));
			assertTrue(botones.stream().allMatch(b -> tonos.contains(b.getTag()) && b.getText().toString().equals("TAP")));
			boolean mezclado = !botones.get(0).getTag().equals(botones.get(n - 1).getTag());
			// The first mixed level is played correctly. On the next mixed level the darkest
			// button is tapped while lighter ones remain, which ends the game.
			if (mezclado && superadoNivelMezclado) {
				botones.get(n - 1).performClick();
				break;
			}
			superadoNivelMezclado |= mezclado;
			botones.forEach(View::performClick);						//de claro a oscuro se supera el nivel
		}
		EsperaFinal(juego, R.string.boton_incorrecto_clickado);
	}

	@Test
	public void clasicoSubeDeNivelYAlLlenarseLaBarraSeAcabaElTiempo() throws Exception {
		MainActivity juego = PulsaMenu(R.id.btn_clasico, MainActivity.class);
		// One tap passes level 1. Level 2 then gets no tap, so the time bar fills.
		Button boton = EsperaBotones(juego, 1).get(0);
		assertEquals("TAP", boton.getText().toString());
		boton.performClick();
		EsperaBotones(juego, 2);
		EsperaFinal(juego, R.string.tiempo_agotado);
		Vibrator vibrador = juego.getSystemService(Vibrator.class);
		assertTrue(shadowOf(vibrador).isVibrating());
		// Running out of time also vibrates for 400 ms.
		assertEquals(400, shadowOf(vibrador).getMilliseconds());
	}

	@Test
	public void tocarElFondoTerminaYElRecordSeGuardaSoloEnSuModo() throws Exception {
		// Seeds a record under recordLigthDark so the test can show that a classic game leaves it
		// untouched.
		Shared_Repository.Write(RuntimeEnvironment.getApplication(), "grupoRecord", "recordLigthDark", "7");
		MainActivity juego = PulsaMenu(R.id.btn_clasico, MainActivity.class);
		EsperaBotones(juego, 1).get(0).performClick();
		EsperaBotones(juego, 2);
		((ViewGroup) juego.findViewById(android.R.id.content)).getChildAt(0).performClick();
		EsperaFinal(juego, R.string.fondo_tocado);
		// One passed level gives 1 point, which is stored under the classic key only.
		assertEquals("1", Record("recordClassic"));
		assertEquals("7", Record("recordLigthDark"));
		assertNull(Record("recordIncreasing"));

		MainActivity otra = PulsaMenu(R.id.btn_clasico, MainActivity.class);
		assertEquals(otra.getString(R.string.best_point) + " 1", Texto(otra, R.id.best_Points));
		EsperaBotones(otra, 1);
		((ViewGroup) otra.findViewById(android.R.id.content)).getChildAt(0).performClick();
		EsperaFinal(otra, R.string.fondo_tocado);
		assertEquals("1", Record("recordClassic"));						//0 puntos no superan el record
	}

	@Test
	public void unaTeclaCierraLaPartidaSinRecordNiVibracionNiPantallaFinal() throws Exception {
		MainActivity juego = PulsaMenu(R.id.btn_clasico, MainActivity.class);
		EsperaBotones(juego, 1).get(0).performClick();
		EsperaBotones(juego, 2);
		// A key press ends the game mid-level: the activity finishes with no end screen, no
		// vibration and no record.
		juego.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertFalse(Espera(() -> shadowOf(juego).peekNextStartedActivity() != null, 1000));
		assertTrue(juego.isFinishing());
		assertFalse(shadowOf(juego.getSystemService(Vibrator.class)).isVibrating());
		assertNull(Record("recordClassic"));
	}

	@Test
	public void laPantallaFinalMuestraPuntosModoYSiSeSuperoElRecord() {
		// Opens Finalctivity directly with hand-built extras. 12 over 9 takes the new-record text,
		// and 9 against 9 takes the plain record text.
		Finalctivity superado = Abre(Finalctivity.class, new Intent().putExtra("Puntos", "12").putExtra("Modo", "modoClasico").putExtra("OldRecord", "9"));
		assertEquals(superado.getString(R.string.final_puntos, "12"), Texto(superado, R.id.textView_puntos));
		assertEquals(superado.getString(R.string.final_modo, "modoClasico"), Texto(superado, R.id.textView_modo));
		assertEquals(superado.getString(R.string.nuevo_record, "9"), Texto(superado, R.id.textView_record));
		Finalctivity igualado = Abre(Finalctivity.class, new Intent().putExtra("Puntos", "9").putExtra("Modo", "modoClasico").putExtra("OldRecord", "9"));
		assertEquals(igualado.getString(R.string.final_record, "9"), Texto(igualado, R.id.textView_record));
	}
}
