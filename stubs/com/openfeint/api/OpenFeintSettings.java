/*
 * Stand-in for the OpenFeint SDK's settings: with no server to log in to, nothing reads them.
 */
package com.openfeint.api;

public class OpenFeintSettings {

	public OpenFeintSettings(String name, String key, String secret, String id) {
	}
}
