package com.ixnodor.bomber.android.desktop;

import com.badlogic.gdx.Gdx;
import com.ixnodor.bomber.android.ActionResolver;

/**
 * Stand-in for the phone's ad network and share sheet, which the desktop has neither of: it only
 * logs what the game asked for.
 */
public class DesktopActionResolver implements ActionResolver {

	@Override
	public void showOrLoadInterstital() {
		Gdx.app.log("ActionResolver", "interstitial requested");
	}

	@Override
	public void share(String message, String uri) {
		Gdx.app.log("ActionResolver", "share: " + message + " " + uri);
	}
}
