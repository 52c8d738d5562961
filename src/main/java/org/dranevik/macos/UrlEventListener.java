/*
 * Callback receiving each URL string that reaches the application through the native scheme
 * handler.
 */
package org.dranevik.macos;

public interface UrlEventListener {
	void onUrlEvent(String url);
}
