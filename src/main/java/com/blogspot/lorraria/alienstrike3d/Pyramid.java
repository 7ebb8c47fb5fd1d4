package com.blogspot.lorraria.alienstrike3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * The brain's shot: it flies level, at the height it was built at (where the player's bullets
 * reach it), from where it was fired towards where the player stood then, and its flight ends
 * after LIFE steps.
 */
public class Pyramid extends DynamicGameObject3D {
	static final float SPEED = 0.15f;
	static final int LIFE = 400;
	public boolean isShot = false;
	public boolean isShootSoundPlayed = false;
	int life = 0;
	float flightY;
	float spinAngle = 0;
	Model3D model;

	public Pyramid(GL10 gl, float x, float y, float z, float radius) {
		super(x, y, z, radius);
		flightY = y;
		model = new Model3D(gl, "gfx/pyramid.ser", "gfx/pyramid_tex.jpg");
	}

	public void init(Vector3 from) {
		position.set(from.x, flightY, from.z);
		bounds.center.set(position);
		velocity.set(Engine.camera.position.x - from.x, 0, Engine.camera.position.z - from.z);
		velocity.mul(SPEED / (float) Math.sqrt(velocity.x * velocity.x + velocity.z * velocity.z));
		life = 0;
		isShot = true;
		isShootSoundPlayed = false;
	}

	public void draw(GL10 gl) {
		if (isShot) {
			position.add(velocity);
			bounds.center.set(position);
			life++;
			if (life >= LIFE) {
				isShot = false;
			}
			gl.glPushMatrix();
			gl.glTranslatef(position.x, position.y, position.z);
			gl.glRotatef(spinAngle, 0, 1, 0);
			model.draw(gl);
			gl.glPopMatrix();
			spinAngle += 5.0f;
		}
	}
}
