package com.blogspot.lorraria.alienstrike3d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * A model and its texture from the assets, drawn in whatever matrix the caller set up. The world
 * objects that the renderer builds (ufo, brain, pyramid, beam, bullets and scenery) draw through
 * it.
 */
public class Model3D {
	Vertices3 objectVertices; // VBO Vertices
	int texture;

	public Model3D(GL10 gl, String modelPath, String texturePath) {
		objectVertices = SerializedObjectLoader.load(gl, modelPath);
		texture = loadTexture(gl, texturePath);
	}

	public void draw(GL10 gl) {
		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		// draw from the VBO
		objectVertices.bind();
		objectVertices.draw(GL10.GL_TRIANGLES, 0, objectVertices.getNumVertices());
		objectVertices.unbind();
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	/**
	 * Loads an image from the assets into a new GL texture and returns its name.
	 */
	public static int loadTexture(GL10 gl, String filename) {
		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		Bitmap bitmap = null;
		try {
			InputStream stream = Engine.context.getAssets().open(filename);
			bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
		} catch (Exception e) {
			Log.d("b", "Exception: " + e.toString());
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
		return textures[0];
	}
}
