package com.ixnodor.bomber.android.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.ixnodor.bomber.android.BomberClass;

/**
 * Starts the game on the desktop in a portrait window, three pixels a world unit.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "2 Player Hit Heal";
		config.width = 408;
		config.height = 612;
		new LwjglApplication(new BomberClass(new DesktopActionResolver()), config);
	}
}
