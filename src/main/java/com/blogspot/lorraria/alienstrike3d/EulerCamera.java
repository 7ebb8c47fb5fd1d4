package com.blogspot.lorraria.alienstrike3d;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

/**
 * First-person camera turned by yaw and pitch in degrees. At yaw h it looks along
 * (-sin h, 0, -cos h), the convention of GameRenderer.getVelocityVector. Its bounds are the
 * player's body for hit tests.
 */
public class EulerCamera extends GameObject3D {
	public int state = Engine.CAMERA_ON_GROUND;
	public boolean isShot = false;
	public boolean isHitSoundPlayed = false;
	float fieldOfView, aspectRatio, near, far;
	float yaw, pitch;

	public EulerCamera(float x, float y, float z, float radius) {
		super(x, y, z, radius);
	}

	public void init(float fieldOfView, float aspectRatio, float near, float far) {
		this.fieldOfView = fieldOfView;
		this.aspectRatio = aspectRatio;
		this.near = near;
		this.far = far;
	}

	public void setAngles(float yaw, float pitch) {
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public void rotate(float yawInc, float pitchInc) {
		this.yaw += yawInc;
		this.pitch += pitchInc;
	}

	public Vector3 getPosition() {
		return position;
	}

	/**
	 * A new unit vector along the view, so callers may scale it.
	 */
	public Vector3 getDirection() {
		double h = Math.toRadians(yaw), p = Math.toRadians(pitch);
		return new Vector3((float) (-Math.sin(h) * Math.cos(p)), (float) Math.sin(p),
				(float) (-Math.cos(h) * Math.cos(p)));
	}

	/**
	 * Loads the perspective projection and the view: pitch, then yaw, then the position.
	 */
	public void setMatrices(GL10 gl) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, fieldOfView, aspectRatio, near, far);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glRotatef(-pitch, 1, 0, 0);
		gl.glRotatef(-yaw, 0, 1, 0);
		gl.glTranslatef(-position.x, -position.y, -position.z);
	}
}
