/*
 * Draws one of four on-screen direction buttons as a textured quad and lights the one that matches
 * Engine.playerMovementAction. transformArrow lays the buttons out around (80, 60): up at y 90
 * turned 180 degrees, down at y 30, right at x 140 and left at x 20, both turned 90 degrees. The
 * quad maps one quarter of an atlas, and moveTexture shifts the texture matrix by half its width
 * to show the glowing copy. The constructor loads nothing, so loadAllTextures must be called with
 * a GL context before the first draw.
 */
package com.blogspot.lorraria.alienstrike3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class Arrow extends GameObject3D{
	/**
	 * These values feed moveTexture; the button ids used in draw come from Engine instead.
	 */
	static int NORMAL_ARROW = 0;
	static int GLOWING_ARROW = 1;
	private int[] textures = new int[1];	

	/**
	 * A 20 by 40 quad centred on the origin, drawn as the strip v0, v1, v2, v3, which forms two
	 * triangles.
	 */
	private float vertices[] = { 
		-10.0f, -20.0f, 0.0f, // v0 bottom left
		10.0f, -20.0f, 0.0f, // v1 bottom right
		-10.0f, 20.0f, 0, // v2 top left
		10.0f, 20.0f, 0 // v3 top right
	};

	/**
	 * Covers s and t from 0 to 0.5, one quarter of the atlas; the texture matrix chooses which
	 * quarter is shown.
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

	public Arrow(float x, float y, float z, float radius) {
		super(x, y, z, radius);
	}

	public void transformArrow(GL10 gl, int whichArrow){
		switch(whichArrow){
		// Up and down translate on top of the current modelview, while right and left reset it
		// first; a previous draw leaves the modelview at identity either way.
		case Engine.UP_ARROW: // up
			gl.glTranslatef(80,90,0);
			gl.glRotatef(-180f, 0, 0, 1);
			break;
		case Engine.DOWN_ARROW: // down
			gl.glTranslatef(80,30,0);
			break;
		case Engine.RIGHT_ARROW: // right
			gl.glLoadIdentity();
			gl.glTranslatef(140,60,0);		
			gl.glRotatef(90f, 0, 0, 1);
			break;
		case Engine.LEFT_ARROW: // left
			gl.glLoadIdentity();
			gl.glTranslatef(20,60,0);		
			gl.glRotatef(-90f, 0, 0, 1);
			break;		
		}
	}
	
	public void draw(GL10 gl, int whichArrow) {		
		gl.glPushMatrix();
			transformArrow(gl, whichArrow);
			// Only the arrow whose id pairs with the current movement action switches to the
			// glowing quarter; the others keep the identity texture matrix left by the previous
			// draw's reset.
			if(whichArrow == Engine.UP_ARROW && Engine.playerMovementAction == Engine.PLAYER_FORWARD){
				moveTexture(gl, GLOWING_ARROW);
			}
			if(whichArrow == Engine.DOWN_ARROW && Engine.playerMovementAction == Engine.PLAYER_BACKWARD){			
				moveTexture(gl, GLOWING_ARROW);
			}
			if(whichArrow == Engine.RIGHT_ARROW && Engine.playerMovementAction == Engine.PLAYER_ROTATE_RIGHT){			
				moveTexture(gl, GLOWING_ARROW);
			}
			if(whichArrow == Engine.LEFT_ARROW && Engine.playerMovementAction == Engine.PLAYER_ROTATE_LEFT){			
				moveTexture(gl, GLOWING_ARROW);
			}

			gl.glFrontFace(GL10.GL_CCW);
			gl.glEnable(GL10.GL_CULL_FACE);	
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);	
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);	
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
			// Client buffers are rebuilt from the arrays through PC.makeFloatBuffer on every draw.
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, PC.makeFloatBuffer(vertices));		
			gl.glNormalPointer(GL10.GL_FLOAT, 0, PC.makeFloatBuffer(normals));
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, PC.makeFloatBuffer(texture));
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// moveTexture may have left the texture matrix current, so it is reset here before the
		// modelview is popped and returned to identity.
		gl.glLoadIdentity();		
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();
		gl.glLoadIdentity();		
		
	}
	private void moveTexture(GL10 gl, int whichOne){
		// Leaves the texture matrix current, so draw depends on its closing glLoadIdentity and
		// glMatrixMode to clear the shift and return to modelview.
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
    	loadTexture(gl, "gfx/arrow_tile.png", context, 0);
    }
	
	public void loadTexture(GL10 gl, String filename, Context context, int textureNumber){
    	Bitmap bitmap = null;

		// Errors from opening or decoding the asset are logged under tag "b" and are not rethrown.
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
	    
		bitmap.recycle();	
	}
}
