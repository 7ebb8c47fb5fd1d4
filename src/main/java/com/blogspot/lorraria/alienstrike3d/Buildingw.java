package com.blogspot.lorraria.alienstrike3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * A building of the scenery; the model holds its place in the world.
 */
public class Buildingw {
	Model3D model;

	public Buildingw(GL10 gl) {
		model = new Model3D(gl, "gfx/building.ser", "gfx/building_tex.jpg");
	}

	public void draw(GL10 gl) {
		model.draw(gl);
	}
}
