/*
 * A fixed pool of 25 particles for the game-over burst. Reset places every item at one point with
 * a random unit direction, a lifetime, a spin and a scale. Update moves each item at a speed
 * proportional to its remaining life, so the burst slows down and stops. Render draws every item
 * whatever its life.
 */
package com.syvevia.circup;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Partl
{
	final int MAX = 25;
	PartlItem[] items = new PartlItem[MAX];
	Random rnd = new Random();
	
	class PartlItem
	{
		Vector2 pos = new Vector2();
		Vector2 dir = new Vector2();
		float life = 0.0f;
		float rot = 0.0f;
		float rot_to = 0.0f;
		float size = 1.0f;
		
		public void Update(float seconds)
		{
			life -= seconds;
			if(life < 0.0f)
				life = 0.0f;
			// The previous step scaled dir, so it is normalised again; the step is
			// life*256*seconds, e.g. life 0.5 at 0.016 s moves about 2 units.
			dir.nor();
			dir.mul(life * 256.0f * seconds);
			pos.add(dir);
			rot += life * seconds * rot_to;
		}
	}
	
	public Partl()
	{
		for(int i=0;i<MAX;i++)
			items[i] = new PartlItem();
	}
	
	public void Reset(float x, float y, float initial_rot)
	{
		for(int i=0;i<MAX;i++)
		{
			items[i].pos.set(x,y);
			items[i].dir.set(rnd.nextFloat()*2.0f-1.0f,rnd.nextFloat()*2.0f-1.0f);
			items[i].dir.nor();
			// Lifetime ranges from 0.25 to 1.0 seconds.
			items[i].life = 0.25f + rnd.nextFloat() * 0.75f;
			items[i].rot = initial_rot;
			items[i].rot_to = rnd.nextFloat()*2.0f-1.0f;
			// Spin factor ranges from -360 to 360, scaled each step by the remaining life.
			items[i].rot_to *= 360.0f;
			items[i].size = 0.3f + rnd.nextFloat() * 0.2f;
		}
	}
	
	public void Update(float seconds)
	{
		for(int i=0;i<MAX;i++)
		{
			items[i].Update(seconds);
		}
	}
	
	public void Render(SpriteBatch batch, TextureRegion tex, int ox, int oy)
	{
		for(int i=0;i<MAX;i++)
		{
			PartlItem p = items[i];
			// ox and oy are half the sprite size, so each particle is centred on pos and rotates
			// about its middle.
			batch.draw(tex, p.pos.x-ox, p.pos.y-oy, ox, oy, ox*2, oy*2, p.size, p.size, p.rot);
		}
	}
}
