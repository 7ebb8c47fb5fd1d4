/*
 * Loads a terrain mesh from a serialized asset and one JPEG texture, then draws it as textured
 * triangles lowered 0.2 units on Y. The constructor needs a current GL context and Engine.context
 * already set, because it loads the mesh and texture at once. draw binds the texture name that
 * loadAllTextures generated and restores the matrix stack afterwards.
 */
package com.blogspot.lorraria.alienstrike3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class Ground{

	Vertices3 objectVertices;
	private int[] textures = new int[1];


	/**
	 * Constructor, loads the ground model and its texture.
	 * 
	 */
	public Ground(GL10 gl){
		objectVertices = SerializedObjectLoader.load(gl, "gfx/ground_terrain.ser");
		loadAllTextures(gl, Engine.context);	    
	}

	/**
	 * Draws the Ground object
	 * @param gl
	 */
	public void draw(GL10 gl){
		gl.glPushMatrix();
		// The push and pop around this translate keep the 0.2 downward shift from affecting
		// anything drawn after the ground.
		gl.glTranslatef(0, -0.2f, 0);
		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnable(GL10.GL_CULL_FACE);  
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

		objectVertices.bind();
		objectVertices.draw(GL10.GL_TRIANGLES, 0, objectVertices.getNumVertices());
		objectVertices.unbind();

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glPopMatrix();
	}

	/**
	 * Loads the single texture used by the ground object
	 * @param gl
	 * @param context
	 */
	public void loadAllTextures(GL10 gl, Context context){
		// glGenTextures must run before loadTexture, which binds textures[textureNumber] and
		// expects a valid texture name there.
		gl.glGenTextures(1, textures, 0);
		loadTexture(gl, "gfx/ground.jpg", context, 0);         
	}

	/**
	 * Loads the texture for the ground object
	 * @param gl
	 * @param filename
	 * @param context
	 * @param textureNumber
	 */
	public void loadTexture(GL10 gl, String filename, Context context, int textureNumber) {
		Bitmap bmp = null;
		try {
			InputStream stream = context.getAssets().open(filename);
			bmp = BitmapFactory.decodeStream(stream);
			stream.close();
		} catch (Exception e) {
			// A failed asset read is only logged, and the GL setup below still runs.
			Log.d("b", "Exception: "+e.toString());
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[textureNumber]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);	
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		// texImage2D uploads the bitmap into the bound texture, so the Bitmap can be recycled
		// right after.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
		bmp.recycle();
	}

}
