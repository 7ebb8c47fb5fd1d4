package com.blogspot.lorraria.alienstrike3d;

/**
 * A 3D vector. set, add, sub and mul change this vector and return it, so calls can be chained.
 */
public class Vector3 {
	public float x, y, z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector3(Vector3 other) {
		this(other.x, other.y, other.z);
	}

	public Vector3 cpy() {
		return new Vector3(x, y, z);
	}

	public Vector3 set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public Vector3 set(Vector3 other) {
		return set(other.x, other.y, other.z);
	}

	public Vector3 add(Vector3 other) {
		return set(x + other.x, y + other.y, z + other.z);
	}

	public Vector3 sub(Vector3 other) {
		return set(x - other.x, y - other.y, z - other.z);
	}

	public Vector3 mul(float scalar) {
		return set(x * scalar, y * scalar, z * scalar);
	}
}
