package com.blogspot.lorraria.alienstrike3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * The boss of levels 4 and 5. States: ALIEN_FALLING dropping from the ufo, ALIEN_STILL standing
 * (it fires the pyramid), ALIEN_KILLED waiting in the ufo, ALIEN_RISING beaten at level 4,
 * ALIEN_RETIRED retired. draw also updates.
 */
public class Brain extends DynamicGameObject3D {
	static final int HIT_FLASH_FRAMES = 5;
	public int state = Engine.ALIEN_KILLED;
	public boolean isHit = false;
	public int hitCounter = 0;
	int hitFlashCounter = 0;
	float groundY; // the height it stands at
	Model3D model;

	public Brain(GL10 gl, float x, float y, float z, float radius) {
		super(x, y, z, radius);
		groundY = y;
		model = new Model3D(gl, "gfx/brain.ser", "gfx/brain_tex.jpg");
	}

	public void update() {
		if (state == Engine.ALIEN_FALLING) {
			position.y -= 0.05f;
			if (position.y <= groundY) {
				position.y = groundY;
				state = Engine.ALIEN_STILL;
				Engine.ufoState = Engine.UFO_MOVING; // landed: the ufo flies on
			}
		}
		if (state == Engine.ALIEN_RISING) { // beaten: the level is over
			state = Engine.ALIEN_RETIRED;
			Engine.gameState = Engine.GAME_STATE_REPORT;
		}
		if (state == Engine.ALIEN_KILLED || state == Engine.ALIEN_RETIRED) {
			position.y = 200; // parked out of reach
		}
		// a registered hit blocks further hits for a short flash
		if (isHit) {
			hitFlashCounter++;
			if (hitFlashCounter > HIT_FLASH_FRAMES) {
				hitFlashCounter = 0;
				isHit = false;
			}
		}
		bounds.center.set(position);
	}

	public void draw(GL10 gl) {
		update();
		if (state != Engine.ALIEN_KILLED && state != Engine.ALIEN_RETIRED) {
			gl.glPushMatrix();
			gl.glTranslatef(position.x, position.y, position.z);
			model.draw(gl);
			gl.glPopMatrix();
		}
	}
}
