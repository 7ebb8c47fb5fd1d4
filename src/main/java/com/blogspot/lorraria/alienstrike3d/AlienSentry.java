/*
 * Animates one hovering enemy through the states named in the class comment and draws it lit by a
 * point light placed above it. update bobs a still or moving sentry, lowers a falling one to the
 * 0.3 rest height and then picks its next state from Engine.level, holds a killed one at y 200,
 * and steers a moving one toward the camera. draw runs update before rendering, so a sentry
 * advances only while it is being drawn and is not killed.
 */
package com.blogspot.lorraria.alienstrike3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * States: ALIEN_FALLING after being shot, ALIEN_STILL standing, ALIEN_MOVING attacking and moving
 * toward the camera, ALIEN_KILLED inactive and parked high above the scene.
 */
public class AlienSentry extends DynamicGameObject3D {
	DirectionalLight directionalLight;
	AmbientLight ambientLight;
	Material material;
	PointLight pointLight;
	private int[] textures = new int[1];		
	public boolean isShot = false;
	private float transY = 0;
	/**
	 * Phase step for the bobbing sine, drawn once per sentry from [0, 0.1), so different sentries
	 * bob at different speeds.
	 */
	private float yDelta;
	private Random random = new Random();
	/**
	 * Starts killed, so a new sentry stays parked until something else sets its state.
	 */
	public int state = Engine.ALIEN_KILLED; // 0=gettin shot 1=standing 2=attacking 3=inactive
	/**
	 * One-shot flag: the next draw rotates by the negative camera angle instead of the positive
	 * one, then clears the flag.
	 */
	public boolean isResetAngle = false;
	Vertices3 objectVertices;
	private GL10 gl;
	int lightOnCounter = 0;
	boolean isLightOn = true;
	public AlienSentry(GL10 gl, float x, float y, float z, float radius) {
		super(x, y, z, radius);
		objectVertices = SerializedObjectLoader.load(gl, "gfx/alien_sentry.ser");
		loadAllTextures(gl, Engine.context);
		this.gl = gl;
		yDelta = random.nextFloat() * 0.1f;		
		
		pointLight = new PointLight();
		pointLight.setDiffuse(1.0f, 1.0f, 1.0f, 1.0f);
		
		material = new Material();
	
	}
	
	public void update() {
		bounds.center.set(position);
		if(state == Engine.ALIEN_STILL || state == Engine.ALIEN_MOVING){
			// sentry drone animation moving up and down
			position.y = (float) Math.sin(transY) * 0.05f + 0.3f;
			transY += yDelta;

		}
		if(state == Engine.ALIEN_FALLING){
			// Drops 0.05 per frame, so a fall from 0.4 takes two frames; the clamp below absorbs
			// float drift at the bottom.
			if(position.y > 0.3){
				position.y -= 0.05f;
			}
			if(position.y <= 0.3f){
				isShot = false;						
				position.y = 0.3f; // sentry rests at the 0.3 height
		
				// After recovering, a level 1 sentry stands still, while level 2 and every other
				// level go back to attacking.
				switch(Engine.level){
				case 1:
					state = Engine.ALIEN_STILL;
					break;
				case 2:
					state = Engine.ALIEN_MOVING;
					break;
				default:
					state = Engine.ALIEN_MOVING;
					break;
				}
									
				// Recovery also sets the global ufo state to UFO_MOVING.
				Engine.ufoState = Engine.UFO_MOVING;			
				
			}
		}			
		if(state == Engine.ALIEN_KILLED){
			position.y = 200;
		}
		
		if(state == Engine.ALIEN_MOVING){
			// Each frame the sentry closes 0.1% of the gap to the camera, so at 10 units away the
			// step is 0.01 and it keeps shrinking. The bob resets y at the start of each update,
			// so in practice the approach moves only x and z.
			Vector3 cameraVector = Engine.camera.position.cpy();	
			Vector3 velocityVector = cameraVector.sub(position).mul(0.001f);
			position.add(velocityVector);
		}
	}
	
	public void draw(GL10 gl) {		
		if(state != Engine.ALIEN_KILLED){	
			update();
			// The rotation goes onto the caller's current matrix with no push or pop here, so it
			// stays applied after draw returns.
			if(isResetAngle){
				gl.glRotatef(-Engine.rotatedAngle, 0, 1, 0);
				isResetAngle = false;
			}else{
				gl.glRotatef(Engine.rotatedAngle, 0, 1, 0);
			}

			gl.glEnable(GL10.GL_LIGHTING);		

			// Light 6 sits 5 units above the sentry and is switched off after the mesh, so it
			// lights only this draw; lighting itself is left enabled.
			pointLight.setPosition(position.x, position.y+5, position.z);
			pointLight.enable(gl, GL10.GL_LIGHT6);
			material.enable(gl);
			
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
		
			pointLight.disable(gl);
		}


	}	
	
	public void loadAllTextures(GL10 gl, Context context){
		gl.glGenTextures(1, textures, 0);
    	loadTexture(gl, "gfx/alien_sentry_tex.jpg", context, 0);    	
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
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_NEAREST);  
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
	    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
	    
		// Recycling is possible once texImage2D has copied the pixels into the GL texture.
		bitmap.recycle();	
	}
}
