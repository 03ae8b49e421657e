/*
 * Holds an endless path as 30 chained TrackParts, with the ball moving along the direction of part
 * mov. A touch moves mov to nxt only while the ball is within 256 units of the end of part mov.
 * Each render moves the ball and scores when it is nearer to part nxt's line than to part cur's.
 * Scoring recycles the oldest part onto the far end and shifts the indices. The game ends once the
 * ball drifts more than 64 units from part cur's line.
 */
package com.syvevia.circup;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Track
{
	TextureRegion reg_1, reg_2, reg_3,reg_b,reg_m,reg_d;
	
	Random rnd;
	
	final int MAX = 30;
	final int BPOS_BACK = 5;
	/**
	 * Index of the first part built by Reset (25); parts before it start hidden.
	 */
	final int BPOS_INIT = MAX - BPOS_BACK;
	
	TrackPart[] parts = new TrackPart[MAX];
	
	int cur = 0; // currently finished part
	int nxt = 0; // next part
	int mov = 0; // currently moveable part
	
	Vector2 pos_b = new Vector2();
	Vector2 pos_t = new Vector2();
	Partl partl_over = new Partl();
	
	boolean in_range = false;
	public boolean over = false;
	public int points = 0;
	
	float marker_cr = 0.0f;
	float marker_to = 0.0f;
	float mod = 0.0f;
	
	public Track()
	{
		for(int i=0;i<MAX;i++)
			parts[i] = new TrackPart();
	}
	
	public void Init(Texture txt)
	{
		reg_1 = new TextureRegion(txt,0,0,128,128);
		reg_2 = new TextureRegion(txt,64,0,128,128);
		reg_3 = new TextureRegion(txt,128,0,128,128);
		reg_b = new TextureRegion(txt,320,0,128,128);
		reg_m = new TextureRegion(txt,512,0,128,128);
		reg_d = new TextureRegion(txt,320,192,128,128);
	}
	
	public void Reset()
	{
		// The fixed seed gives the same sequence of parts after every Reset.
		rnd = new Random(1000);
		
		for(int i=0;i<MAX;i++)
			parts[i].Reset();
		
		TrackPart last = null;
		for(int i=BPOS_INIT;i<MAX;i++)
		{
			// Only parts 25 to 29 are generated, each continuing from the end of the one before
			// it.
			parts[i].Set(last,rnd.nextFloat(),rnd.nextFloat());
			parts[i].visibility = 1.0f;
			last = parts[i];
		}

		pos_b.set(parts[BPOS_INIT].start.x,parts[BPOS_INIT].start.y);
		
		mod = 0.0f;
		points = 0;
		
		partl_over.Reset(0, 0, 0);
		
		cur = BPOS_INIT;
		mov = BPOS_INIT;
		nxt = BPOS_INIT+1;
	}
	
	public void Touch()
	{
		// mov can advance at most to nxt, and only while in_range.
		if(mov < nxt)
		{
			if(in_range)
				mov++;
		}
	}
	
	void ShiftArray()
	{		
		// need to push back
		TrackPart bak = parts[0];
		// loop through other elements and move it up
		for(int i=0;i<MAX-1;i++)
			parts[i] = parts[i+1];
		// fetch start and make random part with bak
		parts[MAX-1] = bak;
		// Parts 0 to 28 now hold the shifted path, so the recycled object continues from
		// parts[28]'s end.
		parts[MAX-1].Set(parts[MAX-2],rnd.nextFloat(),rnd.nextFloat());
		parts[MAX-1].visibility = 1.0f;
		// The indices drop with the array so they keep naming the same part objects.
		cur--;
		mov--;
		nxt--;
	}
	
	public void render(SpriteBatch batch, float seconds)
	{
		if(over)
			partl_over.Update(2.0f*seconds);
		
		if(over) seconds = 0.0f; // freeze the ball and the path once over
		
		// Speed grows by 0.05 per scaled second once the game has started; for example, after
		// about 20 s, mod is near 2 and the ball moves about 1024 units/s.
		if(mod > 0.0f)
			mod += 0.05f * seconds;
		
		seconds *= mod;
		
		pos_t.set(parts[mov].dir);
		pos_t.mul(512.0f * seconds);
		pos_b.add(pos_t);
		
		// check if pos_b has moved away from cur
		float dst_cur = Intersector.distanceLinePoint(parts[cur].start, parts[cur].end, pos_b);
		// check if pos_b has neared to nxt
		float dst_nxt = Intersector.distanceLinePoint(parts[nxt].start, parts[nxt].end, pos_b);
		// cur and nxt step forward, then ShiftArray steps them back; for example, 25/26 becomes
		// 26/27 and then 25/26, and cur now names the part that was next.
		if(dst_nxt < dst_cur)
		{
			// next part next
			cur++;
			nxt++;
			ShiftArray();
			points++;
		}
		else
		{
			// we're still on old path
			if(mod > 0 && !over)
			{
				// The game ends only after it has started (mod > 0) and only once.
				if(dst_cur > 64.0f)
				{
					over = true;
					partl_over.Reset(pos_b.x, pos_b.y, parts[cur].angular);
				}
			}
		}
		
		// check range
		float ds1 = pos_b.dst2(parts[mov].end);
		// Comparing squared distances gives a 256-unit radius without a square root.
		in_range = ds1 < 256*256;
		if(in_range == true)
			marker_to = 1.0f;
		else
			marker_to = 0.0f;
		// The marker eases halfway toward its target each frame: 0, 0.5, 0.75 and so on.
		marker_cr = marker_cr * 0.5f + marker_to * 0.5f;
		
		for(int i=0;i<MAX;i++)
		{
			TrackPart part = parts[i];
			
			if(i < cur)
			{
				// Parts behind the ball fade by 0.025 per scaled second, so a part starting at 1
				// fades out in 40 scaled seconds.
				part.visibility -= 0.025f * seconds;
				if(part.visibility < 0.0f)
					part.visibility = 0.0f;
			}
			
			batch.setColor(part.visibility, part.visibility, part.visibility, 1);
			batch.draw (
	                reg_1, 
	                part.start.x-64f, 
	                part.start.y-64f, 
	                64f, 
	                64f, 
	                128f, 
	                128f, 
	                1.0f, 
	                1.0f, 
	                part.angular
	        	);
			// The middle sprite stretches by distance to span 128*distance units, centred on mid;
			// for example, distance 5 spans 640 units.
			batch.draw (
	                reg_2, 
	                part.mid.x-64f, 
	                part.mid.y-64f, 
	                64f, 
	                64f, 
	                128f, 
	                128f, 
	                part.distance, 
	                1.0f, 
	                part.angular
	        	);
			batch.draw (
	                reg_3, 
	                part.end.x-64f, 
	                part.end.y-64f, 
	                64f, 
	                64f, 
	                128f, 
	                128f, 
	                1.0f, 
	                1.0f, 
	                part.angular
	        	);
			
			// Parts not yet reached (nxt and beyond) get a 0.75-scale marker at their start.
			if(i >= nxt)
			{
				batch.setColor(1.0f, 1.0f, 1.0f, 1);
				batch.draw (
		                reg_d, 
		                part.start.x-64f, 
		                part.start.y-64f, 
		                64f, 
		                64f, 
		                128f, 
		                128f, 
		                0.75f, 
		                0.75f, 
		                part.angular
		        	);
			}
		}
		
		// render particle...
		if(over && mod > 0.0f)
		{
			batch.setColor(1.0f, 1.0f, 1.0f, 1);
			partl_over.Render(batch, reg_2, 64, 64);
		}
		
		// The ball is drawn black at half size, after the path, so it appears on top.
		batch.setColor(0,0,0,1);
		batch.draw (
                reg_b, 
                pos_b.x-64f, 
                pos_b.y-64f, 
                64f, 
                64f, 
                128f, 
                128f, 
                0.5f, 
                0.5f, 
                0.0f
        	);
		
		if(in_range)
		{
			batch.setColor(1, 0, 0, 0.5f); 
			// Draws a translucent red marker at the end of part mov, grown to up to twice its size
			// by marker_cr.
			batch.draw (
	                reg_m, 
	                parts[mov].end.x-64f, 
	                parts[mov].end.y-64f, 
	                64f, 
	                64f, 
	                128f, 
	                128f, 
	                marker_cr*2.0f, 
	                marker_cr*2.0f, 
	                0.0f
	        );
		}
	}
}
