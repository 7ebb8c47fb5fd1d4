/*
 * Loads a rifle mesh and its single JPEG texture at construction and draws them as textured
 * triangles. Unlike the ground, draw applies no transform of its own, so the caller must set the
 * model-view matrix before calling it. Construction needs a current GL context and Engine.context
 * already set.
 */
package com.blogspot.lorraria.alienstrike3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class GunM16w {

	Vertices3 objectVertices;
	private int[] textures = new int[1];

	public GunM16w(GL10 gl){
		
		objectVertices = SerializedObjectLoader.load(gl, "gfx/m16.ser");
		loadAllTextures(gl, Engine.context);	    

	}


	public void draw(GL10 gl)
	{
		// Counter-clockwise front faces with culling on hide back-facing triangles, and the
		// texture bound here is the one loadAllTextures created.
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


	}

	

  public void loadAllTextures(GL10 gl, Context context){
        gl.glGenTextures(1, textures, 0);
        loadTexture(gl, "gfx/m16_tex.jpg", context, 0);         
    }
    
    /**
     * Nearest filtering and edge clamping are set on the texture bound first, then the decoded
     * bitmap is uploaded and recycled.
     */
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
