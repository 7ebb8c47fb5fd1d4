/*
 * Robolectric tests that drive the running game through its renderer. startGame builds
 * GameActivity, reads the GameRenderer out of its GameView by reflection, and hands it a proxy GL
 * that gives out names and counts matrix stack depths. The helpers turn grid cells into touch
 * events and step frames, so each test moves Engine's static state and the renderer's fields
 * through briefing, play and report.
 */
package com.blogspot.lorraria.alienstrike3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game itself: the GameRenderer that a started GameActivity's GameView made, with the GL
 * thread's calls made here, as Robolectric gives no surface.
 */
@RunWith(RobolectricTestRunner.class)
public class GameplayTest {
	/**
	 * These are columns of the 8-column touch grid; the tests press OK in row 2 and fire in row 2.
	 */
	static final int OK_COLUMN = 4, FIRE_COLUMN = 7;
	GameActivity activity;
	GameRenderer renderer;
	GL10 gl;
	/**
	 * This is the last name handed out, so every texture and buffer gets a distinct name counting
	 * up from 1.
	 */
	int glNames = 0;
	/**
	 * Tracks glMatrixMode so that each push or pop counts against the right stack.
	 */
	int matrixMode = GL10.GL_MODELVIEW;
	/**
	 * Indexed by mode minus GL_MODELVIEW, as GL_PROJECTION and GL_TEXTURE follow it in value.
	 */
	int[] stackDepth = new int[3]; // modelview, projection, texture

	@Before
	public void startGame() {
		// Engine's fields are static and outlive each test. Setting them here starts every test at
		// level 1's briefing, with no control held and music off.
		Engine.level = 1;
		Engine.gameState = Engine.GAME_STATE_OBJECTIVE;
		Engine.isMusicOn = false;
		Engine.isOkButtonTouched = false;
		Engine.isFireButtonPressed = false;
		Engine.playerMovementAction = 0;
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		ViewGroup layout = (ViewGroup) activity.gameView;
		// The loop finds the GameView among the layout's children and takes its renderer field by
		// reflection.
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof GameView)
				renderer = ReflectionHelpers.getField(layout.getChildAt(i), "renderer");
		}
		// GL stand-in: fresh names from glGen*, matrix stacks as deep as GL ES 1.x's least (16 for
		// modelview, 2 for the others) that fail on overflow and underflow, 0 or null otherwise
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class },
				(proxy, method, args) -> {
					// The arguments are (count, array, offset): for glGenTextures(1, t, 0), the
					// next name goes into t[0].
					if (method.getName().startsWith("glGen") && args[1] instanceof int[]) {
						for (int i = 0; i < (int) args[0]; i++)
							((int[]) args[1])[(int) args[2] + i] = ++glNames;
					}
					if (method.getName().equals("glMatrixMode"))
						matrixMode = (int) args[0];
					// The depth rises before the check, so the 17th modelview push or the 3rd
					// projection push fails.
					if (method.getName().equals("glPushMatrix")
							&& ++stackDepth[matrixMode - GL10.GL_MODELVIEW] > (matrixMode == GL10.GL_MODELVIEW ? 16 : 2))
						throw new AssertionError("matrix stack overflow, mode " + matrixMode);
					if (method.getName().equals("glPopMatrix") && --stackDepth[matrixMode - GL10.GL_MODELVIEW] < 0)
						throw new AssertionError("matrix stack underflow, mode " + matrixMode);
					// Every other call does nothing. Returning false or 0 for primitive return
					// types avoids the exception a null would cause there.
					Class<?> type = method.getReturnType();
					return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
				});
		// Called as the GL thread would call them: models and textures load, then the 800 by 480
		// surface is set.
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 800, 480);
	}

	void touch(int action, int column, int row) {
		// The screen is split into 8 columns and 4 rows, and the touch lands at the cell's centre.
		// On an 800 by 480 display, column 7, row 2 would be (750, 300).
		float cellWidth = Engine.display.getWidth() / 8, cellHeight = Engine.display.getHeight() / 4;
		activity.onTouchEvent(MotionEvent.obtain(0, 0, action, (column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight, 0));
	}

	/** A touch held for one frame. */
	void press(int column, int row) {
		// The renderer sees the touch during exactly one frame, and it is released before the
		// next.
		touch(MotionEvent.ACTION_DOWN, column, row);
		renderer.onDrawFrame(gl);
		touch(MotionEvent.ACTION_UP, column, row);
	}

	void frames(int count) {
		for (int i = 0; i < count; i++)
			renderer.onDrawFrame(gl);
	}

	/**
	 * Checks after each frame, so it stops on the first frame where the condition holds, and fails
	 * once limit frames pass without it.
	 */
	void framesUntil(BooleanSupplier condition, int limit) {
		for (int i = 0; i < limit; i++) {
			renderer.onDrawFrame(gl);
			if (condition.getAsBoolean())
				return;
		}
		fail("not reached in " + limit + " frames");
	}

	void play() {
		renderer.onDrawFrame(gl);
		// The first frame shows the briefing; only the OK press switches to playing.
		assertEquals(Engine.GAME_STATE_OBJECTIVE, renderer.gameState);
		press(OK_COLUMN, 2);
		assertEquals(Engine.GAME_STATE_PLAYING, renderer.gameState);
	}

	AlienSentry landedAlien() {
		// Waits for the ufo to drop an alien and for it to land. Both STILL and MOVING count,
		// since aliens walk from level 3.
		framesUntil(() -> renderer.alienSentryList.stream().anyMatch(a -> a.state == Engine.ALIEN_STILL || a.state == Engine.ALIEN_MOVING), 500);
		return renderer.alienSentryList.stream().filter(a -> a.state == Engine.ALIEN_STILL || a.state == Engine.ALIEN_MOVING).findFirst().get();
	}

	/** Puts the landed alien in front of the player and shoots it. */
	AlienSentry shootAlienInFront() {
		AlienSentry alien = landedAlien();
		// The player starts near z 18 facing -z, so z 12 lies straight ahead, in the path of a
		// bullet fired along the view.
		alien.position.set(0, 0.3f, 12);
		long score = renderer.score;
		// The first press raises the gun and the second one fires.
		press(FIRE_COLUMN, 2);
		press(FIRE_COLUMN, 2);
		// A kill is worth 10 points.
		framesUntil(() -> renderer.score == score + 10, 20);
		return alien;
	}

	int savedProgress() {
		return Engine.alienStrikePrefs.getInt("alien_strike_unlocked_levels", 0);
	}

	@Test
	public void everyModelAndTextureLoads() {
		// Model and texture loading logs failures under tag b instead of throwing, so a missing
		// asset shows up only here.
		assertTrue(ShadowLog.getLogsForTag("b").stream().noneMatch(log -> log.msg.contains("Exception")));
		// The vertex count is floats divided by 5, so a model that failed to load would give 0.
		assertEquals(36, renderer.skysphere.model.objectVertices.getNumVertices());
		assertEquals(6, renderer.ground.objectVertices.getNumVertices());
	}

	@Test
	public void collisionCountsAtTheEdgeOfTheSpheres() {
		// Centres 1 apart with radii of 0.5 each touch exactly, and touching counts. At 1.01 apart
		// they don't touch.
		assertTrue(renderer.checkCollision(new GameObject3D(0, 0, 0, 0.5f), new GameObject3D(1, 0, 0, 0.5f)));
		assertFalse(renderer.checkCollision(new GameObject3D(0, 0, 0, 0.5f), new GameObject3D(0, 0, 1.01f, 0.5f)));
	}

	@Test
	public void touchGridSetsTheControls() {
		// Column 1 of row 2 walks forward; in row 3, columns 0, 1 and 2 turn left, step back and
		// turn right.
		touch(MotionEvent.ACTION_DOWN, 1, 2);
		assertEquals(Engine.PLAYER_FORWARD, Engine.playerMovementAction);
		touch(MotionEvent.ACTION_DOWN, 1, 3);
		assertEquals(Engine.PLAYER_BACKWARD, Engine.playerMovementAction);
		touch(MotionEvent.ACTION_DOWN, 0, 3);
		assertEquals(Engine.PLAYER_ROTATE_LEFT, Engine.playerMovementAction);
		touch(MotionEvent.ACTION_DOWN, 2, 3);
		assertEquals(Engine.PLAYER_ROTATE_RIGHT, Engine.playerMovementAction);
		touch(MotionEvent.ACTION_MOVE, FIRE_COLUMN, 2);
		assertFalse(Engine.isFireButtonPressed); // fire only on a new touch
		touch(MotionEvent.ACTION_DOWN, FIRE_COLUMN, 2);
		assertTrue(Engine.isFireButtonPressed);
		touch(MotionEvent.ACTION_DOWN, OK_COLUMN, 3);
		assertTrue(Engine.isOkButtonTouched);
		touch(MotionEvent.ACTION_UP, OK_COLUMN, 3);
		// Releasing any touch stops movement and clears OK.
		assertEquals(Engine.PLAYER_FORWARD_STILL, Engine.playerMovementAction);
		assertFalse(Engine.isOkButtonTouched);
	}

	@Test
	public void heldControlsGlowWithBalancedMatrixStacks() {
		play();
		for (int column = 0; column < 3; column++) { // the left, back and right arrows
			touch(MotionEvent.ACTION_DOWN, column, 3);
			frames(20);
		}
		touch(MotionEvent.ACTION_DOWN, 1, 2);
		frames(20);
		touch(MotionEvent.ACTION_DOWN, FIRE_COLUMN, 2);
		frames(20);
		// After 80 frames with each control held, every stack is back at depth 0. The proxy would
		// already have thrown on an overflow or an underflow.
		assertArrayEquals(new int[3], stackDepth);
	}

	@Test
	public void briefingUntilOkAndDeathReportReplaysTheLevel() {
		Engine.level = 2;
		frames(3);
		assertEquals(Engine.GAME_STATE_OBJECTIVE, renderer.gameState);
		play();

		// At 10 health, the alien's touch is enough to kill the player.
		renderer.health = 10;
		AlienSentry alien = landedAlien();
		alien.position.set(renderer.camera.position); // it reaches the player
		// Health reaching 0 switches to the report on the next frame, and the report stays until
		// OK.
		framesUntil(() -> renderer.health == 0, 20);
		renderer.onDrawFrame(gl);
		assertEquals(Engine.GAME_STATE_REPORT, renderer.gameState);
		frames(3);
		assertEquals(Engine.GAME_STATE_REPORT, renderer.gameState);

		// OK after a death replays the same level at full health.
		press(OK_COLUMN, 2);
		assertEquals(100, renderer.health);
		assertEquals(Engine.GAME_STATE_OBJECTIVE, renderer.gameState);
		assertEquals(2, Engine.level);
	}

	@Test
	public void walkingStaysInsideThePlayArea() {
		play();
		// The player starts at the edge, so stepping back is stopped there and z stays at 18.
		touch(MotionEvent.ACTION_DOWN, 1, 3); // back, from the edge where the player starts
		frames(30);
		assertEquals(18.0f, renderer.camera.position.z, 0.08f);
		touch(MotionEvent.ACTION_DOWN, 1, 2);
		frames(30);
		// Walking forward moves 0.07 a frame: 30 frames take z from 18 to 15.9.
		assertEquals(18.0f - 30 * 0.07f, renderer.camera.position.z, 0.08f);
		// bounds follow position, so hit tests use where the player really is.
		assertEquals(renderer.camera.position.z, renderer.camera.bounds.center.z, 0.001f);
	}

	@Test
	public void turnStrafeStepsToItsOwnSide() {
		play();
		touch(MotionEvent.ACTION_DOWN, 1, 2); // in from the edge, facing -z, so left is -x
		frames(10);
		touch(MotionEvent.ACTION_DOWN, 0, 3);
		frames(10);
		// Turning while moving steps sideways about 0.01 a frame: 10 frames to the left give -0.1.
		// Then 20 frames to the right pass back through 0 to +0.1.
		assertEquals(-0.1f, renderer.camera.position.x, 0.01f);
		touch(MotionEvent.ACTION_DOWN, 2, 3);
		frames(20);
		assertEquals(0.1f, renderer.camera.position.x, 0.01f);
	}

	@Test
	public void firingRaisesTheGunThenShootsWhereThePlayerLooks() {
		play();
		touch(MotionEvent.ACTION_DOWN, 0, 3); // turn left
		frames(100);
		touch(MotionEvent.ACTION_UP, 0, 3);
		// 100 frames of turning give 60 degrees, 0.6 a frame.
		assertEquals(60.0f, renderer.rotatedAngle, 0.01f);

		// The first press only raises the gun: no bullet leaves and ammo stays at 100.
		press(FIRE_COLUMN, 2);
		assertTrue(renderer.isGunAiming);
		assertEquals(100, renderer.ammo);
		for (Bullet bullet : renderer.bullet)
			assertFalse(bullet.isBulletShot);

		// The second press sends bullet 0 along the camera's direction and uses one round.
		press(FIRE_COLUMN, 2);
		assertEquals(99, renderer.ammo);
		Bullet shot = renderer.bullet[0];
		assertTrue(shot.isBulletShot);
		Vector3 direction = renderer.camera.getDirection();
		assertEquals(direction.x, shot.velocity.x, 0.001f);
		assertEquals(direction.z, shot.velocity.z, 0.001f);
	}

	@Test
	public void ufoDropsOneAlienAHoverAndTheyLandStanding() {
		play();
		// A hover ends in a drop, and 200 frames leave room for one hover of 120 ufo updates.
		framesUntil(() -> Engine.ufoState == Engine.UFO_DROPPING_ALIEN, 200);
		assertEquals(1, renderer.alienSentryList.stream().filter(a -> a.state != Engine.ALIEN_KILLED).count());
		AlienSentry first = renderer.alienSentryList.get(0);
		// The alien appears under the ufo.
		assertEquals(renderer.ufo.position.x, first.position.x, 0.001f);

		framesUntil(() -> first.state == Engine.ALIEN_STILL, 100);
		assertEquals(Engine.UFO_MOVING, Engine.ufoState);
		// After the first alien lands, the ufo hovers again and then drops the second.
		framesUntil(() -> renderer.alienSentryList.get(1).state != Engine.ALIEN_KILLED, 200);
		assertEquals(Engine.ALIEN_STILL, first.state); // level 1 aliens stand still
		assertTrue(Math.abs(renderer.ufo.position.x) < 18 && Math.abs(renderer.ufo.position.z) < 18);
		for (AlienBullet bullet : renderer.alienBullet)
			assertEquals(0, bullet.life); // they don't shoot before level 3
	}

	@Test
	public void shotAlienScoresExplodesAndDropsAmmo() {
		play();
		AlienSentry alien = shootAlienInFront();
		assertEquals(Engine.ALIEN_KILLED, alien.state);
		// Each alien's explosion sits at the same list index as the alien.
		assertTrue(renderer.explosionList.get(renderer.alienSentryList.indexOf(alien)).isExploding);
		// At full health the kill drops ammo and no health.
		assertFalse(renderer.ammoPickup.isCollected);
		assertTrue(renderer.healthPickup.isCollected);

		touch(MotionEvent.ACTION_DOWN, 1, 2); // walk to it
		framesUntil(() -> renderer.ammoPickup.isCollected, 200);
		// 99 after the shot, plus 30 from the pickup.
		assertEquals(99 + 30, renderer.ammo);
	}

	@Test
	public void lowHealthGetsAHealthPickupBackTo100() {
		play();
		renderer.health = 30;
		// At 30 health the kill drops health instead of ammo.
		shootAlienInFront();
		assertFalse(renderer.healthPickup.isCollected);
		assertTrue(renderer.ammoPickup.isCollected);

		touch(MotionEvent.ACTION_DOWN, 1, 2);
		framesUntil(() -> renderer.healthPickup.isCollected, 200);
		assertEquals(100, renderer.health);
	}

	@Test
	public void level1EndsAt500AndUnlocksLevel2() {
		play();
		// 490 plus the kill's 10 reaches 500, which ends level 1.
		renderer.score = 490;
		shootAlienInFront();
		renderer.onDrawFrame(gl);
		assertEquals(Engine.GAME_STATE_REPORT, renderer.gameState);
		// The preferences now store level 2 as unlocked.
		assertEquals(2, savedProgress());

		press(OK_COLUMN, 2);
		assertEquals(2, Engine.level);
		assertEquals(Engine.GAME_STATE_OBJECTIVE, renderer.gameState);
	}

	@Test
	public void level3AliensShootAndItEndsAt1000() {
		Engine.level = 3;
		play();
		AlienSentry alien = landedAlien();
		assertEquals(Engine.ALIEN_MOVING, alien.state);
		AlienBullet bullet = renderer.alienBullet[renderer.alienSentryList.indexOf(alien)];
		// The bullet at the alien's index starts flying within a few frames.
		framesUntil(() -> bullet.life > 0, 5);

		// Level 3 plays on at 500 and ends only at 1000, saving progress 4.
		renderer.score = 500;
		renderer.onDrawFrame(gl);
		assertEquals(Engine.GAME_STATE_PLAYING, renderer.gameState);
		renderer.score = 1000;
		renderer.onDrawFrame(gl);
		assertEquals(Engine.GAME_STATE_REPORT, renderer.gameState);
		assertEquals(4, savedProgress());
	}

	@Test
	public void level4BrainFiresPyramidsAndFallsAfter1000Hits() {
		Engine.level = 4;
		play();
		Brain brain = renderer.brain;
		// The brain falls from the ufo, and once it stands it fires its pyramid.
		framesUntil(() -> brain.state == Engine.ALIEN_STILL, 400);
		assertTrue(renderer.pyramid.isShot);
		// A pyramid hit costs 10 health.
		framesUntil(() -> renderer.health == 90, 600); // the pyramid reached the player

		brain.position.set(0, 0.7f, 12);
		// 999 plus one bullet hit reaches 1000, the count that beats the brain.
		brain.hitCounter = 999;
		press(FIRE_COLUMN, 2);
		press(FIRE_COLUMN, 2);
		framesUntil(() -> Engine.gameState == Engine.GAME_STATE_REPORT, 20);
		// Beating level 4 saves progress 5, and OK moves on to it.
		assertEquals(5, savedProgress());

		press(OK_COLUMN, 2);
		assertEquals(5, Engine.level);
		assertEquals(Engine.GAME_STATE_OBJECTIVE, renderer.gameState);
	}

	@Test
	public void level5BeatenBrainOpensTheBeamIntoTheUfo() {
		Engine.level = 5;
		play();
		Brain brain = renderer.brain;
		framesUntil(() -> brain.state == Engine.ALIEN_STILL && renderer.alienSentryList.stream().anyMatch(a -> a.state == Engine.ALIEN_MOVING), 800);
		AlienSentry alien = renderer.alienSentryList.stream().filter(a -> a.state == Engine.ALIEN_MOVING).findFirst().get();

		// With the count already reached, the next frame kills the walking aliens and opens the
		// beam under the ufo.
		brain.hitCounter = 1000;
		renderer.onDrawFrame(gl);
		assertEquals(Engine.ALIEN_KILLED, alien.state);
		assertTrue(renderer.explosionList.get(renderer.alienSentryList.indexOf(alien)).isExploding);
		assertEquals(Engine.UFO_OPEN_LIGHT_SHAFT, Engine.ufoState);
		Vector3 ufo = renderer.ufo.position;
		assertEquals(ufo.x, renderer.cylinder.position.x, 0.001f);

		// The player is put 2.5 in front of the ufo on z, facing -z, so walking forward enters the
		// beam.
		renderer.camera.position.set(ufo.x, 0.7f, ufo.z + 2.5f);
		touch(MotionEvent.ACTION_DOWN, 1, 2); // walk into the beam
		framesUntil(() -> renderer.camera.state == Engine.CAMERA_ASCENDING, 20);
		touch(MotionEvent.ACTION_UP, 1, 2);
		// The beam lifts the player up into the ufo, and the report follows on the next frame.
		framesUntil(() -> renderer.camera.state == Engine.CAMERA_ASCENDED, 400);
		renderer.onDrawFrame(gl);
		assertEquals(Engine.GAME_STATE_REPORT, renderer.gameState);

		press(OK_COLUMN, 2);
		// Level 5 is the last one: OK replays it with the camera, brain and ufo reset.
		assertEquals(5, Engine.level);
		assertEquals(Engine.CAMERA_ON_GROUND, renderer.camera.state);
		assertEquals(Engine.ALIEN_KILLED, brain.state);
		assertEquals(Engine.UFO_MOVING, Engine.ufoState);
		assertEquals(Engine.GAME_STATE_OBJECTIVE, renderer.gameState);
	}
}
