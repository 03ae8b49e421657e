/*
 * A straight path segment. Set chains it from the previous part by turning the heading a further
 * 10 to 45 degrees and choosing a length of 3 to 10 times 128 units. It then precomputes the
 * start, midpoint, end and unit direction that Track uses for movement and drawing.
 */
package com.syvevia.circup;

import com.badlogic.gdx.math.Vector2;

public class TrackPart
{
	final float ang_range_min = 10.0f;
	final float ang_range_max = 45.0f;
	
	final float dst_range_min = 3.0f;
	final float dst_range_max = 10.0f;
	
	float visibility = 1.0f;
	float angular = 0.0f;
	float distance = 0.0f;
	
	Vector2 start = new Vector2();
	Vector2 end = new Vector2();
	Vector2 mid = new Vector2();
	Vector2 dir = new Vector2();
	
	Vector2 mst1 = new Vector2();
	Vector2 mst2 = new Vector2();

	public void Reset()
	{
		// Only hides the part; its geometry stays until the next Set.
		visibility = 0.0f;
	}
	
	public void Set(TrackPart ref,float angular,float distance)
	{
		// Maps an input from 0 to 1 into 3 to 10; for example, 0.5 gives 6.5, so the part is 832
		// units long.
		this.distance = distance * (dst_range_max - dst_range_min);
		this.distance += dst_range_min;
		
		this.angular = angular * (ang_range_max - ang_range_min);
		this.angular += ang_range_min;
		if(ref != null)
			this.angular += ref.angular;
		// Wraps the heading below 360; the values added are non-negative, so no lower wrap is
		// needed.
		while(this.angular >= 360.0f)
			this.angular -= 360.0f;
		
		if(ref != null)
			start.set(ref.end);
		else
			start.set(0, 0);
		
		dir.set(1, 0);
		dir.rotate(this.angular);
		dir.nor();
		
		end.set(dir);
		mid.set(dir);
		
		end.mul(this.distance * 128);
		mid.mul(this.distance * 64);
		
		end.add(start);
		mid.add(start);
		
		mst1.set(dir);
		mst2.set(dir);
		
		// Points 256 units before the start and 256 units past the end along the heading.
		mst1.mul(-256.0f);
		mst2.mul(+256.0f);
		
		mst1.add(start);
		mst2.add(end);	
	}
}
