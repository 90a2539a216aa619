/*
 * Shows the top scores for one game mode by querying the Parse class named in the "Tabla" extra
 * and filling a list with the results. The query runs in the background, and its callback builds
 * three arrays that a CustomList adapter turns into rows. The progress bar stays visible until the
 * callback runs. A banner and an interstitial ad are also loaded, and the interstitial is shown as
 * soon as it arrives.
 */
package com.peltalia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class RankingActivity extends Activity  {
			
	  ListView lv_ranking;
	  ProgressBar barra_progreso;
	  /**
	   * These three arrays run in parallel: index i holds the name, points and country of the
	   * player ranked i+1.
	   */
	  String[] nombreUsers;
	  String[] pointsUsers;
	  String[] countryUsers;
	  String modoJuego;	
	  String tablaParse;
	  TextView tvModo;
	  private InterstitialAd mInterstitialAd= null;

	 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ranking);
      
        // An exception here stops setup before the query starts, which leaves the list empty; the
        // ad code below still runs because it sits outside this block.
        try {
	        tvModo = (TextView) findViewById(R.id.textview_mensaje_modo);
	        lv_ranking = (ListView) findViewById(R.id.list);        
	        barra_progreso = (ProgressBar)findViewById(R.id.progressBar);
	        
	        Intent intento =getIntent();
	        modoJuego =  intento.getStringExtra("Modo");   
	        tablaParse = intento.getStringExtra("Tabla"); 	  //para conocer que tabla debo cargar
	        
	        tvModo.setText(modoJuego + " (TOP-200)");          
	       
	      //seleccionamos la clase con la que queremos trabajar.
	        ParseQuery<ParseObject> query = ParseQuery.getQuery(tablaParse);	                
	      //ordenamos por puntos el record. Y limitamos a 200 puntajes
	        query.orderByDescending("Points");
	        // The limit of 200 matches the "(TOP-200)" label set above.
	        query.setLimit(200);
	        
	        query.findInBackground(new FindCallback<ParseObject>() {
	            public void done(List<ParseObject> scoreList, ParseException e) {
	                if (e == null) {
	                    // contaData is the 1-based rank, so each array is written at contaData-1.
	                    // The first result goes to index 0 as "1.name", the second to index 1 as
	                    // "2.name".
	                    int contaData = 1;	               
	                    nombreUsers = new String[scoreList.size()];
	                    pointsUsers = new String[scoreList.size()];
	                    countryUsers = new String[scoreList.size()];
	                    
	                    for (ParseObject resultado : scoreList) {	                    	
	                		nombreUsers[contaData-1] = Integer.toString(contaData) + "." + resultado.getString("userName");	//posicion y nombre del usuario
	                		// Points are read as an int and followed by the localized points word,
	                		// as in "42 points".
	                		pointsUsers[contaData-1] = Integer.toString(resultado.getInt("Points")) + " " + getString(R.string.puntos); //puntos del usuario
	                		countryUsers[contaData-1] = resultado.getString("Country");  //propiedad de country.	                	
	                		contaData +=1;
	                    }
	                    // The adapter is created only when the query succeeds, after every array
	                    // slot has been filled.
	                    CustomList adapter = new CustomList(RankingActivity.this, nombreUsers, pointsUsers, countryUsers);                     	                      
	                    lv_ranking.setAdapter(adapter);	        	                    
	                } 
	                // The bar is hidden on a failed query too, leaving the list empty.
	                barra_progreso.setVisibility(View.GONE);				//se oculta la barra al terminar la consulta
	            }
	        });
        } catch (Exception e) {}
        
        // Parte de los Intersticiales y de los Banners
        banners.LoadBanner(this,(LinearLayout)findViewById(R.id.linearLayout_Banner));
        LoadIntersectialBanner();
    
    }
	
	
	public void onDestroy () {
		super.onDestroy();
		// Runtime.gc only asks the virtual machine to collect; it does not force a collection.
		Runtime.getRuntime().gc();
	}
	

	
	
	  /**
	   * Builds the interstitial on the application context. Its listener shows the ad as soon as
	   * it loads and clears the field once the ad is closed.
	   */
	  private void LoadIntersectialBanner() {
			
		  mInterstitialAd = new InterstitialAd(this.getApplicationContext());
		  mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		  AdRequest.Builder adRequestBuilder = new AdRequest.Builder();		
		  adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
		  mInterstitialAd.setAdListener(new AdListener()
			 {
				  @Override public void onAdLoaded(){
					  mInterstitialAd.show(); 
			  }
				  @Override public void onAdClosed(){ 
					  mInterstitialAd=null;				  
			  }
				  		
			  });
			
		  mInterstitialAd.loadAd(adRequestBuilder.build()); 
			  
			}
		

	}
