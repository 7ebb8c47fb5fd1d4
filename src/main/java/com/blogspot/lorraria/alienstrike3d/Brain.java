package com.blogspot.lorraria.alienstrike3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * The boss of levels 4 and 5. State codes: 0 dropping from the ufo, 1 standing (it fires the
 * pyramid), 3 waiting in the ufo, 4 beaten at level 4, 5 retired. draw also updates.
 */
public class Brain extends DynamicGameObject3D {
	static final int HIT_FLASH_FRAMES = 5;
	public int state = 3;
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
		if (state == 0) {
			position.y -= 0.05f;
			if (position.y <= groundY) {
				position.y = groundY;
				state = 1;
				Engine.ufoState = Engine.UFO_MOVING; // landed: the ufo flies on
			}
		}
		if (state == 4) { // beaten: the level is over
			state = 5;
			Engine.gameState = Engine.GAME_STATE_REPORT;
		}
		if (state == 3 || state == 5) {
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
		if (state != 3 && state != 5) {
			gl.glPushMatrix();
			gl.glTranslatef(position.x, position.y, position.z);
			model.draw(gl);
			gl.glPopMatrix();
		}
	}
}
