package com.blogspot.lorraria.alienstrike3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class Earth {

	private int[] textures = new int[1];
	Vertices3 objectVertices; // VBO Vertices
	float orbitalAngle = 0;

	/*
	 * Earth Constructor
	 */
	public Earth(GL10 gl) {
		// Load VBO vertices for rendering
		objectVertices = SerializedObjectLoader.load(gl,
				"gfx/earth_wings.ser");
		loadAllTextures(gl, Engine.context);
	}

	/*
	 * Earth Update Method
	 */
	public void update() {
		orbitalAngle += 0.5f;
	}

	/*
	 * Earth Draw Method
	 */
	public void draw(GL10 gl) {

		gl.glPushMatrix();
		// translate the Earth
		gl.glTranslatef(-2.0f, 8.0f, -20.0f);

		// rotate earth on y-axis by orbital angle
		gl.glRotatef(orbitalAngle, 0.0f, 1.0f, 0.0f);

		// specify the orientation of polygons to be CCW
		gl.glFrontFace(GL10.GL_CCW);

		// Enable back-face culling
		gl.glEnable(GL10.GL_CULL_FACE);

		// enable vertex array for drawing
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// Bind the texture to use
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		// draw from the VBO
		objectVertices.bind();
		objectVertices.draw(GL10.GL_TRIANGLES, 0,
				objectVertices.getNumVertices());
		objectVertices.unbind();

	
		// disable vertex array
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glPopMatrix();
	}

	/*
	 * Method to Load ALL Textures
	 */
	public void loadAllTextures(GL10 gl, Context context) {
		/*
		 * loadTexture(gl, String filename , android context, int
		 * textureNumber)
		 */
		/****** (Earth : ID -----> 0) ************/
		gl.glGenTextures(1, textures, 0);
		loadTexture(gl, "gfx/earth_wings_texture.jpg", context, 0);
	}

	/*
	 * Method to Load Texture
	 */
	public void loadTexture(GL10 gl, String filename, Context context,
			int textureNumber) {
		Bitmap bitmap = null;
			try {
				InputStream stream = context.getAssets().open(filename);
				bitmap = BitmapFactory.decodeStream(stream);
				stream.close();
			} catch (Exception e) {
				Log.d("b", "Exception: " + e.toString());
			}
  

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[textureNumber]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
	}
}
