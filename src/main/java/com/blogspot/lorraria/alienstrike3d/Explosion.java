/*
 * Explosion effect with its own mesh and texture: the constructor loads a serialized vertex buffer
 * and one texture from assets, update steps a grow-and-fade cycle while isExploding is set, and
 * draw renders the mesh unlit and then turns lighting back on.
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

public class Explosion extends DynamicGameObject3D {
	public int life = 0;
	public boolean isBulletShot = false;
	public boolean isExploding = false;
	public float alpha = 1f;
	public float radiusScale = 1.0f;

	private ByteBuffer indexBuffer;
	private FloatBuffer vertexBuffer;
	private FloatBuffer textureBuffer;
	private int[] textures = new int[1];
	Vertices3 vertices; // VBO Vertices

	public Explosion(GL10 gl, float x, float y, float z, float radius) {
		super(x, y, z, radius);
		// Loading happens here, so a GL context must be current and Engine.context already set
		// when an Explosion is built.
		vertices = SerializedObjectLoader.load(gl, "gfx/explosion.ser");
		loadAllTextures(gl, Engine.context);
	}

	public void update() {

		// Each step adds 0.5 to radiusScale and takes 0.05 from alpha, so from alpha 1 it runs
		// about 20 steps, with radiusScale near 11, before the else branch clears isExploding and
		// returns radiusScale to 1; alpha keeps its last value.
		if (isExploding == true && alpha > 0) {
			radiusScale += 0.5f;
			alpha -= 0.05f;
		} else {
			radiusScale = 10f;
			isExploding = false;
			radiusScale = 1f;
		}
	}

	public void draw(GL10 gl) {
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glFrontFace(GL10.GL_CCW);
		// enable cull face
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
	}

	public void loadAllTextures(GL10 gl, Context context) {
		/*
		 * loadTexture(gl, String filename , android context, int
		 * textureNumber)
		 */
		/****** (Explosion : ID -----> 0) ************/
		gl.glGenTextures(1, textures, 0);
		// glGenTextures above must run first, because loadTexture binds the name it stored in
		// textures[0].
		loadTexture(gl, "gfx/explosion_tex.png", context, 0);
	}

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
		// Filter and wrap settings apply to the bound texture, so binding comes before them and
		// before the upload.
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
