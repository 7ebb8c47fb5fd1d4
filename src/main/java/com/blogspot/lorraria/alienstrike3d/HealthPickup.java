/*
 * A spinning health pickup that owns its mesh and texture and keeps its collision bounds centred
 * on its position. update moves it and draw renders it, and both share position, which update
 * changes only while isCollected is false. While it is false, each update moves the pickup 0.5% of
 * the way toward the camera at a fixed height. draw skips rendering whenever position.x equals
 * 200.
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

public class HealthPickup extends DynamicGameObject3D {

	private FloatBuffer vertexBuffer;
	
	Vector3 velocityVector;
	
	public int life = 0;

	private ByteBuffer indexBuffer;
	private FloatBuffer textureBuffer;

	public boolean isCollected = true;
	private int[] textures = new int[1];


	float rotYangle = 0;

	Vertices3 vertices;


	public HealthPickup(GL10 gl, float x, float y, float z, float radius) {
		super(x, y, z, radius);

		vertices = SerializedObjectLoader.load(gl, "gfx/health_pickup.ser");
		loadAllTextures(gl, Engine.context);

	}


	//Update the pickup's movement - absolutely no rendering code here
	public void update(){

		// Bounds are synced before moving, so they lag one update behind the new position.
		this.bounds.center.set(position);

		// once released, the pickup drifts towards the camera
		if(isCollected == false){
			Vector3 cameraVector = Engine.camera.position.cpy();
			// The target height is fixed at 0.3 whatever the camera height. Example: camera x 10
			// and pickup x 0 give a step of (10 - 0) * 0.005 = 0.05 on X in this update.
			cameraVector.y = 0.3f;
			Vector3 velocityVector = cameraVector.sub(position).mul(0.005f);
			position.add(velocityVector);
		}
	}

	public void draw(GL10 gl)
	{
		if(position.x != 200f){
			gl.glPushMatrix();
			gl.glTranslatef(position.x, position.y, position.z); 
			// The angle grows 2 degrees per drawn frame and wraps at 360, so one full turn takes
			// 180 frames.
			rotYangle += 2.0f;
			rotYangle %= 360;
			gl.glRotatef( rotYangle, 0, 1, 0);
			gl.glScalef(0.2f, 0.2f, 0.2f);

			// Lighting is turned off for the pickup only and switched back on before the matrix is
			// popped.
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
        loadTexture(gl, "gfx/health_pickup_tex.jpg", context, 0);         
    }
	
	public void loadTexture(GL10 gl, String filename, Context context, int textureNumber) {
		Bitmap bmp = null;
		try {
			 InputStream stream = context.getAssets().open(filename);
			 bmp = BitmapFactory.decodeStream(stream);
			 stream.close();
		} catch (Exception e) {
			Log.d("b", "Exception: "+e.toString());
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[textureNumber]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);	
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
		bmp.recycle();
	}


}
