package com.blogspot.lorraria.alienstrike3d;

public class OverlapTester {

	/**
	 * True when the spheres touch or overlap: the distance between the centres is at most the sum
	 * of the radii (squared values, so no square root is needed).
	 */
	public static boolean overlapSpheres(Sphere s1, Sphere s2) {
		float dx = s1.center.x - s2.center.x;
		float dy = s1.center.y - s2.center.y;
		float dz = s1.center.z - s2.center.z;
		float radiusSum = s1.radius + s2.radius;
		return dx * dx + dy * dy + dz * dz <= radiusSum * radiusSum;
	}
}
