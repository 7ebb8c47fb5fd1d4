package com.blogspot.lorraria.alienstrike3d;

/**
 * Bounding sphere used for every hit test.
 */
public class Sphere {
	public final Vector3 center = new Vector3();
	public float radius;

	public Sphere(float x, float y, float z, float radius) {
		this.center.set(x, y, z);
		this.radius = radius;
	}
}
