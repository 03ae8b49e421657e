/*
 * Checks a button's hit test: a box of its width and height, centred where it was last rendered
 * (0,0 before any render), with the edges counted as hits.
 */
package com.syvevia.circup;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import org.junit.jupiter.api.Test;

class ButtonTest
{
	@Test
	void pressedCountsEdgesAroundTheLastRenderedCentre()
	{
		Button but = new Button(null, 360, 100);
		assertTrue(but.Pressed(new Vector3(180, 50, 0)));
		assertFalse(but.Pressed(new Vector3(181, 0, 0)));
		
		// Rendering at 0,-150 moves the box to x -180..180 and y -200..-100, so the old centre 0,0
		// no longer hits.
		but.Render(mock(SpriteBatch.class), 0, -150);
		assertTrue(but.Pressed(new Vector3(-180, -200, 0)));
		assertFalse(but.Pressed(new Vector3(0, -201, 0)));
		assertFalse(but.Pressed(new Vector3(0, 0, 0)));
	}
}
