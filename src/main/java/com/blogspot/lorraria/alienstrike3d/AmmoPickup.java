/*
 * Drives one ammo pickup that glides toward the player at a fixed height once released, and draws
 * it spinning unless it is parked at x 200. update and draw share only position: isCollected gates
 * movement, and the spin angle advances in draw, so the spin speed follows the frame rate. The
 * constructor loads the mesh and texture from a live GL context and Engine.context.
 */
package com.blogspot.lorraria.alienstrike3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class AmmoPickup extends DynamicGameObject3D {
	Vector3 velocityVector;	
	public int life = 0;
	/**
	 * Starts true, so a new pickup stays still until this flag is cleared.
	 */
	public boolean isCollected = true;
	private FloatBuffer vertexBuffer;	// buffer holding the vertices
	private FloatBuffer textureBuffer;	// buffer holding the texture coordinates
    private ByteBuffer  indexBuffer;

	private int[] textures = new int[1];
	float rotYangle = 0;
	Vertices3 vertices;
	
	public AmmoPickup(GL10 gl, float x, float y, float z, float radius) {
		super(x, y, z, radius);
		vertices = SerializedObjectLoader.load(gl, "gfx/ammo_pickup.ser");
		loadAllTextures(gl, Engine.context);
	}

	public void update() {
		bounds.center.set(position);
		// while not collected, pull the ammo pickup toward the player position
		if(!isCollected){
			Vector3 cameraVector = Engine.camera.position.cpy();
			cameraVector.y = 0.3f; // keep it at the pickup height
			// With the target height pinned to 0.3, each frame closes 0.5% of the gap, so from 4
			// units away the first step is 0.02 and later steps shrink.
			Vector3 velocityVector = cameraVector.sub(position).mul(0.005f);
			position.add(velocityVector);
		}
	}
	
	public void draw(GL10 gl) {	
		// an x of 200 means the pickup is parked off screen
		if(position.x != 200){
			gl.glPushMatrix();
			gl.glTranslatef(position.x, position.y, position.z);
			rotYangle += 2;
			// Adding 2 degrees per draw and wrapping at 360 gives a full turn every 180 frames.
			rotYangle %= 360;
			gl.glRotatef(rotYangle, 0, 1, 0);	
			// Scales the mesh to a fifth of its size; lighting is off for this draw and is
			// switched on afterwards whatever it was before.
			gl.glScalef(0.2f, 0.2f, 0.2f);	

			gl.glDisable(GL10.GL_LIGHTING);	

			gl.glFrontFace(GL10.GL_CCW);
			gl.glEnable(GL10.GL_CULL_FACE);	
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);	
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);	
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
			vertices.bind();
			vertices.draw(GL10.GL_TRIANGLES, 0, vertices.getNumVertices());
			vertices.unbind();
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glEnable(GL10.GL_LIGHTING);	

			
			gl.glPopMatrix();
		}
	}
	
	public void loadAllTextures(GL10 gl, Context context){
		gl.glGenTextures(1, textures, 0);
    	loadTexture(gl, "gfx/ammo_pickup_tex.jpg", context, 0); 
    }
	
	
	public void loadTexture(GL10 gl, String filename, Context context, int textureNumber){
    	Bitmap bitmap = null;

		try {
			InputStream stream = context.getAssets().open(filename);
			bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
		} catch (Exception e) {
			Log.d("b", "Exception: " + e.toString());
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[textureNumber]);
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_NEAREST);  
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
	    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
	    
		// Recycling is possible once texImage2D has copied the pixels into the GL texture.
		bitmap.recycle();	
	}
}
