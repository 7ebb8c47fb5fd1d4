/*
 * Draws the left and right rotate buttons as textured quads from a four-quarter atlas and lights
 * the one that matches Engine.playerRotateAction. Quarters are chosen through the texture matrix
 * offset: right normal at (0, 0), right glowing at (0.5, 0), left normal at (0, 0.5) and left
 * glowing at (0.5, 0.5). The right button sits at (140, 20) and the left at (20, 20). As with the
 * other buttons, loadAllTextures must run with a GL context before the first draw.
 */
package com.blogspot.lorraria.alienstrike3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class ArrowRotate extends GameObject3D{
	/**
	 * Read only by moveTexture; the button ids come from Engine.
	 */
	static int NORMAL_ARROW = 0;
	static int GLOWING_ARROW = 1;
	private int[] textures = new int[1];	

	private float vertices[] = { 
		-10.0f, -20.0f, 0.0f, // v0 bottom left
		10.0f, -20.0f, 0.0f, // v1 bottom right
		-10.0f, 20.0f, 0, // v2 top left
		10.0f, 20.0f, 0 // v3 top right
	};

	/**
	 * The base quarter covers s and t from 0 to 0.5; every other quarter is reached by translating
	 * the texture matrix.
	 */
	private float[] texture = {

		0.0f, 0,		
		.5f, 0,		
		0.0f, .5f,		
		.5f, .5f,	
	};
	
	private float[] normals = {
			0.0f, 0.0f, 1.0f,
			0.0f, 0.0f, 1.0f,
			0.0f, 0.0f, 1.0f,
			0.0f, 0.0f, 1.0f,			
			};

	public ArrowRotate(float x, float y, float z, float radius) {
		super(x, y, z, radius);
	}

	public void transformArrow(GL10 gl, int whichArrow){
		switch(whichArrow){
		// The texture matrix stays current after this case, so the later glow step and the closing
		// glLoadIdentity both act on the texture matrix.
		case Engine.ROTATE_LEFT_ARROW: // left button, uses the lower half of the texture
			gl.glTranslatef(20, 20, 0);
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			gl.glTranslatef(0f, .5f, 0);
			break;
		case Engine.ROTATE_RIGHT_ARROW: // right button
			// The right button starts from identity, while the left one translates on whatever
			// modelview is current, which a previous draw leaves at identity.
			gl.glLoadIdentity();
			gl.glTranslatef(140,20,0);		
			break;	
		}
	}
	
	public void draw(GL10 gl, int whichArrow) {		
		gl.glPushMatrix();
			transformArrow(gl, whichArrow);
	
			// Rotating right lights the right button; rotating left lights the left one, shifting
			// to the bottom right quarter.
			if(whichArrow == Engine.ROTATE_RIGHT_ARROW){			
				if(Engine.playerRotateAction == Engine.PLAYER_ROTATE_RIGHT){
					gl.glMatrixMode(GL10.GL_TEXTURE);
					gl.glLoadIdentity();
					gl.glTranslatef(0.5f, 0, 0);
				}
			}
			if(whichArrow == Engine.ROTATE_LEFT_ARROW){
		
				if(Engine.playerRotateAction == Engine.PLAYER_ROTATE_LEFT){
					gl.glMatrixMode(GL10.GL_TEXTURE);
					gl.glLoadIdentity();
					// glLoadIdentity runs first, so this replaces the left button's (0, 0.5)
					// offset with (0.5, 0.5) instead of adding to it.
					gl.glTranslatef(0.5f, 0.5f, 0);
				}
		
			}
			
			gl.glFrontFace(GL10.GL_CCW);
			gl.glEnable(GL10.GL_CULL_FACE);	
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);	
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);	
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
			// The vertex, normal and texture buffers are rebuilt from the arrays on every draw.
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, PC.makeFloatBuffer(vertices));		
			gl.glNormalPointer(GL10.GL_FLOAT, 0, PC.makeFloatBuffer(normals));
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, PC.makeFloatBuffer(texture));
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Resets whichever matrix a glow step made current, then pops and clears modelview for the
		// next draw.
		gl.glLoadIdentity();		
		// Switching back before the pop makes it act on the modelview stack even when a texture
		// step left the texture matrix current.
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();
		gl.glLoadIdentity();	
		
	}
	private void moveTexture(GL10 gl, int whichOne){
		// Shifts s by 0.5 for GLOWING_ARROW and leaves the texture matrix current for the caller
		// to reset.
		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glLoadIdentity();
		if(whichOne == GLOWING_ARROW){
			gl.glTranslatef(0.5f, 0, 0);
		}else{
			gl.glTranslatef(0f, 0, 0);
		}
	}
	public void loadAllTextures(GL10 gl, Context context){
		gl.glGenTextures(1, textures, 0);
    	loadTexture(gl, "gfx/arrow_rotate_tile.png", context, 0);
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
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);  
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
	    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
	    
		// Recycling is possible once texImage2D has copied the pixels into the GL texture.
		bitmap.recycle();	
	}
}
