/*
 * Checks that each particle from a Reset burst moves less with every 0.1 s step while it has life,
 * stays still once life is gone, and that all lives reach zero within 12 steps.
 */
package com.syvevia.circup;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.math.Vector2;
import org.junit.jupiter.api.Test;

class PartlTest
{
	@Test
	void particlesSlowDownAndStopWhenLifeRunsOut()
	{
		Partl partl = new Partl();
		partl.Reset(10, 20, 0);
		float[] step = new float[partl.MAX];
		for(int t = 0; t < 12; t++)
		{
			for(int i = 0; i < partl.MAX; i++)
			{
				Vector2 before = partl.items[i].pos.cpy();
				boolean alive = partl.items[i].life > 0.0f;
				partl.items[i].Update(0.1f);
				float moved = before.dst(partl.items[i].pos);
				// The first step has nothing earlier to compare with.
				if(alive && t > 0)
					assertTrue(moved < step[i]);
				if(!alive)
					assertEquals(0.0f, moved);
				step[i] = moved;
			}
		}
		for(int i = 0; i < partl.MAX; i++)
			assertEquals(0.0f, partl.items[i].life);
	}
}
