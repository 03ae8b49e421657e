/*
 * Opens the game in a 480 by 800 desktop window titled CircUp.
 */
package com.syvevia.circup;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;

public class DesktopLauncher
{
	public static void main(String[] args)
	{
		new LwjglApplication(new CircUpGame(), "CircUp", 480, 800, false);
	}
}
