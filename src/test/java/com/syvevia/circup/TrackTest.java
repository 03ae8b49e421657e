/*
 * Drives Track directly with a mocked batch, covering its movement, scoring, tap range and
 * game-over rules. Each test starts from Reset, which lays the same track every time.
 */
package com.syvevia.circup;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TrackTest
{
	SpriteBatch batch = mock(SpriteBatch.class);
	Track track = new Track();
	
	@BeforeEach
	void reset()
	{
		track.Reset();
	}
	
	// a point beside the current part's middle, off by the given distance
	void beside(float off)
	{
		TrackPart part = track.parts[track.cur];
		// (dir.y, -dir.x) is the direction turned a quarter clockwise, so off is the sideways
		// distance from the part's centre line.
		track.pos_b.set(part.dir.y, -part.dir.x).mul(off).add(part.mid);
	}
	
	@Test
	void ballStaysStillWhileModIsZero()
	{
		Vector2 start = track.pos_b.cpy();
		// While mod is 0 the ball stays still, so nothing scores and play never ends.
		for(int i = 0; i < 100; i++)
			track.render(batch, 0.1f);
		assertEquals(start, track.pos_b);
		assertEquals(0, track.points);
		assertFalse(track.over);
	}
	
	@Test
	void enteringNextPartScoresAndShiftKeepsIndicesOnTheSameParts()
	{
		TrackPart first = track.parts[track.cur];
		TrackPart next = track.parts[track.nxt];
		TrackPart oldest = track.parts[0];
		TrackPart last = track.parts[track.MAX-1];
		// Speed and in_range are set by hand so Touch moves on at once; a ball at the next part's
		// middle scores on a zero-time render.
		track.mod = 1.0f;
		track.in_range = true;
		track.Touch();
		track.pos_b.set(next.mid);
		track.render(batch, 0.0f);
		
		assertEquals(1, track.points);
		// The ring shifts down by one, so cur and mov keep their index but now hold the next part;
		// the oldest part is reused at the end and joined to the old last end.
		assertSame(next, track.parts[track.cur]);
		assertSame(next, track.parts[track.mov]);
		assertSame(first, track.parts[track.cur-1]);
		assertEquals(track.cur+1, track.nxt);
		assertSame(oldest, track.parts[track.MAX-1]);
		assertEquals(last.end, oldest.start);
		assertEquals(1.0f, oldest.visibility);
		
		// once the ring has turned, reused parts still keep their own start
		for(int i = 0; i < track.MAX; i++)
			track.ShiftArray();
		for(TrackPart part : track.parts)
			assertEquals(part.distance * 128, part.start.dst(part.end), 0.01f);
	}
	
	@Test
	void touchMovesOnlyWithin256OfTheEndAndNeverPastNext()
	{
		TrackPart part = track.parts[track.mov];
		int mov = track.mov;
		// 257 units before the end is outside the 256 range, and render runs first so the range is
		// measured at this position.
		track.pos_b.set(part.dir).mul(-257).add(part.end);
		track.render(batch, 0.0f);
		track.Touch();
		assertEquals(mov, track.mov);
		
		track.pos_b.set(part.dir).mul(-255).add(part.end);
		track.render(batch, 0.0f);
		// Two taps within range move mov only once, up to nxt.
		track.Touch();
		track.Touch();
		assertEquals(mov+1, track.mov);
		assertEquals(track.nxt, track.mov);
	}
	
	@Test
	void driftOver64EndsPlayOnlyOnceStartedAndFreezesBall()
	{
		// With mod at 0 a drift of 65 is ignored.
		beside(65);
		track.render(batch, 0.0f);
		assertFalse(track.over);
		
		track.mod = 1.0f;
		// A drift of 63 stays within the 64 limit.
		beside(63);
		track.render(batch, 0.0f);
		assertFalse(track.over);
		
		beside(65);
		track.render(batch, 0.0f);
		assertTrue(track.over);
		Vector2 ball = track.pos_b.cpy();
		// Once play is over, a full second changes neither the ball nor the speed.
		track.render(batch, 1.0f);
		assertEquals(ball, track.pos_b);
		assertEquals(1.0f, track.mod);
	}
	
	@Test
	void fixedSeedLaysTheSameTrackAfterReset()
	{
		Track fresh = new Track();
		fresh.Reset();
		// Scoring and seven shifts are undone by Reset, which restores the same angles and ends
		// from BPOS_INIT onward.
		track.mod = 1.0f;
		track.points = 3;
		for(int i = 0; i < 7; i++)
			track.ShiftArray();
		track.Reset();
		assertEquals(0.0f, track.mod);
		assertEquals(0, track.points);
		assertEquals(fresh.BPOS_INIT, track.cur);
		assertEquals(fresh.pos_b, track.pos_b);
		for(int i = fresh.BPOS_INIT; i < fresh.MAX; i++)
		{
			assertEquals(fresh.parts[i].angular, track.parts[i].angular);
			assertEquals(fresh.parts[i].end, track.parts[i].end);
		}
	}
}
