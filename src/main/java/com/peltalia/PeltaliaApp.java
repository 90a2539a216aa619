/*
 * Initializes Parse once when the application process starts, before any activity runs, taking the
 * application ID, client key and server URL from string resources.
 */
package com.peltalia;

import android.app.Application;

import com.parse.Parse;

/**
 * Inicializa Parse una sola vez con los ajustes de res/values/parse.xml.
 */
public class PeltaliaApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(getString(R.string.parse_application_id))
				.clientKey(getString(R.string.parse_client_key))
				.server(getString(R.string.parse_server))
				.build());
	}
}
