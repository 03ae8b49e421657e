/*
 * Checks how Set turns its two inputs into a part's length and turn, and chains the part onto the
 * previous one.
 */
package com.syvevia.circup;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.math.Vector2;
import org.junit.jupiter.api.Test;

class TrackPartTest
{
	@Test
	void setMapsLengthAndTurnWrapsBelow360AndJoinsPreviousEnd()
	{
		TrackPart first = new TrackPart();
		// Inputs of 0 give length 3 and turn 10; with no previous part the start is the origin,
		// and the end lies 3 × 128 = 384 units out along the turn angle.
		first.Set(null, 0.0f, 0.0f);
		assertEquals(3.0f, first.distance);
		assertEquals(10.0f, first.angular);
		assertEquals(new Vector2(0, 0), first.start);
		assertEquals(0.0f, first.end.dst(new Vector2(384, 0).rotate(10)), 1e-3f);
		
		first.angular = 340.0f;
		TrackPart next = new TrackPart();
		// The turn builds on 340 and wraps past 360 to 25; length 10 gives 1280 units.
		next.Set(first, 1.0f, 1.0f);
		assertEquals(10.0f, next.distance);
		assertEquals(25.0f, next.angular, 1e-3f);
		assertEquals(first.end, next.start);
		assertEquals(1280.0f, next.end.dst(next.start), 1e-2f);
		assertEquals(0.0f, next.mid.dst(next.start.cpy().add(next.end).mul(0.5f)), 1e-2f);
	}
}
