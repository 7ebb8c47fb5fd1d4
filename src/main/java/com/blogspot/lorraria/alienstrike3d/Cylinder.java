package com.blogspot.lorraria.alienstrike3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * The beam of white light from the ground up to position (the ufo). Its collision sphere stands
 * on the ground under position, at the height it was built with.
 */
public class Cylinder extends GameObject3D {
	float groundY;
	Model3D model;

	public Cylinder(GL10 gl, float x, float y, float z, float radius) {
		super(x, y, z, radius);
		groundY = y;
		model = new Model3D(gl, "gfx/cylinder.ser", "gfx/cylinder_tex.jpg");
	}

	public void draw(GL10 gl) {
		bounds.center.set(position.x, groundY, position.z);
		gl.glPushMatrix();
		// the model is a unit high column, stretched up to the ufo
		gl.glTranslatef(position.x, 0, position.z);
		gl.glScalef(bounds.radius, position.y, bounds.radius);
		gl.glDisable(GL10.GL_LIGHTING);
		model.draw(gl);
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glPopMatrix();
	}
}
