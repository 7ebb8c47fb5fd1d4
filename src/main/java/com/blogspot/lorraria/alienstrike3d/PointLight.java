/*
 * Holds one positional light's colours and position and hands them to GL. The setters fill the
 * three arrays, enable switches the given light on and loads the arrays into it, and disable turns
 * off whichever light enable used last, so one instance drives one light at a time.
 */
package com.blogspot.lorraria.alienstrike3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * A positional light; enable puts its colours and position into the given GL light.
 */
public class PointLight {
	float[] ambient = { 0.0f, 0.0f, 0.0f, 1.0f };
	float[] diffuse = { 1.0f, 1.0f, 1.0f, 1.0f };
	/**
	 * The position is loaded through the modelview matrix current when enable runs, so enable must
	 * come after the camera's view is set for the light to stay fixed in the world.
	 */
	float[] position = { 0.0f, 0.0f, 0.0f, 1.0f }; // w = 1: positional
	int lastLightId = 0;

	public void setAmbient(float r, float g, float b, float a) {
		ambient[0] = r;
		ambient[1] = g;
		ambient[2] = b;
		ambient[3] = a;
	}

	public void setDiffuse(float r, float g, float b, float a) {
		diffuse[0] = r;
		diffuse[1] = g;
		diffuse[2] = b;
		diffuse[3] = a;
	}

	public void setPosition(float x, float y, float z) {
		position[0] = x;
		position[1] = y;
		position[2] = z;
	}

	public void enable(GL10 gl, int lightId) {
		gl.glEnable(lightId);
		gl.glLightfv(lightId, GL10.GL_AMBIENT, ambient, 0);
		gl.glLightfv(lightId, GL10.GL_DIFFUSE, diffuse, 0);
		gl.glLightfv(lightId, GL10.GL_POSITION, position, 0);
		// Kept so that disable can switch off the same light without being told which one.
		lastLightId = lightId;
	}

	public void disable(GL10 gl) {
		gl.glDisable(lastLightId);
	}
}
