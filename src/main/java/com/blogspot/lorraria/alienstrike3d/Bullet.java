package com.blogspot.lorraria.alienstrike3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * The player's bullet. GameRenderer moves, turns and recycles it; draw only draws the model in the
 * matrix set up there.
 */
public class Bullet extends DynamicGameObject3D {
	public boolean isBulletShot = false;
	public int life = 0;
	public boolean isResetAngle = false;
	Model3D model;

	public Bullet(GL10 gl, float x, float y, float z, float radius) {
		super(x, y, z, radius);
		model = new Model3D(gl, "gfx/bullet.ser", "gfx/bullet_tex.jpg");
	}

	public void draw(GL10 gl) {
		model.draw(gl);
	}
}
