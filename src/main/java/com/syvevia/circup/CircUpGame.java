/*
 * Runs the game loop and input as a four-state machine: menu, tap-to-start prompt, playing, and
 * game over. Every frame, render draws the Track through a camera that follows the ball and zooms
 * with its speed factor. It then draws the state's UI through a fixed 512-unit-wide camera.
 * Touches and keys only change the state through SetGState, which applies each state's side
 * effects.
 */
package com.syvevia.circup;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

public class CircUpGame implements ApplicationListener, InputProcessor
{
	OrthographicCamera cam;
	OrthographicCamera cam_ui;
	SpriteBatch batch;
	
	BitmapFont fnt;
	Texture texture;
	TextureRegion reg_t;
	NinePatch patch;
	
	Button but1;
	Button but2;
	Button but3;
	
	/**
	 * Only GSTATE is compared against these values; SetGState is where transitions happen.
	 */
	final int GSTATE_MENU = 0;
	final int GSTATE_STRT = 1;
	final int GSTATE_OVER = 2;
	final int GSTATE_GAME = 3;
	int GSTATE = GSTATE_MENU;
	
	Track track = new Track();
	
	float cam_rot_to = 0.0f;
	float cam_rot_cr = 0.0f;
	/**
	 * Seconds left before the game-over OK button appears and responds; SetGState sets it to 1 on
	 * entering the over state.
	 */
	float waiter = 0.0f;
	Vector3 camvec = new Vector3();

	
	@Override
	public void create() 
	{
		// Creates cam and cam_ui before anything draws; render and touchUp dereference both.
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	
		/*========
		LOAD STUFF
		========*/
		texture = new Texture(Gdx.files.internal("circup.png"),true);
		batch = new SpriteBatch();
		// The font's glyph page is the bottom 1024x256 strip of the shared atlas texture.
		fnt = new BitmapFont(Gdx.files.internal("fnt.fnt"), new TextureRegion(texture, 0, 768, 1024, 256), false);
		// Frame with 32-unit fixed borders on every side; only the centre stretches to the button
		// size.
		patch = new NinePatch(new TextureRegion(texture,704,0,256,128),32,32,32,32);
		reg_t = new TextureRegion(texture,512,192,512,128);
		
		/*========
		INIT UI ELEMENTS
		========*/
		but1 = new Button(patch, 360, 100);
		but2 = new Button(patch, 360, 100);
		but3 = new Button(patch, 360, 100);
		
		/*========
		INIT GAME
		========*/
		track.Init(texture);
		// Reset leaves mod at 0, so the ball stays still behind the menu until the game state sets
		// mod to 1.
		track.Reset();
		
		/*========
		INPUT
		========*/
		Gdx.input.setInputProcessor(this);
		// Routes the back key to keyDown, where its effect depends on the state.
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void dispose() 
	{
		batch.dispose();
		texture.dispose();
	}

	@Override
	public void pause() 
	{
		
	}

	@Override
	public void render() 
	{		
		/*========
		ANIM STUFF
		========*/
		float seconds = Gdx.graphics.getDeltaTime();
		
		// The timer may go slightly negative; every check uses <= 0.
		if(waiter > 0.0f)
			waiter -= seconds;
		
		/*========
		EFFECTS
		========*/
		cam.position.set(track.pos_b.x, track.pos_b.y, 1.0f); // make cam follow ball at all times...
		
		// Zoom tracks the speed factor, so a faster ball shows more of the track; for example, mod
		// 1.5 shows a 1.5x wider area. The clamp keeps the menu (mod 0) at normal scale.
		cam.zoom = track.mod;
		if(cam.zoom < 1.0f)
			cam.zoom = 1.0f;
		
		/*========
		DRAW GAME FIELD
		========*/
		cam.update();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		batch.setProjectionMatrix(cam.combined);
		
		batch.begin();
		
		batch.setColor(1, 1, 1, 1);
		
		track.render(batch, seconds);
		
		batch.end();
		
		/*========
		CHECK FOR GAME OVER
		========*/
		if(track.over == true && GSTATE == GSTATE_GAME)
			SetGState(GSTATE_OVER);
		
		/*========
		DRAW UI ELEMENTS
		========*/
		batch.setColor(1, 1, 1, 1);
		
		batch.setProjectionMatrix(cam_ui.combined);

		batch.begin();
		
		if(GSTATE == GSTATE_MENU)
		{	
			// The 512-wide title sits at x=-256, centring it on the 512-unit UI view.
			batch.draw(reg_t,-256,+100);
			but3.Render(batch, 0, -150);
			but3.TextCenter(batch, fnt, "START");
		}
		else if(GSTATE == GSTATE_STRT)
		{
			int tw = Gdx.graphics.getWidth();
			fnt.drawMultiLine(batch, "Tap\nto\nStart", -tw/2, -150, tw, BitmapFont.HAlignment.CENTER);
		}
		else if(GSTATE == GSTATE_OVER)
		{
			patch.draw(batch, -180, -50, 360, 250);
			
			// Shows the score inside the panel drawn just above.
			fnt.drawMultiLine(batch, ""+track.points, -180, 100, 360, BitmapFont.HAlignment.CENTER);
			
			// Hiding the button while waiter runs matches touchUp, which ignores the OK area
			// during the same second.
			if(waiter <= 0.0f)
			{
				but3.Render(batch, 0, -150);
				but3.TextCenter(batch, fnt, "OK");
			}
		}

		batch.end();
	}

	@Override
	public void resize(int width, int height) 
	{
		cam = new OrthographicCamera(width, height);
		cam.zoom = 1.0f;
		cam.update();
		
		// The UI is always 512 units wide, and its height keeps the screen's aspect ratio; for
		// example, a 1024x600 screen gives scale 2 and ui_h 300.
		float ui_w = 512;
		
		float ui_scale = width;
		ui_scale /= ui_w;
		
		float ui_h = height;
		ui_h /= ui_scale;
		
		cam_ui = new OrthographicCamera(ui_w, ui_h);
	}

	@Override
	public void resume() 
	{
		
	}

	@Override
	public boolean keyDown(int keycode) 
	{		
		// Any key, including back, ends a running game by flagging the track and starting the
		// particle burst at the ball. render switches to the over state on the same frame, after
		// drawing the track.
		if(GSTATE == GSTATE_GAME)
		{
			track.over = true;
			track.partl_over.Reset(track.pos_b.x, track.pos_b.y, track.parts[track.cur].angular);
		}
		else if(GSTATE == GSTATE_MENU)
			Gdx.app.exit();
		else if(GSTATE == GSTATE_STRT)
			SetGState(GSTATE_MENU);
		else if(GSTATE == GSTATE_OVER)
			SetGState(GSTATE_MENU);
		else
			return false;
		
		return true;
	}

	@Override
	public boolean keyTyped(char character) 
	{
		return false;
	}

	@Override
	public boolean keyUp(int keycode) 
	{
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) 
	{
		return false;
	}

	@Override
	public boolean scrolled(int amount) 
	{
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) 
	{		
		// A tap starts the game from the prompt or, during play, asks the track to turn onto the
		// next part.
		if(GSTATE == GSTATE_STRT)
			SetGState(GSTATE_GAME);
		else if(GSTATE == GSTATE_GAME)
			track.Touch();
		
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) 
	{
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) 
	{
		camvec.set(x,y,0);
		// Converts screen pixels to UI units with y pointing up, the space where the buttons were
		// rendered.
		cam_ui.unproject(camvec);
		
		if(GSTATE == GSTATE_MENU)
		{
			if(but1.Pressed(camvec))
			{
				
			}
			else if(but3.Pressed(camvec))
				SetGState(GSTATE_STRT);
		}
		else if(GSTATE == GSTATE_STRT)
		{
		}
		else if(GSTATE == GSTATE_OVER)
		{
			// the OK button only reacts once the waiter has run out
			if(waiter <= 0.0f)
			{
				if(but3.Pressed(camvec))
					SetGState(GSTATE_MENU);
			}
		}
		
		return false;
	}
	
	/**
	 * Assigns the state first, then runs its entry side effects.
	 */
	void SetGState(int newstate)
	{
		GSTATE = newstate;
		if(GSTATE == GSTATE_MENU)
		{
			track.Reset();
		}
		else if(GSTATE == GSTATE_STRT)
		{
		}
		else if(GSTATE == GSTATE_OVER)
		{
			waiter = 1.0f;
		}
		else if(GSTATE == GSTATE_GAME)
		{
			// Clearing over and setting mod to 1 starts the ball, because Track.render multiplies
			// elapsed time by mod.
			track.over = false;
			track.mod = 1.0f;
		}
	}

}
