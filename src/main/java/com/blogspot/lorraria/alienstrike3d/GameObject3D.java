package com.blogspot.lorraria.alienstrike3d;

/**
 * Anything placed in the world: a position and a bounding sphere starting at the same place.
 */
public class GameObject3D {
	public final Vector3 position;
	public final Sphere bounds;

	public GameObject3D(float x, float y, float z, float radius) {
		this.position = new Vector3(x, y, z);
		this.bounds = new Sphere(x, y, z, radius);
	}
}
