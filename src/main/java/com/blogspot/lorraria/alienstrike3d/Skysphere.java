package com.blogspot.lorraria.alienstrike3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * The sky around the play area, seen from inside and drawn unlit.
 */
public class Skysphere {
	Model3D model;

	public Skysphere(GL10 gl) {
		model = new Model3D(gl, "gfx/skysphere.ser", "gfx/skysphere_tex.jpg");
	}

	public void draw(GL10 gl) {
		gl.glDisable(GL10.GL_LIGHTING);
		model.draw(gl);
		gl.glEnable(GL10.GL_LIGHTING);
	}
}
