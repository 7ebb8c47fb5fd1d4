/*
 * Moves one sentry's projectile along a step rebuilt every frame, expires it after 50 updates and
 * parks it off screen, then draws it as a textured mesh. update runs a small state machine over
 * isBulletShot and life, and draw reads the same life counter to hide the first frames, so update
 * must run before draw each frame. The constructor loads the mesh and texture, so it needs a live
 * GL context and Engine.context already set.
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

public class AlienBullet extends DynamicGameObject3D {
	/**
	 * Step added to both position and bounds each frame; it is rebuilt from Engine.rotatedAngle
	 * and the owner's position on firing and on every later frame.
	 */
	Vector3 velocityVector;
	/**
	 * Owning sentry; it must be assigned before the first update, which reads its state and
	 * position.
	 */
	public AlienSentry whoDoIbelongTo;
	/**
	 * Frames since firing, from 0 to 50; it goes back to 0 when it reaches 50.
	 */
	public int life = 0;
	private FloatBuffer vertexBuffer;	// buffer holding the vertices
	private FloatBuffer textureBuffer;	// buffer holding the texture coordinates
    private ByteBuffer  indexBuffer;
	private boolean isBulletShot = false;
	private int[] textures = new int[1];
	public boolean isShootSoundPlayed = false;
	Vertices3 vertices;
	
	public AlienBullet(GL10 gl, float x, float y, float z, float radius) {
		super(x, y, z, radius);
		vertices = SerializedObjectLoader.load(gl, "gfx/bullet.ser");
		loadAllTextures(gl, Engine.context);
	}

	public void update() {
		bounds.center.set(position);
		// A shot starts at the owner's position only while the sentry is still or moving; a
		// falling or killed sentry cannot fire, and a shot in flight is not restarted.
		if(!isBulletShot && (whoDoIbelongTo.state == Engine.ALIEN_MOVING || whoDoIbelongTo.state == Engine.ALIEN_STILL)){
			velocityVector = GameRenderer.getVelocityVector(10, Engine.rotatedAngle - 180, whoDoIbelongTo.position).mul(0.5f);
			isBulletShot = true;	
			position.set(whoDoIbelongTo.position); // first position

		}				
		// This also runs on the firing frame, so the first step happens at once and life goes from
		// 0 to 1. The frame that takes life from 49 to 50 resets instead of moving, so a shot
		// moves 49 times.
		if(isBulletShot && life <= 50){
				life++;
				if(life == 50){
					isShootSoundPlayed = false;
					isBulletShot = false;
					life = 0;
					velocity.set(0, 0, 0);
					position.x = 200; // move away from screen
					position.y = 0.3f;
				}else{
					// recalculating the trajectory and direction of bullet each frame
					velocityVector = GameRenderer.getVelocityVector(10, Engine.rotatedAngle - 180, whoDoIbelongTo.position).mul(0.5f);
					position.add(velocityVector);
					bounds.center.add(velocityVector);
				}		
		}
	}
	
	public void draw(GL10 gl) {		
		// Hidden while life is 0, 1 or 2, so the bullet is drawn only after its third step.
		if(life > 2){
			gl.glPushMatrix();
				gl.glTranslatef(position.x, position.y, position.z);
				gl.glRotatef(Engine.rotatedAngle, 0, 1, 0);
				// Halves x and y and doubles z, stretching the mesh along its length; lighting is
				// off for this draw and is switched on again afterwards.
				gl.glScalef(0.5f, 0.5f, 2f);			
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
    	loadTexture(gl, "gfx/alien_bullet_tex.jpg", context, 0);    	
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
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_NEAREST);  
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
	    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
	    
		// The bitmap can be recycled here because texImage2D has already copied its pixels into
		// the bound GL texture.
		bitmap.recycle();	
	}
}
