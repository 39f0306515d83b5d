/*
 * Stand-in for the OpenFeint SDK: its servers are gone, so no account can sign in here.
 * It keeps the context it is initialized with and answers from it whether a network is connected.
 */
package com.openfeint.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class OpenFeint {

	private static Context sContext;

	public OpenFeint() {
	}

	public static void initialize(Context ctx, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		sContext = ctx;
	}

	/** False before initialize, else whether the context's ConnectivityManager has a connected network. */
	public static boolean isNetworkConnected() {
		if (sContext == null)
			return false;
		ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isUserLoggedIn() {
		return false;
	}
}
