package com.peltalia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Game screen: each level shows random buttons that must all be tapped before a worker thread
 * fills the progress bar; touching the background, a wrong tap or any key ends the game.
 */
public class MainActivity extends Activity {
	
	private ProgressBar progressBar;
	private volatile int progressStatus = 0;
	// The worker thread steps the bar with compare-and-set, so a jump to progressStatusMax-1 made on
	// the UI thread between its read and its write is not overwritten.
	private static final AtomicIntegerFieldUpdater<MainActivity> progressStatusUpdater = AtomicIntegerFieldUpdater.newUpdater(MainActivity.class, "progressStatus");
	private int progressStatusMax=100;
	private TextView TextView_bestPoints;
	private TextView TextView_currentPoints;
	private TextView TextView_mensaje;
	private Handler handler = new Handler();
	private Handler initialHandler = new Handler();
	private Context mi_contexto;
	private int initialCounter = 5;
	private boolean timeExpired = false;	
	private int clickCounter = 0;
	private int bestCounter = 0;
	private String modoJuego = "";
	private Integer oldRecord;
		
	
	List<Button> listaButtons = new ArrayList<Button>(); 
	List<Button> listaButtonsOrdenados = new ArrayList<Button>();
	private int  numeroBotones = 1; // botones que se muestran en el nivel actual (maximo 20)
	private int  nivel_Juego = 1;  // nivel actual; reduce el tiempo disponible
	private int  clickLevelCounter = 0;     //para contar los botones clickeados en cada nivel. Si son los mismos numeroBotones entonces termina el nivel.
	private boolean backgroundTouched =false;
	private boolean uncorrectButtonClicked=false;
	private boolean vibrateAllowed=true;  //para determinar si hay que vibrar y mostrar mensaje 
	private boolean playStarted=false;   // una vez iniciado el thread la primera vez no se pondra el texto "Empieza el juego"

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		      
        modoJuego = this.getIntent().getStringExtra("Modo");
        vibrateAllowed = true;
             
        LoadControls();
        
        oldRecord = getRecordValue();
        
		SetInitialConfiguration();		    		
		Start_Juego();
		// Runnables posted from Start_Juego run on the UI thread only after onCreate returns, so
		// mi_contexto is set before the end-of-game intent reads it.
		mi_contexto=this;
	}
	
	public void onDestroy () {
		super.onDestroy();
		Runtime.getRuntime().gc();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;

		if (event.getAction()==KeyEvent.ACTION_DOWN) {							//cualquier tecla pulsada termina la partida sin vibrar
			// With vibrateAllowed false the end-of-bar handler skips the record write, vibration,
			// next level and final screen; the bar is still pushed to its end so the worker thread
			// stops.
			vibrateAllowed = false;
			progressStatus = progressStatusMax-1;
			finish();
			handled=true;
		}
		else {
			handled=super.onKeyDown(keyCode, event);
		}
		return(handled);
	}

	/**
	 * Countdown of five ticks about one second apart; each tick updates the text on the UI thread
	 * through initialHandler.
	 */
	private void Start_Juego(){		    
		
		  new Thread(new Runnable() {
		    public void run()
		    {		      
		      while (initialCounter>0) {
		    	
		    	// The runnable reads initialCounter when it runs, not when posted, so it may see
		    	// the value after the decrement; the -1 branch starts the level if the 0 tick was
		    	// missed.
		    	initialHandler.post(new Runnable() {
		          public void run()
		          {
		    		  // initialCounter 5, 4, 3 show 3, 2, 1; at 2 the level starts; at 1 the
		    		  // message is hidden.
		    		  if(initialCounter-2>0) {  //3  2  *1*

		    			  TextView_mensaje.setText(String.valueOf(initialCounter-2));
		    		  } else if (initialCounter-2==0){ // *0*
		    			  TextView_mensaje.setText(getString(R.string.empieza_juego));
		    			  LoadProgressBar(numeroBotones,nivel_Juego);
		    			  playStarted= true;
		    		  } else if (initialCounter-2==-1) {	 //*-1*	
		    			  if(!playStarted){
		    				  TextView_mensaje.setText(getString(R.string.empieza_juego));
		    				  LoadProgressBar(numeroBotones,nivel_Juego);
		    			  }
		    			  if(!backgroundTouched){						//si no se toco el fondo se oculta el mensaje
		    				  TextView_mensaje.setVisibility(View.INVISIBLE);    	
		    				  TextView_mensaje.setTextSize(25);
		    			  } 
		    		  }
	    		  }
		        }); 
	    	CongelaThread(500);	
		    initialCounter -= 1;
	        CongelaThread(500);	
		  }          
		}
		}).start();	
	}	
	
	/**
	 * Starts a level: resets the per-level state, shows nBotones buttons and runs a thread that
	 * raises progressStatus by one about every 10 ms, posting a UI check for the end of the bar
	 * each step.
	 */
	private void LoadProgressBar(int nBotones, int nNivel_Juego) {   
		progressStatus=0;
		clickLevelCounter =0;
		backgroundTouched = false;
		uncorrectButtonClicked= false;
		// For one button at level 1 this is 194 steps, about 2 s at 10 ms per step.
		progressStatusMax = GetNumber_of_step_progressBar(nBotones,nNivel_Juego); //calcular y pasarle a progressbar el tiempo que tiene que transcurrir.
		
		progressBar.setMax(progressStatusMax);
		
		MuestraBotones(nBotones);   //* activar los numeroBotones que queden sin visibilidad (es decir desactivados)
		timeExpired = false;
    	new Thread(new Runnable() {
          public void run() {
            // Setting progressStatus to progressStatusMax-1 elsewhere leaves one more increment,
            // so this loop still posts the runnable that sees the end; setting it to
            // progressStatusMax would stop the loop without that post.
            while (progressStatus < progressStatusMax){
            progressStatusUpdater.incrementAndGet(MainActivity.this);
                       	
            // Update the progress bar and display the current value in the text view
            handler.post(new Runnable() {
              public void run() {
            	if((!backgroundTouched) && (!uncorrectButtonClicked)) {  //congela la barra de tiempos si se toco el fondo ó se selecciono boton incorrecto.
            		progressBar.setProgress(progressStatus);
	              }
			
				if (progressStatus >= progressStatusMax) {				
					timeExpired=true;
					
					if(vibrateAllowed) {
						 if (!hayBotonesVisibles()){				//si el usuario acierta todos los numeroBotones activos se pasa al siguiente nivel
							CongelaThread(15);
							// Capped at 20, the highest count GetNumber_of_step_progressBar has a
							// coefficient for; above that it would fall back to 1.
							if(numeroBotones<20)
								numeroBotones += 1;
							nivel_Juego += 1;
							
							LoadProgressBar(numeroBotones,nivel_Juego);
							
							
						} 
						else {										// fin de la partida
						 
							// bestCounter starts at the stored record, so it exceeds oldRecord
							// only when this game's score beat it.
							if(bestCounter>oldRecord){				   // si el usuario ha superado el anterior record
								WriteRecordValue(String.valueOf(bestCounter));     //se pondrá el nuevo record en las shared preferencias.							
							} 
							
							Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
							v.vibrate(400);	
							
							if (backgroundTouched){
								TextView_mensaje.setText(getString(R.string.fondo_tocado));
								
							}else if (uncorrectButtonClicked) {
								TextView_mensaje.setText((getString(R.string.boton_incorrecto_clickado)));
								
							} else {
								TextView_mensaje.setText(getString(R.string.tiempo_agotado));
							}
							
							TextView_mensaje.setTextSize(25);
							TextView_mensaje.setVisibility(View.VISIBLE);
							TextView_mensaje.refreshDrawableState();   
							
							MainActivity.this.runOnUiThread(new Runnable() {			// se lanza la segunda actividad en el thread UI.
								public void run() {
								try {														// saltará la excepción pero no caerá la app. 
										Intent intento = new Intent (mi_contexto, Finalctivity.class);										
										intento.putExtra("Puntos", String.valueOf(clickCounter));
										intento.putExtra("Modo", modoJuego);
										intento.putExtra("OldRecord", String.valueOf(oldRecord));
										startActivity(intento);
								}  catch (Exception error) {}	}});
												
						 }				
					} 
				}        
	          }
	        });// - fin handler.post
            CongelaThread(10);
          }
        }}).start();  //fin del primer thread que llama el metodo
		
	}
		
	public void Button_Click (View v) {
		try {
			// Blocks taps after the bar ends until the next LoadProgressBar clears timeExpired.
			if (!timeExpired){
				Button boton = (Button) v;									
				// listaButtonsOrdenados holds this level's buttons sorted by number;
				// clickLevelCounter, the count of correct taps, indexes the one expected next.
				if (modoJuego.equals( "modoCreciente")) {                       //en modo creciente el boton pulsado tiene que ser el siguiente en orden
					String btn_actual = String.valueOf(boton.getText ());           
					String btn_a_comparar = String.valueOf(listaButtonsOrdenados.get(clickLevelCounter).getText());    
					if( !btn_actual.equals(btn_a_comparar)) {        
						uncorrectButtonClicked = true;
						// Pushing the bar to its last step ends the game on the next tick; since
						// buttons are still visible the end handler treats it as a loss.
						progressStatus = progressStatusMax-1; 
						return;
					}				
				}
				
				// Light must be cleared before medium and medium before dark; the loops scan all
				// 25 buttons, hidden ones included.
				if (modoJuego.equals( "modoClaroOscuro")) {         //no se puede pulsar un boton mas oscuro mientras queden botones mas claros
					String tipo = String.valueOf(boton.getTag());
					if(tipo.equals("tipoAzul")){
						for(Button btn : listaButtons) {
							if(String.valueOf(btn.getTag ()).equals("tipoAzulClaro")){
								uncorrectButtonClicked = true;
								progressStatus = progressStatusMax-1; 
								return ;
							}
						}
					} else if (tipo.equals("tipoAzulOscuro")){
						for(Button btn : listaButtons) {
							if(String.valueOf(btn.getTag ()).equals("tipoAzulClaro")||String.valueOf(btn.getTag ()).equals("tipoAzul")){
								uncorrectButtonClicked = true;
								progressStatus = progressStatusMax-1; 
								return ;
							}
						}
					}					
					// Clearing the tag keeps this button, once hidden, from blocking darker ones
					// in the scans above.
					boton.setTag(" ");
				}
							
				// A hidden button counts as tapped for hayBotonesVisibles and is free for
				// MuestraBotones to reuse.
				boton.setVisibility(View.INVISIBLE);
				clickCounter++;
				TextView_currentPoints.setText(getString(R.string.current_point) + " " + String.valueOf(clickCounter)); 
				if (clickCounter > bestCounter){
					bestCounter= clickCounter;
					TextView_bestPoints.setText(getString(R.string.best_point)+ " " + String.valueOf(bestCounter));
				}				
				clickLevelCounter++;
				// Then no button is visible, so the end handler moves to the next level instead of
				// ending the game.
				if (clickLevelCounter== numeroBotones) {
					progressStatus=progressStatusMax-1;				//llega al final de la barra para que asi se sube de nivel automaticamente.
				}								
			}
		} catch(Exception error) {}
	}
	
	public void Layout_Click (View v) {		
		try {
			backgroundTouched= true;
			progressStatus= progressStatusMax-1;					//activo la variable progressStatus al maximo valor: progressStatusMax - 1
		}catch (Exception error) {}	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	
	private void LoadControls() {
		progressBar = (ProgressBar) findViewById(R.id.barra);
		TextView_bestPoints = (TextView) findViewById(R.id.best_Points);
		TextView_currentPoints = (TextView) findViewById(R.id.actual_Points);
		TextView_mensaje = (TextView) findViewById(R.id.mensaje);
				
		listaButtons.add ((Button) findViewById(R.id.button_1));
		listaButtons.add ((Button) findViewById(R.id.button_2));
		listaButtons.add ((Button) findViewById(R.id.button_3));
		listaButtons.add ((Button) findViewById(R.id.button_4));		        
		listaButtons.add ((Button) findViewById(R.id.button_5));
		listaButtons.add ((Button) findViewById(R.id.button_6));
		listaButtons.add ((Button) findViewById(R.id.button_7));
		listaButtons.add ((Button) findViewById(R.id.button_8));		        
		listaButtons.add ((Button) findViewById(R.id.button_9));
		listaButtons.add ((Button) findViewById(R.id.button_10));
		listaButtons.add ((Button) findViewById(R.id.button_11));
		listaButtons.add ((Button) findViewById(R.id.button_12));		        
		listaButtons.add ((Button) findViewById(R.id.button_13));
		listaButtons.add ((Button) findViewById(R.id.button_14));
		listaButtons.add ((Button) findViewById(R.id.button_15));
		listaButtons.add ((Button) findViewById(R.id.button_16));		        
		listaButtons.add ((Button) findViewById(R.id.button_17));
		listaButtons.add ((Button) findViewById(R.id.button_18));
		listaButtons.add ((Button) findViewById(R.id.button_19));
		listaButtons.add ((Button) findViewById(R.id.button_20));
		listaButtons.add ((Button) findViewById(R.id.button_21));
		listaButtons.add ((Button) findViewById(R.id.button_22));
		listaButtons.add ((Button) findViewById(R.id.button_23));
		listaButtons.add ((Button) findViewById(R.id.button_24));
		listaButtons.add ((Button) findViewById(R.id.button_25));				
	}
	
	/**
	 * An interruption is only logged; the caller carries on as if the full time had passed.
	 */
	private void CongelaThread(int miliseconds) {
		 try {
			Thread.sleep(miliseconds);
		} catch (InterruptedException error) {
			error.printStackTrace();
		}	
	}

	private void SetInitialConfiguration(){
		try {
			TextView_currentPoints.setText(getString(R.string.current_point) + " " + String.valueOf(clickCounter) );
			// Starting bestCounter at the stored record for this mode means the best-points label
			// changes only once the current score passes it.
			bestCounter = getRecordValue();    //leo los datos grabados en Shared preferences.			
			TextView_bestPoints.setText(getString(R.string.best_point)+ " " + String.valueOf(bestCounter));
			
			// modoCreciente keeps the numbers MuestraBotones sets per level; the other modes show
			// TAP on every button.
			switch (modoJuego) {
			case "modoCreciente" : break;
			case "modoClaroOscuro" : 
				for (Button btn : listaButtons) {				
					btn.setText("TAP");
				}
				break;
			case "modoClasico" :  
				for (Button btn : listaButtons) {				
					btn.setText("TAP");
				}
				break;
			default : break;
			}	
		} catch (Exception error) { };
	}


	/**
	 * An unknown mode gives 0. Each mode has its own key in the grupoRecord group, and the stored
	 * value must parse as an int.
	 */
	private int getRecordValue() {
		int recordAlmacenado=0;
		switch (modoJuego) {
		case "modoCreciente" : 
			recordAlmacenado = Integer.parseInt(Shared_Repository.Read(this, "grupoRecord", "recordIncreasing", "0"));
			break;
		case "modoClaroOscuro" : 
			recordAlmacenado = Integer.parseInt(Shared_Repository.Read(this, "grupoRecord", "recordLigthDark", "0"));
			break;
		case "modoClasico" :
			recordAlmacenado = Integer.parseInt(Shared_Repository.Read(this, "grupoRecord", "recordClassic", "0"));
			break;
		default : break;
		}	
		return recordAlmacenado;
	}


	private void WriteRecordValue(String nuevoRecord){
		switch (modoJuego) {
		case "modoCreciente" : 
			Shared_Repository.Write(this, "grupoRecord", "recordIncreasing", nuevoRecord);
			break;
		case "modoClaroOscuro" : 
			Shared_Repository.Write(this, "grupoRecord", "recordLigthDark", nuevoRecord);
			break;
		case "modoClasico":
			Shared_Repository.Write(this, "grupoRecord", "recordClassic", nuevoRecord);
			break;
		default : break;
		}	
	}
	
		
	private boolean hayBotonesVisibles(){
		boolean hayVisibles = false;
		for (Button boton : listaButtons) {
			if (boton.getVisibility()==View.VISIBLE) {
				hayVisibles=true;
				break;
			}
		}
		return hayVisibles;
	}
	
	/**
	 * Draws indices 0-24 and retries until it hits an invisible button, so it only ends if at
	 * least nBotonesVisibles of the 25 buttons are invisible.
	 */
	private void MuestraBotones(int nBotonesVisibles){
		int max = listaButtons.size()-1;
		int min = 0;
		int numeroAleatorio;
		int counter=0;
		List<Integer> listaTextos = null;
		Random r = new Random();
		listaButtonsOrdenados.clear();
		if (modoJuego.equals( "modoCreciente")){
			listaTextos = GetTextosBotones(nBotonesVisibles);
		}
		
		while (counter<nBotonesVisibles) {
			numeroAleatorio = r.nextInt(max - min + 1) + min; //0-24 (numeroBotones totales q se usaran para ocultar-mostrar)  //min y max apuntan a la lista listaButtons.
			if (listaButtons.get(numeroAleatorio).getVisibility()==View.INVISIBLE) {
				switch (modoJuego) {
				case "modoCreciente" : 
					listaButtons.get(numeroAleatorio).setText(String.valueOf(listaTextos.get(counter)));
					listaButtonsOrdenados.add(listaButtons.get(numeroAleatorio));    
					break;
				case "modoClaroOscuro" : SetButtonColorStyle(listaButtons.get(numeroAleatorio));
					break;
				case "modoClasico" : break;
				default : break;
				}			
				listaButtons.get(numeroAleatorio).setVisibility(View.VISIBLE);
				counter++;
			}
		}
		
		if(modoJuego.equals( "modoCreciente")){
		// Sorted by numeric value, not text: texts 17, 3, 9 give the tap order 3, 9, 17, where
		// string order would put "17" before "3".
		Collections.sort(listaButtonsOrdenados, new Comparator<Button>(){
			@Override
			public int compare(Button boton1, Button boton2) {
				return Integer.valueOf(String.valueOf(boton1.getText())).compareTo(Integer.valueOf(String.valueOf( boton2.getText())));			
		}});
		}
	}
	
	
private void SetButtonColorStyle(Button b) {   //estilo de color de botones para el modoClaroOscuro: se elige al azar claro, medio u oscuro.
	
	int min =0;
	int max =2;
	Random r = new Random();
	// tipo is 0, 1 or 2 with equal odds.
	int tipo = r.nextInt(max - min + 1) +min;
	
	switch (tipo) {
	case 0 : b.setBackgroundResource(R.drawable.custom_btn_ligthblue); 
			 b.setTag("tipoAzulClaro");
			 break;
	case 1 : b.setBackgroundResource(R.drawable.custom_btn_blue);
			 b.setTag("tipoAzul");
			 break;
	case 2 : b.setBackgroundResource(R.drawable.custom_btn_darkblue);
			 b.setTag("tipoAzulOscuro");
			 break;
	}
	
	b.setTextColor(Color.parseColor("#FBFBFB"));			

				
}


/**
 * Returns nBotones distinct numbers from 1 to listaButtons.size() in random order; duplicates are
 * redrawn, so nBotones above that size would never finish.
 */
private List<Integer> GetTextosBotones(int nBotones)
{
	Random r = new Random();
	int counter=0;
	int max = listaButtons.size();
	int min = 1;							//1-25.
	List<Integer> listaNumeros = new ArrayList<Integer>();
	
	while(counter<nBotones) {
		int numeroAleatorio = r.nextInt(max - min + 1) + min;
		if (!listaNumeros.contains(numeroAleatorio)) {
			listaNumeros.add(numeroAleatorio);
			counter++;
		}
	}

	return listaNumeros;	
}
	
/**
 * The parameters shadow the fields of the same name. Steps = (200 - 6 × level) × coefficient, with
 * level capped at 33 so the first factor stays positive (33 gives 2, 34 would give -4). One button
 * uses coefficient 1; level 2 with 2 buttons gives 188 × 1.2 = 225, level 20 with 20 buttons gives
 * 80 × 5.4 = 432.
 */
private int GetNumber_of_step_progressBar(int numeroBotones, int nivel_Juego)
{
	// Calcula el numero final de la barra para la cantidad de numeroBotones que se mostraran

	double coeficiente = 1;
	if(nivel_Juego>33) { nivel_Juego =33; }
	
	if(numeroBotones>1 && numeroBotones<=5) { 										//2-3-4-5
		coeficiente=0.6*numeroBotones;	
	} else if (numeroBotones>5 && numeroBotones<=10) {								//6-7-8-9-10
		coeficiente=0.47*numeroBotones;	
	} else if (numeroBotones>10 && numeroBotones<=15) {								//11-12-13-14-15
		coeficiente=0.34*numeroBotones;
	} else if (numeroBotones>15 && numeroBotones<=20) {								//16-17-18-19-20
	coeficiente=0.27*numeroBotones;
	}
		 	
	return (int)( (200-6*nivel_Juego)*coeficiente );	//tamaño es de un maximo deseado: 200 	
}

}
