package com.blogspot.lorraria.alienstrike3d;

/**
 * A game object that moves: it adds a velocity.
 */
public class DynamicGameObject3D extends GameObject3D {
	public final Vector3 velocity = new Vector3();

	public DynamicGameObject3D(float x, float y, float z, float radius) {
		super(x, y, z, radius);
	}
}
