package com.dorvivio.android.font.free.listeners;

/**
 * Told by Splash when it has been dismissed, after the ad closed or failed to load.
 */
public interface SplashListener {
	void splashFinished();
}
