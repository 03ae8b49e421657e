/*
 * Drives the game through its menu, tap-to-start, play and game-over states by calling render once
 * per frame at a fixed step, and by sending touch and key events straight to the game as its input
 * processor. Each test starts from a freshly created game in a 480 by 800 window. The helpers
 * below resize the window, run frames, click and start play. The tests then read the game's state,
 * track, camera and font fields directly.
 */
package com.syvevia.circup;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxNativesLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Playing the game through CircUpGame, as the desktop launcher starts it. The engine's graphics, GL, input and
 * app are mocks; files, textures and camera math are libGDX's own, so these tests need its natives.
 */
class CircUpGameTest
{
	/**
	 * The mocked graphics report this as the delta time, so every render advances the game by
	 * exactly one sixtieth of a second.
	 */
	static final float DT = 1.0f / 60.0f;
	
	CircUpGame game = new CircUpGame();
	
	@BeforeEach
	void create()
	{
		assumeTrue(System.getProperty("os.arch").matches("x86|i[3-6]86|amd64|x86_64"),
			"libGDX 0.9.9 ships desktop natives for x86 and x86_64 only");
		GdxNativesLoader.load();
		Gdx.graphics = mock(Graphics.class);
		Gdx.gl = Gdx.gl10 = mock(GL10.class);
		Gdx.input = mock(Input.class);
		Gdx.app = mock(Application.class);
		Gdx.files = new LwjglFiles();
		when(Gdx.graphics.getDeltaTime()).thenReturn(DT);
		size(480, 800);
		game.create();
	}
	
	/**
	 * Stubs the mock first and then calls resize, so getWidth and getHeight agree with the size
	 * the game was last given.
	 */
	void size(int w, int h)
	{
		when(Gdx.graphics.getWidth()).thenReturn(w);
		when(Gdx.graphics.getHeight()).thenReturn(h);
		game.resize(w, h);
	}
	
	void frames(float seconds)
	{
		// The count is rounded: 0.5 s gives 30 renders and DT gives one.
		for(int i = 0; i < Math.round(seconds / DT); i++)
			game.render();
	}
	
	// a click: touchDown, then touchUp at the same screen point
	void click(int x, int y)
	{
		game.touchDown(x, y, 0, 0);
		game.touchUp(x, y, 0, 0);
	}
	
	// the button centre, UI 0,-150, in a 480 x 800 window
	void pressButton()
	{
		// Screen y counts down from the top, so 540, below the window's middle at 400, lands on
		// the button that sits below the UI centre.
		click(240, 540);
	}
	
	void startPlay()
	{
		// One frame first, because the button only hits where it was last rendered; the tap at
		// 240,100 is away from the button.
		frames(DT);
		pressButton();
		click(240, 100);
	}
	
	@Test
	void startShowsMenuWithStillBall()
	{
		frames(0.5f);
		assertEquals(game.GSTATE_MENU, game.GSTATE);
		assertEquals(1024, game.texture.getWidth());
		assertTrue(game.fnt.getBounds("START").width > 0);
		assertEquals(0, game.but3.x);
		assertEquals(-150, game.but3.y);
		// Before play the ball waits at the start of part BPOS_INIT.
		assertEquals(game.track.parts[game.track.BPOS_INIT].start, game.track.pos_b);
		verify(Gdx.input).setInputProcessor(game);
	}
	
	@Test
	void startButtonGoesToTapToStart()
	{
		frames(DT);
		// In the menu a tap away from the button is ignored.
		click(240, 100);
		assertEquals(game.GSTATE_MENU, game.GSTATE);
		pressButton();
		assertEquals(game.GSTATE_STRT, game.GSTATE);
	}
	
	@Test
	void tapStartsPlayAndCameraFollowsAndZooms()
	{
		startPlay();
		assertEquals(game.GSTATE_GAME, game.GSTATE);
		// Speed starts at 1 when play begins; after 30 frames it has risen by 0.025.
		assertEquals(1.0f, game.track.mod);
		TrackPart part = game.track.parts[game.track.cur];
		frames(0.5f);
		assertEquals(1.025f, game.track.mod, 1e-3f);
		// The ball has run more than 250 units from the part's start, straight along its
		// direction.
		Vector2 run = game.track.pos_b.cpy().sub(part.start);
		assertTrue(run.len() > 250);
		assertEquals(0.0f, run.nor().dst(part.dir), 1e-3f);
		// the camera takes the ball and speed at the start of each frame
		Vector2 ball = game.track.pos_b.cpy();
		float mod = game.track.mod;
		// After one more render the camera equals the values captured before that frame, not the
		// moved ball.
		game.render();
		assertEquals(ball.x, game.cam.position.x, 1e-3f);
		assertEquals(ball.y, game.cam.position.y, 1e-3f);
		assertEquals(mod, game.cam.zoom);
	}
	
	@Test
	void tapsAtTheTurnsSteerAndScore()
	{
		startPlay();
		Track track = game.track;
		// Runs up to 30 s of frames and taps whenever a next part exists and the ball is within 8
		// units of the end of the part it moves on, so every turn is taken.
		for(int i = 0; i < 60 * 30 && track.points < 5; i++)
		{
			if(track.mov < track.nxt && track.pos_b.dst(track.parts[track.mov].end) < 8)
				click(240, 100);
			game.render();
		}
		assertEquals(5, track.points);
		assertFalse(track.over);
		assertEquals(game.GSTATE_GAME, game.GSTATE);
		// After scoring, the newest part at MAX-1 is fully visible and joined to the one before
		// it, while the part behind cur fades.
		assertEquals(1.0f, track.parts[track.MAX-1].visibility);
		assertEquals(track.parts[track.MAX-2].end, track.parts[track.MAX-1].start);
		assertTrue(track.parts[track.cur-1].visibility < 1.0f);
	}
	
	@Test
	void driftEndsPlayThenOkAfterOneSecondGoesBackToMenu()
	{
		startPlay();
		// Without taps the ball drifts off its part, and play ends within 10 s.
		for(int i = 0; i < 60 * 10 && game.GSTATE == game.GSTATE_GAME; i++)
			game.render();
		assertEquals(game.GSTATE_OVER, game.GSTATE);
		// The game-over particles start at the ball's final position.
		assertEquals(game.track.pos_b, game.track.partl_over.items[0].pos);
		
		// The font is swapped for a mock so the drawn strings can be verified.
		game.fnt = mock(BitmapFont.class);
		frames(0.5f);
		// Half a second into game over, the button does nothing and only the score is drawn.
		pressButton();
		assertEquals(game.GSTATE_OVER, game.GSTATE);
		verify(game.fnt, never()).drawMultiLine(any(), eq("OK"), anyFloat(), anyFloat(), anyFloat(), any());
		verify(game.fnt, atLeastOnce()).drawMultiLine(any(), eq(""+game.track.points), anyFloat(), anyFloat(), anyFloat(), any());
		
		// At 1.1 s OK is drawn, and the button returns to the menu.
		frames(0.6f);
		verify(game.fnt, atLeastOnce()).drawMultiLine(any(), eq("OK"), anyFloat(), anyFloat(), anyFloat(), any());
		pressButton();
		assertEquals(game.GSTATE_MENU, game.GSTATE);
		// Returning resets the track: speed 0, and the ball and far end match a freshly reset
		// track.
		Track fresh = new Track();
		fresh.Reset();
		assertEquals(0.0f, game.track.mod);
		assertEquals(fresh.pos_b, game.track.pos_b);
		assertEquals(fresh.parts[fresh.MAX-1].end, game.track.parts[fresh.MAX-1].end);
	}
	
	@Test
	void keysEndPlayGoBackToMenuAndQuitFromMenu()
	{
		startPlay();
		// SPACE ends play on the next frame; in game over it goes straight back to the menu.
		game.keyDown(Input.Keys.SPACE);
		frames(DT);
		assertEquals(game.GSTATE_OVER, game.GSTATE);
		game.keyDown(Input.Keys.SPACE);
		assertEquals(game.GSTATE_MENU, game.GSTATE);
		// The button moves to tap-to-start, where BACK returns to the menu without exiting; only
		// ESCAPE in the menu exits.
		pressButton();
		game.keyDown(Input.Keys.BACK);
		assertEquals(game.GSTATE_MENU, game.GSTATE);
		verify(Gdx.app, never()).exit();
		game.keyDown(Input.Keys.ESCAPE);
		verify(Gdx.app).exit();
	}
	
	@Test
	void resizeKeepsUiWidthAndButtonsHitWhereDrawn()
	{
		size(1024, 2048);
		assertEquals(512, game.cam_ui.viewportWidth);
		assertEquals(1024, game.cam_ui.viewportHeight);
		frames(DT);
		// 1024 by 2048 pixels give a 512 by 1024 UI view, half a unit per pixel. Screen y 1323 is
		// 299 pixels below the centre at 1024, so UI y is -149.5, inside the button.
		click(512, 1323);
		assertEquals(game.GSTATE_STRT, game.GSTATE);
	}
}
