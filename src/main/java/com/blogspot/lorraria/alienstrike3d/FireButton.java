/*
 * On-screen fire button drawn as a 40-unit square quad at a fixed offset of (440, 130) from an
 * identity modelview, textured from a tile that shows a different half when
 * Engine.isFireButtonPressed is set. The constructor loads no texture, so loadAllTextures must be
 * called with a current GL context before draw.
 */
package com.blogspot.lorraria.alienstrike3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class FireButton extends GameObject3D{
	
	private float vertices[] = {-20.0f, -20.0f, 0.0f, 20.0f, -20.0f, 0.0f,
	  -20.0f, 20.0f, 0.0f, 20.0f, 20.0f, 0.0f};
	/**
	 * Both s and t span 0 to 0.5, and each pair follows the strip order in vertices; for example,
	 * the first vertex (-20, -20) gets (0, 0.5).
	 */
	private float texture[] = {0f, 0.5f, 0.5f, 0.5f,
	                          0f,  0f, 0.5f,  0f};
	
	private int[] textures = new int[1];
	public FireButton(float x, float y, float z, float radius)
	{
		super(x, y, z, radius);
	}
	
	public void draw(GL10 gl)
	{
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glTranslatef(440, 130, 0);
		gl.glMatrixMode(GL10.GL_TEXTURE);
		// Resetting the texture matrix first stops the 0.5 shift from stacking across frames; when
		// pressed, s runs from 0.5 to 1.0 instead.
		gl.glLoadIdentity();
		// shift to the pressed half of the texture tile
		if(Engine.isFireButtonPressed)
		gl.glTranslatef(0.5f, 0f, 0f);
		else
			gl.glTranslatef(0f, 0f, 0f);
		
		//specify the orientation of polygons to be CCW
		gl.glFrontFace(GL10.GL_CCW);
		
		//enable cull face
		gl.glEnable(GL10.GL_CULL_FACE);
		
		//enable vertex array for drawing
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, PC.makeFloatBuffer(vertices));
		gl.glTexCoordPointer(2 ,GL10.GL_FLOAT, 0, PC.makeFloatBuffer(texture));
		
		//draw the button
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
				
		//disable vertex array
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	
		// This clears the texture shift so later draws are not offset; popping then restores the
		// modelview, and the last identity load leaves modelview as identity.
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();
		gl.glLoadIdentity();
	}

	/*
	 * Load Texture
	 */
	public void loadAllTextures(GL10 gl, Context context)
	{
		//loadTexture(gl, String filename , android context, int textureNumber) 
		/****** Button (Background) : ID -----> 0 ************/
		gl.glGenTextures(1, textures, 0);
		loadTexture(gl, "gfx/fire_button_tile.png", context, 0);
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
