/*
 * A centred rectangular button. Render stores the centre point it is given and draws the
 * nine-patch frame, plus the optional icon, around that point. The text helpers and Pressed all
 * measure from that stored centre, so they line up with wherever the most recent Render call
 * placed the button.
 */
package com.syvevia.circup;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

public class Button
{
	NinePatch patch;
	TextureRegion texture;
	
	float w,h,x,y,tw,th;
	
	public Button(NinePatch ptc_, int w_, int h_)
	{
		patch = ptc_;
		w = w_;
		h = h_;
	}
	
	public void Set(TextureRegion txt_, int w_, int h_)
	{
		texture = txt_;
		tw = w_;
		th = h_;
	}
	
	/**
	 * The centre is saved so the later text and hit tests match this frame; for example, w=360 at
	 * x=0 spans -180 to 180.
	 */
	public void Render(SpriteBatch batch, int x_, int y_)
	{
		x = x_;
		y = y_;
		
		if(patch != null)
			patch.draw(batch, x_-w/2.0f, y_-h/2.0f, w, h);
		if(texture != null)
			batch.draw(texture, x_-tw/2.0f, y_-th/2.0f, tw, th);
	}
	
	public void RenderRegion(SpriteBatch batch, TextureRegion r_, int w_, int h_)
	{
		batch.draw(r_, x-w_/2, y-h_/2, w_, h_);
	}

	public void TextLeft(SpriteBatch batch, BitmapFont fnt, String s_)
	{
		// Right-aligns the text inside a box from 0 to 16 units left of the frame's left edge; the
		// y+24 offset is used by TextLeft and TextCenter alike.
		fnt.drawMultiLine(batch, s_, 0, y+24, x-w/2-16, BitmapFont.HAlignment.RIGHT);
	}
	
	public void TextRight(SpriteBatch batch, BitmapFont fnt, String s_)
	{
		fnt.draw(batch, s_, x+w/2+16, y+24);
	}
	
	public void TextCenter(SpriteBatch batch, BitmapFont fnt, String s_)
	{
		fnt.drawMultiLine(batch, s_, x-w/2, y+24, w, BitmapFont.HAlignment.CENTER);
	}
	
	public void TextInner(SpriteBatch batch, BitmapFont fnt, String s_)
	{
		fnt.drawMultiLine(batch, s_, x-w/2, y+h/2-16, w, BitmapFont.HAlignment.CENTER);
	}
	
	public void TextBottom(SpriteBatch batch, BitmapFont fnt, String s_)
	{
		fnt.drawMultiLine(batch, s_, x-w/2, y-h/2-12, w, BitmapFont.HAlignment.CENTER);
	}
	
	public void TextTop(SpriteBatch batch, BitmapFont fnt, String s_)
	{
		fnt.drawMultiLine(batch, s_, x-w/2, y+h/2+60, w, BitmapFont.HAlignment.CENTER);
	}
	
	/**
	 * Inclusive bounds test in the coordinates passed to Render; before any Render call, x and y
	 * are 0.
	 */
	public boolean Pressed(Vector3 vec_)
	{		
		if(vec_.x < x-w/2 || vec_.x > x+w/2)
			return false;
		if(vec_.y < y-h/2 || vec_.y > y+h/2)
			return false;
		return true;
	}
}
