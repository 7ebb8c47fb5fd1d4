package com.blogspot.lorraria.alienstrike3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * A white material, so the textures show in the colours of the light.
 */
public class Material {
	float[] ambient = { 1.0f, 1.0f, 1.0f, 1.0f };
	float[] diffuse = { 1.0f, 1.0f, 1.0f, 1.0f };

	public void enable(GL10 gl) {
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, ambient, 0);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, diffuse, 0);
	}
}
