package com.blogspot.lorraria.alienstrike3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * The alien craft. While Engine.ufoState is UFO_MOVING it flies above the play area for
 * HOVER_UPDATES updates, then stops (UFO_STILL) so that GameRenderer drops the next alien or the
 * brain at its position. In any other state it holds still.
 */
public class Ufo extends DynamicGameObject3D {
	static final int HOVER_UPDATES = 120;
	static final float FLIGHT_LIMIT = 15.0f; // turns back here, inside the ±18 square
	int hoverCounter = 0;
	Model3D model;

	public Ufo(GL10 gl, float x, float y, float z, float radius) {
		super(x, y, z, radius);
		model = new Model3D(gl, "gfx/ufo.ser", "gfx/ufo_tex.jpg");
		velocity.set(0.05f, 0, 0.03f);
	}

	public void update() {
		if (Engine.ufoState == Engine.UFO_MOVING) {
			position.add(velocity);
			if (position.x > FLIGHT_LIMIT || position.x < -FLIGHT_LIMIT)
				velocity.x = -velocity.x;
			if (position.z > FLIGHT_LIMIT || position.z < -FLIGHT_LIMIT)
				velocity.z = -velocity.z;

			hoverCounter++;
			if (hoverCounter >= HOVER_UPDATES) { // hovering has ended
				hoverCounter = 0;
				Engine.ufoState = Engine.UFO_STILL;
			}
		}
		bounds.center.set(position);
	}

	public void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(position.x, position.y, position.z);
		model.draw(gl);
		gl.glPopMatrix();
	}
}
