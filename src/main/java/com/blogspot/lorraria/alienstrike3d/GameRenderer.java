/*
 * Runs an OpenGL ES 1.x first-person alien shooter as a GLSurfaceView.Renderer. onSurfaceCreated
 * builds every mesh, pickup, alien and bullet pool, onSurfaceChanged creates the camera, light and
 * sounds, and onDrawFrame then produces one frame per call. Each frame is driven by gameState:
 * GAME_STATE_OBJECTIVE shows the level briefing and GAME_STATE_REPORT the end-of-level or death
 * report, both as text in a 480×320 orthographic overlay that waits for the OK touch, while
 * GAME_STATE_PLAYING plays the level. A play frame moves the camera from touch input, updates and
 * draws the scene, drops aliens or the brain boss from the ufo, draws the controls and gun while
 * launching bullets, then resolves hits and pickups.
 * Input flags, level, ufo state and the camera are shared through static Engine fields, and
 * unlocked levels are stored in SharedPreferences.
 */
package com.blogspot.lorraria.alienstrike3d;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer {

	/**
	 * Stays null until onSurfaceChanged; GLSurfaceView calls that before the first onDrawFrame,
	 * which reads camera.state straight away.
	 */
	EulerCamera camera;

	Skysphere skysphere;
	Ground ground;
	Buildingw building;
	Material material;
	Earth earth;
	Ufo ufo;
	Brain brain;
	AlienSentry alienSentry;
	Cylinder cylinder;
	Pyramid pyramid;
	GunM16w gunM16;
	
	Arrow arrowDown = new Arrow(0, 0, 0, 1.0f);
	Arrow arrowUp = new Arrow(0, 0, 0, 1.0f);
	Arrow arrowLeft = new Arrow(0, 0, 0, 1.0f);
	Arrow arrowRight = new Arrow(0, 0, 0, 1.0f);
	ArrowRotate arrowRotateLeft = new ArrowRotate(0, 0, 0, 1.0f);
	ArrowRotate arrowRotateRight = new ArrowRotate(0, 0, 0, 1.0f);
	FireButton fireButton = new FireButton(0, 0, 0, 1.0f);
	/**
	 * Index-aligned with explosionList and alienBullet: alien j uses explosion j, and
	 * alienBullet[j] belongs to alien j. explosionList has one extra entry, index 3, which is used
	 * for the brain.
	 */
	List<AlienSentry> alienSentryList = new ArrayList<AlienSentry>();
	List<Explosion> explosionList = new ArrayList<Explosion>();
	/**
	 * Starts at 100. Each firing press removes one, never going below zero, and each ammo pickup
	 * adds 30 with no upper cap.
	 */
	int ammo = 100;
	/**
	 * isGunAiming holds the gun raised. aimingDurationCounter counts aiming frames since the last
	 * press and lowers the gun once it passes 800.
	 */
	boolean isGunAiming = false;
	int aimingDurationCounter = 0;
	/**
	 * Only ever grows in steps of 10, which is what lets the exact-multiple checks in onDrawFrame
	 * land on 500 or 1000.
	 */
	long score = 0L;
	/**
	 * Kept within 0..100: each completed hit flash takes 10, and a health pickup refills it to
	 * 100.
	 */
	int health = 100;
	int whichAlienToShootNext = 0;
	
	/**
	 * Created once in onSurfaceChanged. Each sound id field below stays 0 until it is loaded, and
	 * every play call is skipped while its id is 0.
	 */
	SoundPool soundPool;
	
	private float corridorZPosition = -5.0f;
	private float playerRotate = 0.0f;	
	private long loopStart = 0, loopEnd = 0;
	private long loopRunTime = 0;
	private int fpsTextDelay = 0;
	private int fps = 0;
	
	Random random =  new Random();
	AmmoPickup ammoPickup;
	HealthPickup healthPickup;	
	AmbientLight ambientLight;
	DirectionalLight directionalLight;
	PointLight pointLight;
	/**
	 * One per alien, paired by index in initBullets. They are updated from level 3, drawn at level
	 * 3 and from level 5, and tested against the player only at levels 3 and 5.
	 */
	AlienBullet[] alienBullet = new AlienBullet[3];
	/**
	 * Fixed pool of player bullets. A bullet is in flight while isBulletShot is true, and it
	 * returns to the pool after 50 frames or when it hits something.
	 */
	Bullet[] bullet = new Bullet[10];
	int shootDelay = 0;
	boolean isBulletShot = false;
	Vector3 bulletVelocity = new Vector3();
	float staticM16transY = 0;
	Vector3 crateVelocity = new Vector3();
	float orbitalAngle = 0;
	
	float angle = 0, xpos = 0, ypos = 0, zpos = 0;
	/**
	 * Frames elapsed in the current red hit flash; checkAllCollisions ends the flash when this
	 * passes 10.
	 */
	int redScreenCounter = 0;
	/**
	 * The diffuse level is cycled between 0.1 and 1.0 during play, and isBecomingNight gives the
	 * direction of travel.
	 */
	float pointLightAmbient = 1.0f;
	float pointLightDiffuse = 1.0f;
	boolean isBecomingNight = true;
	/**
	 * The value is copied to Engine.gameState at creation, and GAME_STATE_REPORT in either field
	 * forces the report screen.
	 */
	int gameState = Engine.GAME_STATE_OBJECTIVE;
	int tipCounter = 0;
	Explosion explosion;
	/**
	 * Half-width of the square the camera is kept inside (x and z within -18..18), and also the z
	 * of the start position.
	 */
	float camBoundaryMax = 18.0f;
	
	int clickSound = 0;
	int hitSound = 0;
	int bombfallSound = 0;
	int explosionSound = 0; 
	int explosionSound2 = 0; 
	int shootSound = 0; 
	int shootSound2 = 0; 
	int mistakeSound = 0; 
	int collectSound = 0;
	
	/**
	 * Called once per frame on the render thread. It first settles gameState from score, health
	 * and the beam, then draws exactly one of the three screens.
	 */
	public void onDrawFrame(GL10 gl) {
		loopStart = System.currentTimeMillis();
		
		// Frame pacing: when the previous frame measured under GAME_THREAD_FPS_SLEEP (16 ms), the
		// thread sleeps for the remainder. For example, a measured 10 ms gives a 6 ms sleep.
		try {
			if(loopRunTime < Engine.GAME_THREAD_FPS_SLEEP)
				Thread.sleep(Engine.GAME_THREAD_FPS_SLEEP - loopRunTime);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		
		//####### CHECK GAME STATE #########
		// reaching a score milestone finishes the level and unlocks the next one
		if(gameState == Engine.GAME_STATE_PLAYING && Engine.level <= 2 && score > 0 && score %500 == 0) {
			// Levels 1 and 2 end at any multiple of 500. The second branch in effect serves level
			// 3, at multiples of 1000, because a multiple of 1000 at levels 1 and 2 already
			// matches the first branch; levels 4 and 5 never end on score. Clearing the touch flag
			// stops a touch made during play from dismissing the report it opens.
			gameState = Engine.GAME_STATE_REPORT;
			Engine.isOkButtonTouched = false;
			saveCurrentLevel(Engine.level + 1);
		}else if(gameState == Engine.GAME_STATE_PLAYING && Engine.level < 4 && score > 0 && score %1000 == 0) {
			gameState = Engine.GAME_STATE_REPORT;
			Engine.isOkButtonTouched = false;
			saveCurrentLevel(Engine.level + 1);
		}else if (health <= 0 && gameState == Engine.GAME_STATE_PLAYING) {
			// Death only ends play from GAME_STATE_PLAYING. Unlike the score branches, it saves no level, so
			// OK restarts the same level.
			gameState = Engine.GAME_STATE_REPORT;
			Engine.isOkButtonTouched = false;
		}
		// camera.state becomes CAMERA_ASCENDED at the top of the beam climb in checkAllCollisions.
		if (camera.state == Engine.CAMERA_ASCENDED && gameState == Engine.GAME_STATE_PLAYING) {//if camera entered the ufo
			gameState = Engine.GAME_STATE_REPORT;
			Engine.isOkButtonTouched = false;
		}
		// Each accepted press clears isOkButtonTouchable, so one held touch advances exactly one
		// screen. A new press counts only after a frame in which the button was seen released.
		if(!Engine.isOkButtonTouched) {//the OK button can be touched again once it has been released
			Engine.isOkButtonTouchable = true;
		}
		
		//--------- GAME STATE 0 --------
		if (gameState == Engine.GAME_STATE_OBJECTIVE) {
			
			Engine.isAdMobVisible = true; //set the admob status
			
			// Switches to a 480×320 orthographic projection with its origin at the bottom left;
			// every charSet coordinate below uses these units. Lighting is turned off for the flat
			// text and back on afterwards.
			gl.glPushMatrix();
			gl.glDisable(GL10.GL_LIGHTING);
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			gl.glOrthof( 0, 480, 0, 320, 1, -1);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			
			gl.glClearColor(0, 0, 0, 0);
			gl.glClear(GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_COLOR_BUFFER_BIT);
			
			if(Engine.level == 1) {
				charSet.draw(gl,new StringBuilder("ALIEN STRIKE PLOT"),10,300,false);
				charSet.draw(gl,new StringBuilder("YOU ARE SHIPWRECKED ON A DESERT PLANET"),10,270,false);
				charSet.draw(gl,new StringBuilder("IN LEVEL 1 ALIENS CANNOT MOVE THEY ARE JUST"),10,240,false);
				charSet.draw(gl,new StringBuilder("WATCHING YOU AND PLANNING THEIR ATTACK"),10,210,false);
				charSet.draw(gl,new StringBuilder("SHOOT THEM AND COLLECT THE PICKUP ITEMS"),10,180,false);
			}else {
				charSet.draw(gl,new StringBuilder("MISSION BRIEFING LEVEL ").append(Engine.level),10,300,false);
			
				switch(Engine.level) {
					case 2:
						charSet.draw(gl,new StringBuilder("ALIENS CAN NOW MOVE AND WILL TRY TO TRACK"),10,270,false);
						charSet.draw(gl,new StringBuilder("AND CAPTURE YOU"),10,240,false);
						break;
					case 3:
						charSet.draw(gl,new StringBuilder("ALIENS CAN NOW SHOOT AT YOU WITH THEIR LASER"),10,270,false);
						charSet.draw(gl,new StringBuilder("PULSE WEAPONS WHICH YOU CAN AVOID"),10,240,false);
						charSet.draw(gl,new StringBuilder("BY USING THE LEFT AND RIGHT ARROWS"),10,210,false);
						charSet.draw(gl,new StringBuilder("EACH LEFT AND RIGHT ARROWS COMBINE STRAFE"),10,180,false);
						charSet.draw(gl,new StringBuilder("AND ROTATE IN A SINGLE ACTION"),10,150,false);
						break;
					case 4:
						charSet.draw(gl,new StringBuilder("THE EGOISTIC ALIEN BOSS WHICH LOOKS LIKE A"),10,270,false);
						charSet.draw(gl,new StringBuilder("BRAIN HAS DECIDED TO COME DOWN AND FIGHT YOU"),10,240,false);
						charSet.draw(gl,new StringBuilder("IT WILL FIRE DEADLY ENERGY PRISMS"),10,210,false);
						charSet.draw(gl,new StringBuilder("YOU CAN AVOID THE PRISMS OR SHOOT TO DESTROY"),10,180,false);
						charSet.draw(gl,new StringBuilder("THEM"),10,150,false);
						break;
					case 5:
						charSet.draw(gl,new StringBuilder("THE BRAIN BOSS WILL SUMMON OTHER GREEN ALIENS"),10,270,false);
						charSet.draw(gl,new StringBuilder("TO FIGHT YOU"),10,240,false);
						charSet.draw(gl,new StringBuilder("DEFEAT THE BOSS AND YOU WILL BE ABLE TO ASCEND"),10,210,false);
						charSet.draw(gl,new StringBuilder("UPWARDS INTO THE ALIEN SPACE CRAFT VIA A BEAM"),10,180,false);
						charSet.draw(gl,new StringBuilder("OF WHITE LIGHT"),10,150,false);
						break;
					default:
						charSet.draw(gl,new StringBuilder("JUST SHOOT THE ALIENS"),10,180,false);
				}
			}
			
			charSet.draw(gl,new StringBuilder("TOUCH OK TO BEGIN"),10,120,false);
			charSet.draw(gl,new StringBuilder("OK"),240,90,true);
			gl.glEnable(GL10.GL_LIGHTING);
			
			// Restores the perspective projection and an identity modelview before the next frame
			// draws in 3D.
			go2PerspectiveProjection(gl); // Go into 3D mode
			
			if(Engine.isOkButtonTouchable) {
				if(Engine.isOkButtonTouched) {
					Engine.isOkButtonTouchable = false;
					gameState = Engine.GAME_STATE_PLAYING;
					
					if(clickSound != 0)
						soundPool.play(clickSound, 1, 1, 1, 0, 1f);

					//move the camera back to its starting position and undo the accumulated rotation
					Vector3 camOriginalPosition = new Vector3(0.0f, 0.7f, camBoundaryMax);
					// The offset from the current position to the start is added to both the
					// position and the collision sphere centre, so the two stay together. For
					// example, a camera at (5, 0.7, 2) gets the offset (-5, 0, 16).
					Vector3 translationVector =  new Vector3();
					translationVector.set(camOriginalPosition.sub(camera.position));
					camera.position.add(translationVector);
					camera.bounds.center.add(translationVector);
					// This turns back the yaw accumulated in transformCamera. It must come before
					// rotatedAngle is zeroed below, otherwise it would rotate by 0.
					camera.rotate(-rotatedAngle, 0);
					camera.setMatrices(gl);
					

					//let the aliens recompute their angle to the player
					for(AlienSentry alienSentry : alienSentryList) {
						alienSentry.isResetAngle = true;
					}					
					
					rotatedAngle = 0.0f;
					Engine.rotatedAngle = 0;
				}
			}
			
			gl.glPopMatrix();
			//---------------------------------
			
		}else if (gameState == Engine.GAME_STATE_REPORT || Engine.gameState == Engine.GAME_STATE_REPORT){
			Engine.isAdMobVisible = true; //set the admob status
			
			gl.glPushMatrix();
			gl.glDisable(GL10.GL_LIGHTING);
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			gl.glOrthof( 0, 480, 0, 320, 1, -1);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			
			gl.glClearColor(0, 0, 0, 0);
			gl.glClear(GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_COLOR_BUFFER_BIT);
			
			charSet.draw(gl,new StringBuilder("REPORT "),50,300,false);
			
			// When both hold, the death report takes priority over the ufo report.
			if(health <= 0) {
				charSet.draw(gl,new StringBuilder("KILLED IN ACTION "),50,250,false);
				charSet.draw(gl,new StringBuilder("HEALTH ").append(health),50,200,false);
				charSet.draw(gl,new StringBuilder("TOUCH OK TO PLAY AGAIN"),50,120,false);
			}else if(camera.state == Engine.CAMERA_ASCENDED) {
					charSet.draw(gl,new StringBuilder("CONGRATS LEVEL ").append(Engine.level).append(" COMPLETED"),50,270,false);
					charSet.draw(gl,new StringBuilder("YOU HAVE ENTERED THE ALIEN SHIP"),50,240,false);
					charSet.draw(gl,new StringBuilder("IN THE NEXT UPDATE OF THIS GAME YOU WILL"),50,210,false);
					charSet.draw(gl,new StringBuilder("FIGHT ALIENS WITHIN THE SHIP"),50,180,false);
					charSet.draw(gl,new StringBuilder("THANK YOU FOR PLAYING"),50,150,false);
					charSet.draw(gl,new StringBuilder("TOUCH OK TO PLAY AGAIN"),50,120,false);
			}else {
					charSet.draw(gl,new StringBuilder("CONGRATS LEVEL ").append(Engine.level).append(" COMPLETED"),50,250,false);
					charSet.draw(gl,new StringBuilder("SCORE ").append(score),50,200,false);
					charSet.draw(gl,new StringBuilder("TOUCH OK TO CONTINUE"),50,120,false);
			}
			
			charSet.draw(gl,new StringBuilder("OK"),240,90,true);
			gl.glEnable(GL10.GL_LIGHTING);
			
			go2PerspectiveProjection(gl); // Go into 3D mode
			
			if(Engine.isOkButtonTouchable) {
				if(Engine.isOkButtonTouched) {
					Engine.isOkButtonTouchable = false;
					gameState = Engine.GAME_STATE_OBJECTIVE;//return back to homepage
					Engine.gameState = Engine.GAME_STATE_OBJECTIVE;
					
					// After a death only health is refilled; the level is unchanged, so the
					// briefing for the same level comes next.
					if(health <= 0) {
						health = 100;
					}else {
						
						// After entering the ufo, play restarts at level 5 with the camera at the
						// start and the ufo hovering (UFO_MOVING). The brain and all aliens return
						// to ALIEN_KILLED so doAlienDrop releases them again, a fresh Cylinder is
						// parked at x = 200, and the brain's hit count is cleared.
						if(camera.state == Engine.CAMERA_ASCENDED) {
						//restart level 5 with the brain and the aliens reset
						Engine.level = 5;
						camera.state = Engine.CAMERA_ON_GROUND;
						camera.getPosition().set(0.0f, 0.7f, camBoundaryMax);
						camera.setMatrices(gl);
						Engine.ufoState = Engine.UFO_MOVING;
						brain.state = Engine.ALIEN_KILLED;
						Iterator<AlienSentry> it = alienSentryList.iterator();												
						while(it.hasNext()) {
							AlienSentry alienSentry = it.next();
							alienSentry.state = Engine.ALIEN_KILLED;
						}
						
						cylinder = new Cylinder(gl,200, 0.5f , -4,1.5f);
						
						brain.hitCounter = 0;
					}else {
						// The cap keeps Engine.level at 5 or below.
						Engine.level += 1;//increment to next level
						if(Engine.level > 5) Engine.level = 5;
					}}
					
					// The extra 10 moves the score off the exact multiple of 500 or 1000 that
					// ended the level. Without it, the milestone check at the top of the next
					// frame would reopen this report at once.
					score += 10L;
					
					if(clickSound != 0)
						soundPool.play(clickSound, 1, 1, 1, 0, 1f);
					
					// Both pickups are parked at x = 200, outside the ±18 area, and marked
					// collected, so a later kill or an empty clip can drop them again.
					healthPickup.position.x = 200;
					ammoPickup.position.x = 200;
					healthPickup.isCollected = true;
					ammoPickup.isCollected = true;
				}
			}
			
			gl.glPopMatrix();
			
		}else if (gameState == Engine.GAME_STATE_PLAYING){			
			Engine.isAdMobVisible = false; //set the admob status
			
			gl.glClear(GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_COLOR_BUFFER_BIT);
			// Because glClear has already run, this clear colour is used by the next frame's
			// clear.
			gl.glClearColor(0.7f,0.9f,1,1);
			gl.glLoadIdentity();//MUST LOAD IDENTITY to CANCEL PREVIOUS EFFECTS OF TRANSLATIONS// OTHERWISE IT ACCUMULATES
			gl.glEnable(GL10.GL_BLEND);
			// drawAll switches the blend function for explosions, and this line puts it back at
			// the start of every play frame.
			gl.glBlendFunc(GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			// This must run before anything in the scene is drawn, so that the camera's matrices
			// are loaded for this frame.
			transformCamera(gl);			
			
			// slowly cycle the light between day and night
			if(isBecomingNight) {
				pointLightDiffuse -= 0.0001f;
			}else {
				pointLightDiffuse += 0.0001f;
			}
			// At 0.0001 per frame, going from 1.0 down to 0.1 takes 9000 frames, about 150 s at
			// the 16 ms pace, and the return takes the same.
			if(pointLightDiffuse <= 0.1f) {
				isBecomingNight = false;
			}
			if(pointLightDiffuse >= 1.0f) {
				isBecomingNight = true;
			}
					
			pointLight.setDiffuse(pointLightDiffuse, pointLightDiffuse, pointLightDiffuse, pointLightDiffuse);
			pointLight.enable(gl, GL10.GL_LIGHT0);
					
			//### RENDER START	
			updateAll();				
			// updateAll runs before drawing, and drawAll also advances bullets and explosions.
			// drawControls launches this frame's bullets, so it must run before checkAllCollisions
			// tests the positions just advanced.
			drawAll(gl);
			doAlienDrop();				
			drawControls(gl);				
			checkAllCollisions(gl);
			checkPickupCollisions(gl);      
			
		}		
				
		loopEnd = System.currentTimeMillis();
		loopRunTime = loopEnd - loopStart;
		
	}
	
	/**
	 * Releases at most one waiting actor per call, once the ufo's hover has ended (UFO_STILL). It
	 * releases the brain at levels 4 and 5, otherwise the first alien in ALIEN_KILLED, placing it
	 * at the ufo in ALIEN_FALLING. UFO_DROPPING_ALIEN then marks a drop in progress; if nobody is waiting,
	 * the ufo goes back to hovering.
	 */
	private void doAlienDrop() {	
		
		// At level 5, a brain in ALIEN_RETIRED is put back into the waiting ALIEN_KILLED so that it
		// can be dropped again.
		if(Engine.level == 5 && brain.state == Engine.ALIEN_RETIRED) {
			brain.state = Engine.ALIEN_KILLED;
		}
		
		// Level 5 runs both this branch and the alien branch below. This branch sets ufoState to
		// UFO_DROPPING_ALIEN first, so the brain wins when both are waiting, and no alien drops in
		// that frame.
		if(Engine.level >= 4 && brain.state == Engine.ALIEN_KILLED && Engine.ufoState == Engine.UFO_STILL) {
			Engine.ufoState = Engine.UFO_DROPPING_ALIEN;
			brain.state = Engine.ALIEN_FALLING;
			brain.position.set(ufo.position);
		}		
		
		if(Engine.level <= 3 || Engine.level == 5) {
		if (Engine.ufoState == Engine.UFO_STILL) { //if hovering has ended
			Engine.ufoState = Engine.UFO_DROPPING_ALIEN;//set ufo in transport and drop state
			Iterator<AlienSentry> it = alienSentryList.iterator();
			
			while (it.hasNext()) {
					AlienSentry alienSentry = it.next();
					if(alienSentry.state == Engine.ALIEN_KILLED) {
						alienSentry.state = Engine.ALIEN_FALLING;//set the alien to drop state so it will be rendered
						alienSentry.position.set(ufo.position);
						// Returning on the first match drops one alien per hover; the rest wait
						// for later hovers.
						return;
					}
			}
			
			//no alien is waiting to be dropped, so the ufo goes back to hovering
			Engine.ufoState = Engine.UFO_MOVING;
		  }
		}
		
	}
	
	/**
	 * Forward step per frame along the camera direction. It keeps its last value on frames with no
	 * recognised movement action.
	 */
	float speed = 0.0f;
	/**
	 * Player yaw in degrees, accumulated in transformCamera and kept within (-360, 360). It also
	 * aims new bullets and is copied to Engine.rotatedAngle.
	 */
	float rotatedAngle =0.0f;
	float rotYaw = 0.0f;
	float camZ = 0.5f;
	
	/**
	 * Advances every moving object by one frame before drawing; alien bullets are only advanced
	 * from level 3.
	 */
	private void updateAll(){
		
		Iterator<AlienSentry> it = alienSentryList.iterator();
		while(it.hasNext()) {
			AlienSentry alienSentry = it.next();
			alienSentry.update();
		}
		
		if(Engine.level >= 3) {
			for(AlienBullet alienBullet: alienBullet) {
				alienBullet.update();
				
				// The launch sound plays once per bullet, on an update where isShootSoundPlayed is
				// false.
				if(alienBullet.isShootSoundPlayed == false) {
					alienBullet.isShootSoundPlayed = true;
					
					if(shootSound2 != 0)
						soundPool.play(shootSound2, 1, 1, 1, 0, 1f);
				}
				
			}
		}
		
		ufo.update();
		earth.update();
		ammoPickup.update();
		healthPickup.update();
		
	}
	
	/**
	 * Draws the scene in camera space. Besides drawing, it launches the brain's pyramid, advances
	 * explosions and player bullets, and recycles spent bullets, so it must run exactly once per
	 * play frame.
	 */
	private void drawAll(GL10 gl){
		ground.draw(gl);
		skysphere.draw(gl);
		building.draw(gl);
		earth.draw(gl);
		ufo.draw(gl);
		
		ammoPickup.draw(gl);
		healthPickup.draw(gl);
		
		if(cylinder != null)
			cylinder.draw(gl);
		
		if(Engine.level >= 4) {
			brain.draw(gl);			
			// From level 4, a brain in ALIEN_STILL fires the pyramid from its own position whenever
			// none is in flight (pyramid.isShot is false). The launch sound plays once per shot.
			if(brain.state == Engine.ALIEN_STILL
					&& pyramid.isShot == false) {
				pyramid.init(brain.position);//time to fire
				if(pyramid.isShootSoundPlayed == false) {
					pyramid.isShootSoundPlayed = true;
										
					if(shootSound2 != 0)
						soundPool.play(shootSound2, 1, 1, 1, 0, 1f);
				}
			}
			if(brain.state == Engine.ALIEN_STILL)
				pyramid.draw(gl);
		}
		
		
		// Aliens are skipped at level 4. Each alien is translated inside its own push/pop so its
		// offset does not carry over to the next one.
		if(Engine.level != 4) {//if not the brain level
		Iterator<AlienSentry> it = alienSentryList.iterator();
		while(it.hasNext()) {
			AlienSentry alienSentry = it.next();
			gl.glPushMatrix();
			gl.glTranslatef(alienSentry.position.x, alienSentry.position.y, alienSentry.position.z);
			alienSentry.draw(gl);			
			gl.glPopMatrix();
		}}
		
		Iterator<Explosion> it = explosionList.iterator();
		while(it.hasNext()) {
			Explosion explosion = it.next();
			
			// Each active explosion advances one step and is drawn with alpha blending and the
			// depth test off, so it shows over the scene. The depth test and opaque white colour
			// are then restored for later draws.
			if(explosion.isExploding) {
				gl.glPushMatrix();
				explosion.update();
				gl.glTranslatef(explosion.position.x, explosion.position.y, explosion.position.z);
				gl.glScalef(explosion.radiusScale, explosion.radiusScale, explosion.radiusScale);
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				gl.glEnable(GL10.GL_BLEND);  				 
				gl.glDisable(GL10.GL_DEPTH_TEST);
				gl.glColor4f(1, 1, 1, explosion.alpha);				
				explosion.draw(gl);			
				gl.glEnable(GL10.GL_DEPTH_TEST);
				gl.glColor4f(1, 1, 1, 1);			
				gl.glPopMatrix();
			}
		}
		
		
		// move the fired bullets and recycle them after their life ends
		for(int i = 0; i < bullet.length; i++) {
			// life counts frames in flight. Each frame the bullet moves by its velocity, and it is
			// drawn only from life 3 on. At life 50 it is reset to the camera at y 0.3 and
			// returned to the pool, after 49 moves of length 1.
			gl.glPushMatrix(); 
			if(bullet[i].isBulletShot) { //if bullet[i] is shot
				if(bullet[i].life <= 100) {
					bullet[i].life++;					
					if(bullet[i].life == 50) {	
						bullet[i].life = 0;
						bullet[i].isBulletShot = false;
						bullet[i].velocity.set(0,0,0);
						bullet[i].position.set(camera.position);
						bullet[i].position.y = 0.3f;
						bullet[i].bounds.center.set(camera.position);
						bullet[i].bounds.center.y = 0.3f;
					}else {
						bullet[i].position.add(bullet[i].velocity);						
						bullet[i].bounds.center.add(bullet[i].velocity);						
						gl.glTranslatef(bullet[i].position.x,bullet[i].position.y,bullet[i].position.z);
						// Turning by rotatedAngle about y, then stretching z by 2, lengthens the
						// bullet along the player's current facing.
						gl.glRotatef(rotatedAngle, 0, 1, 0);						
						gl.glScalef(0.3f, 0.3f, 2.0f);	
						if(bullet[i].life > 2)
							bullet[i].draw(gl);															
					}								
				}
			}
			gl.glPopMatrix();				
		}
		
		if(Engine.level == 3 || Engine.level >= 5)
		for(AlienBullet alienBullet: alienBullet) {
			alienBullet.draw(gl);
		}
		
	}
	
	/**
	 * Runs after the frame is drawn and applies every hit: player bullets against aliens, the
	 * pyramid and the brain; the boss kill rules; enemy contact with the player and the damage
	 * that follows; and, at level 5, the beam climb into the ufo.
	 */
	private void checkAllCollisions(GL10 gl){
		
		for(int i = 0; i < 10; i++) {
				
				for (int j = 0; j < alienSentryList.size(); j++) {
					AlienSentry alienSentry = alienSentryList.get(j);
					
					if (bullet[i].isBulletShot) {
						// An alien counts only if it is not already shot and not in ALIEN_FALLING,
						// so aliens still dropping from the ufo cannot be hit. A hit sends the
						// alien to ALIEN_KILLED, frees the bullet, adds 10 and starts explosion j.
						if (checkCollision(bullet[i], alienSentry) && alienSentry.isShot == false && alienSentry.state != Engine.ALIEN_FALLING) {
							
							alienSentry.isShot = true;
							alienSentry.state = Engine.ALIEN_KILLED;//change state
							bullet[i].isBulletShot = false;
							score += 10L;

							Explosion exp = explosionList.get(j);
							exp.position.set(alienSentry.position);
							exp.isExploding = true;
							exp.alpha = 1.0f;//initial alpha
							
							// drop a health pickup when health is low, otherwise an ammo pickup
							if(health <= 30 && healthPickup.isCollected) {
								healthPickup.isCollected = false;
								healthPickup.position.set(alienSentry.position);
							}else {
								if(ammoPickup.isCollected){
									ammoPickup.isCollected = false;
									ammoPickup.position.set(alienSentry.position);
								}
							}
							
							if(explosionSound != 0)
								soundPool.play(explosionSound, 1, 1, 1, 0, 1f);
							
						}
					}
				}
				
				// pyramid.isShot marks a pyramid in flight. Shooting it ends the flight without
				// scoring, reuses explosion 0, and shifts any dropped pickup 0.5 along x.
				if(pyramid.isShot && bullet[i].isBulletShot) {
					if(checkCollision(bullet[i],pyramid)) {
						pyramid.isShot = false;
						bullet[i].isBulletShot = false;
												
						Explosion exp = explosionList.get(0);
						exp.position.set(pyramid.position);
						exp.isExploding = true;
						exp.alpha = 1.0f;
						
							// drop a health pickup when health is low, otherwise an ammo pickup
							if(health <= 30 && healthPickup.isCollected) {
								healthPickup.isCollected = false;
								healthPickup.position.set(pyramid.position);
								healthPickup.position.x -= 0.5f;
							}else {
								if(ammoPickup.isCollected){
									ammoPickup.isCollected = false;
									ammoPickup.position.set(pyramid.position);
									ammoPickup.position.x += 0.5f;
								}
							}
							
							if(explosionSound != 0)
								soundPool.play(explosionSound, 1, 1, 1, 0, 1f);
							
					}
				}
				
				// While brain.isHit is true, further bullets pass without registering. Each
				// registered hit adds 10 to the score and one to hitCounter.
				if(brain.isHit == false && bullet[i].isBulletShot) {
					if(checkCollision(bullet[i],brain)) {
						brain.isHit = true;
						bullet[i].isBulletShot = false;
						score += 10L;
						brain.hitCounter += 1;//increase the hitcount
						
						if(explosionSound != 0)
							soundPool.play(explosionSound, 1, 1, 1, 0, 1f);
					}
				}
				
			// These boss checks sit inside the bullet loop, so they can run up to ten times per
			// frame. At level 4, 1000 hits put the brain in ALIEN_RISING, unlock level 5 and clear
			// the count.
			if(Engine.level == 4) {
				if(brain.hitCounter >= 1000L) {
					brain.state = Engine.ALIEN_RISING;
					saveCurrentLevel(5);
					brain.hitCounter = 0;
				}
			}
			
			// At level 5 the count is not cleared, so this block repeats on every pass once 1000
			// is reached. Each pass re-triggers explosion 3 at the brain and sends any alien that is
			// falling, still or moving to ALIEN_KILLED with its own explosion. The ufoState guard
			// below places the beam cylinder only once.
			if(Engine.level == 5) {
				if(brain.hitCounter >= 1000L) { //when brain die, all other aliens die too
					brain.state = Engine.ALIEN_KILLED;
					
					Explosion exp = explosionList.get(3);
					exp.position.set(brain.position);
					exp.isExploding = true;
					exp.alpha = 1.0f;			
					
					//if any alienSentry is still alive, then set off explosion for it
					for(int n = 0; n < 3; n++) {
						AlienSentry alienSentry = alienSentryList.get(n);
						if(alienSentry.state == Engine.ALIEN_MOVING
							|| alienSentry.state == Engine.ALIEN_FALLING
							|| alienSentry.state == Engine.ALIEN_STILL) {
							alienSentry.state = Engine.ALIEN_KILLED;
							
							Explosion exp1 = explosionList.get(n);
							exp1.position.set(alienSentry.position);
							exp1.isExploding = true;
							exp1.alpha = 1.0f;//initial alpha
						}
					}
					
					if(Engine.ufoState != Engine.UFO_OPEN_LIGHT_SHAFT) {//so that we will only set the cylinder pos once, then lock it
						Engine.ufoState = Engine.UFO_OPEN_LIGHT_SHAFT;//start to deploy beam
						cylinder.position.set(ufo.position);
					}
				}
			}
			
		}
		
		//do checking for an alienBullet hit player or pyramid hit player
		if(Engine.level == 3 || Engine.level == 5) {
		// Alien bullets hit the player only at levels 3 and 5, and only while no hit flash is
		// running. A hit turns the ambient light red.
		for(AlienBullet alienBullet: alienBullet) {
			if(camera.isShot == false) {
				if(checkCollision(alienBullet,camera)) {
					camera.isShot = true;
					pointLight.setAmbient(1.0f, 0.0f, 0.0f, 1.0f);
					pointLight.enable(gl, GL10.GL_LIGHT0);
				}
			}
		}}
		
		// A pyramid in flight that reaches the player ends its flight and starts the flash. This
		// test is not gated on a running flash, but damage is still taken once per flash.
		if(pyramid.isShot) {
			if(checkCollision(pyramid,camera)) {
				camera.isShot = true;
				pyramid.isShot = false;
				pointLight.setAmbient(1.0f, 0.0f, 0.0f, 1.0f);
				pointLight.enable(gl, GL10.GL_LIGHT0);
			}
		}
		
		Iterator<AlienSentry> it = alienSentryList.iterator();
		while (it.hasNext()) {
			AlienSentry alienSentry = it.next();
			if(camera.isShot == false) {
				// Touching an alien removes it (ALIEN_KILLED, with no score or explosion) and starts
				// the hit flash.
				if(checkCollision(alienSentry,camera)) {
					alienSentry.isShot = true;
					alienSentry.state = Engine.ALIEN_KILLED;
					camera.isShot = true;
					pointLight.setAmbient(1.0f, 0.0f, 0.0f, 1.0f);
					pointLight.enable(gl, GL10.GL_LIGHT0);
				}
			}
		}
		
		// The flash lasts 11 frames. The first frame plays the hit sound and a 50 ms vibration;
		// once redScreenCounter passes 10, the light returns to white and 10 health is taken,
		// clamped at 0. From 100, ten hits empty health, and the next frame shows the death
		// report.
		if(camera.isShot) {
								
			if(camera.isHitSoundPlayed == false) {
				camera.isHitSoundPlayed = true;
				
				if(hitSound != 0)
					soundPool.play(hitSound, 1, 1, 1, 0, 1f);
				
				Engine.vibrator.vibrate(50);
			}
			
			
			
			redScreenCounter += 1;
			if(redScreenCounter > 10) {
				camera.isHitSoundPlayed = false;
				redScreenCounter = 0;
				// RETURN THE AMBIENT LIGHT TO OLD STATE
				camera.isShot = false;
				pointLight.setAmbient(1.0f, 1.0f, 1.0f, pointLightAmbient);
				pointLight.enable(gl, GL10.GL_LIGHT0);
				health -= 10;
				if(health < 0) health = 0;
			}
		}
		
		//do checking if player is in state 1 or 2
		if(Engine.level == 5) {
			// Once the beam is deployed (UFO_OPEN_LIGHT_SHAFT), touching the cylinder starts the
			// climb. The camera then rises 0.01 per frame, so from y 0.7 it reaches 4.5 after 380
			// frames and switches to CAMERA_ASCENDED, which onDrawFrame turns into the report
			// screen.
			if (camera.state != Engine.CAMERA_ASCENDED && Engine.ufoState == Engine.UFO_OPEN_LIGHT_SHAFT) { //if camera has not yet entered the ufo
				if(camera.state == Engine.CAMERA_ON_GROUND) {
					if(checkCollision(cylinder,camera)) {
						camera.state = Engine.CAMERA_ASCENDING; //enable sucking upwards
					}
				}				
				if(camera.state == Engine.CAMERA_ASCENDING) {
					if(camera.position.y < 4.5f) {
						camera.position.y += 0.01f;
						camera.setMatrices(gl);
					}
					
					if(camera.position.y >= 4.5f) {//highest place
						camera.state = Engine.CAMERA_ASCENDED;//trigger processing onto next level
					}
				}
			}
		}
	}
	
	
	/**
	 * Pickups are tested every frame whatever isCollected says. Moving a collected one to x = 200
	 * puts it out of reach of a camera held within ±18. Ammo adds 30 with no cap, while health
	 * adds 100 and is clamped, so any health pickup restores full health.
	 */
	private void checkPickupCollisions(GL10 gl){
		if(checkCollision(ammoPickup, camera)) {
			ammoPickup.position.x = 200; //so when we enable it again, we can put it back into position
			ammo += 30;
			
			if(collectSound != 0)
				soundPool.play(collectSound, 1, 1, 1, 0, 1f);
			
			ammoPickup.isCollected = true;
		}
		
		if(checkCollision(healthPickup, camera)) {
			healthPickup.position.x = 200;
			
			health += 100;
			if(health > 100) health = 100;
			
			if(collectSound != 0)
				soundPool.play(collectSound, 1, 1, 1, 0, 1f);
			
			healthPickup.isCollected = true;
		}
	}
	
	/**
	 * Draws the touch controls in a 480×320 overlay, then the gun from an identity modelview while
	 * handling the fire button, and finally the HUD text.
	 */
	public void drawControls(GL10 gl) {

		/////// DRAW CONTROLS///////
		gl.glPushMatrix();
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof( 0, 480, 0, 320, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
				
		arrowDown.draw(gl, Engine.DOWN_ARROW);
		arrowUp.draw(gl, Engine.UP_ARROW);
		arrowLeft.draw(gl, Engine.LEFT_ARROW);
		arrowRight.draw(gl, Engine.RIGHT_ARROW);

		fireButton.draw(gl);

		gl.glEnable(GL10.GL_LIGHTING);

		go2PerspectiveProjection(gl); // Go into 3D mode
		gl.glPopMatrix();
		
		/////// END OF CONTROLS /////
		// draw the gun relative to the view, starting from a fresh modelview matrix
		gl.glPushMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();		
		
		// Firing takes two presses from the lowered gun. The first press only raises it: it spends
		// no ammo and launches nothing, though the sound branch below still plays. Presses while
		// aiming reset the lowering timer and, while on the ground, fire.
		if (Engine.isFireButtonPressed) {
			
			if(isGunAiming == false) {
				isGunAiming = true;
		
			}else {
				
			aimingDurationCounter = 0; // reset the counter so the aiming duration is longer as long as player still presses it
			
			if(camera.state == Engine.CAMERA_ON_GROUND) {
				// Ammo is spent before the check, so the last round launches nothing: with ammo 1,
				// a press leaves 0 and no bullet. A press also costs a round when all ten bullets
				// are already in flight.
				ammo -= 1;
				if(ammo < 0) ammo = 0;
				
				if(ammo > 0) {
				for(int i =0; i< 10; i++) {
					if(bullet[i].isBulletShot == false) {
						bullet[i].position.set(camera.position);
						bullet[i].position.y = 0.3f;
						bullet[i].bounds.center.set(camera.position);
						bullet[i].bounds.center.y = 0.3f;
						// With radius 10, getVelocityVector gives a horizontal step of length 1
						// per frame along yaw rotatedAngle. The new bullet starts at the camera,
						// lowered to y 0.3.
						bullet[i].velocity.set(getVelocityVector(10, rotatedAngle, camera.getPosition()));
						bullet[i].isBulletShot = true;
						break;
					}
				}
				
				}
			}
		}}
		
		if(isGunAiming) {
			
		if (Engine.isFireButtonPressed) {
			
			// With no ammo, a press clicks and, if the ammo pickup is free, moves it to the ufo's
			// x and z.
			if(ammo == 0) {
				if(clickSound != 0)
					soundPool.play(clickSound, 1, 1, 1, 0, 1f);
				
				if(ammoPickup.isCollected){
					ammoPickup.isCollected = false;
					ammoPickup.position.x = ufo.position.x; // because its going to drop at that position
					ammoPickup.position.z = ufo.position.z;
				}
			}else {
				
				if(camera.state == Engine.CAMERA_ON_GROUND) {
					if(shootSound != 0)
						soundPool.play(shootSound, 1, 1, 1, 0, 1f);
				}else {
					//if in beam
					if(clickSound != 0)
						soundPool.play(clickSound, 1, 1, 1, 0, 1f);
				}
			}
			
			// Clearing the flag makes each touch count as one press rather than one per frame
			// held.
			Engine.isFireButtonPressed = false;

			// shoot gun
			gl.glTranslatef(0.0f,(float) Math.sin(staticM16transY) * 0.01f - 0.5f, -1.4f);
				
		} else {
			// Released, the gun sits at z -1.5; a press frame uses -1.4, 0.1 nearer, as a
			// one-frame kick. The sine term bobs it by up to 0.01.
			gl.glTranslatef(0.0f,(float) Math.sin(staticM16transY) * 0.01f - 0.5f, -1.5f);			
		}
		
		gl.glRotatef(-90.0f, 0, 1, 0);
		aimingDurationCounter += 1;
		
		} else {
			// The lowered gun is shifted right by 0.3, turned to -80 instead of -90, and bobs with
			// five times the amplitude.
			gl.glTranslatef(0.3f,(float) Math.sin(staticM16transY) * 0.05f - 0.5f, -1.5f);
			gl.glRotatef(-80.0f, 0, 1, 0);
		}

		// After 801 aiming frames without a press, about 13 s at 60 frames per second, the gun
		// lowers, and the next press only raises it again.
		if(aimingDurationCounter > 800) {
			aimingDurationCounter = 0;
			isGunAiming = false;
		}
		
		gl.glScalef(0.2f, 0.2f, 0.2f);				

		gunM16.draw(gl);		

		// An increment of 0.05 per frame gives the bob a period of 2π/0.05, about 126 frames.
		staticM16transY += 0.05f;
		
		gl.glPopMatrix();


		//### DRAW HUD
		charSet.draw(gl,new StringBuilder("LVL ").append(Engine.level),0,290,false);
		charSet.draw(gl,new StringBuilder("SCORE ").append(score),0,310,false);
		// At 30 or below, health and ammo are drawn with the last argument set to true, the same
		// value used for the OK label.
		if(health <= 30) {
			charSet.draw(gl,new StringBuilder("HEALTH ").append(health),180,310,true);
		}else {
			charSet.draw(gl,new StringBuilder("HEALTH ").append(health),180,310,false);
		}
		if(ammo <= 30) {
			charSet.draw(gl,new StringBuilder("AMMO ").append(ammo),350,310,true);
		}else {
			charSet.draw(gl,new StringBuilder("AMMO ").append(ammo),350,310,false);
		}
	}


	/**
	 * Resets both the projection and the modelview, so anything drawn in the scene afterwards
	 * needs the camera matrices applied again.
	 */
	public void go2PerspectiveProjection(GL10 gl) {

		gl.glEnable(GL10.GL_DEPTH_TEST);
		float aspect = (float) Engine.display.getWidth()
				/ Engine.display.getHeight();

		gl.glMatrixMode(GL10.GL_PROJECTION); //switch to projection mode
		gl.glLoadIdentity(); //reset my projection matrix by loading identity
		GLU.gluPerspective(gl, 45.0f, aspect, 1.0f, 100.0f);

		gl.glMatrixMode(GL10.GL_MODELVIEW); // switch back to the model view matrix

		gl.glLoadIdentity(); //reset my modelview matrix by loading identity
	}

	
	
	/**
	 * True when the two bounding spheres overlap. Every hit test goes through here, including
	 * tests against the camera's own sphere, which is why camera moves keep bounds.center in step
	 * with position.
	 */
	public boolean checkCollision(GameObject3D gameObject, GameObject3D player) {
		if (OverlapTester.overlapSpheres(gameObject.bounds, player.bounds)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Applies this frame's movement input to the camera and loads its matrices. While the camera
	 * is in the beam (not CAMERA_ON_GROUND), input is ignored.
	 */
	private void transformCamera(GL10 gl) {
		// handles moving the camera forward/backward and strafing with rotation
		
				if(camera.state != Engine.CAMERA_ON_GROUND) {
					camera.setMatrices(gl);
				}else {
				Vector3 direction = camera.getDirection();
				Vector3 backup = new Vector3(direction); // copy by value
				
				// Forward and backward set a speed of 0.07 or -0.07 per frame, and
				// PLAYER_FORWARD_STILL stops. On frames with any other action, speed and
				// playerRotate keep their last values.
				if (Engine.playerMovementAction == Engine.PLAYER_FORWARD) { // up
					speed  = 0.07f;
					playerRotate = 0.0f;
				}
				if (Engine.playerMovementAction == Engine.PLAYER_BACKWARD) { // down
					speed  = -0.07f;
					playerRotate = 0.0f;
				}
				
				if(Engine.playerMovementAction == Engine.PLAYER_FORWARD_STILL) { //stopped move
					speed = 0;
					playerRotate = 0;
				}
				
				// Rotate left and right step left at rotatedAngle + 90 or right at rotatedAngle - 90
				// by 0.01 per frame (radius 0.1 times the 0.1 in getVelocityVector), and turn by
				// +0.6 or -0.6 degrees per frame. A step that leaves the ±18 square is subtracted
				// again.
				if(Engine.playerMovementAction == Engine.PLAYER_ROTATE_LEFT){//rotate left
					Vector3 vel = getVelocityVector(0.1f, rotatedAngle +90.0f, camera.getPosition());
					//adding 90 degrees moves the player sideways relative to where it faces
					camera.getPosition().add(vel);
					float x = camera.position.x;
					float z = camera.position.z;
					
					if(x > camBoundaryMax || x < -camBoundaryMax || z > camBoundaryMax || z < -camBoundaryMax) {
						camera.getPosition().sub(vel);
						camera.bounds.center.set(camera.getPosition());
					}
					
					playerRotate = 0.6f;
					speed = 0; // to prevent forward or backward push while rotating
					
					
				}
				if(Engine.playerMovementAction == Engine.PLAYER_ROTATE_RIGHT) { //rotate right
					
					
					Vector3 vel = getVelocityVector(0.1f, rotatedAngle - 90.0f, camera.getPosition());
					//subtracting 90 degrees moves the player sideways relative to where it faces
					camera.getPosition().add(vel);
					float x = camera.position.x;
					float z = camera.position.z;
					
					if(x > camBoundaryMax || x < -camBoundaryMax || z > camBoundaryMax || z < -camBoundaryMax) {
						camera.getPosition().sub(vel);
						camera.bounds.center.set(camera.getPosition());
					}
					
					
					playerRotate = -0.6f;
					speed = 0; // to prevent forward or backward push while rotating
					
				}
				
				rotatedAngle += playerRotate;
				// The remainder keeps the yaw within (-360, 360); for example, 360.4 becomes 0.4.
				rotatedAngle %= 360.0f;
				
				Engine.rotatedAngle = rotatedAngle; //for use for the Ufo to reference for the angle
						
				//MOVE FORWARD BACK
				direction = camera.getDirection();
				backup = new Vector3(direction); //copy direction before rotating
				
				// The step uses the direction fetched before this rotation. The collision sphere
				// then follows the new position.
				camera.rotate(playerRotate, 0);
				
				camera.getPosition().add(direction.mul(speed)); // move forward position + delta of the direction camera is facing
				camera.bounds.center.set(camera.getPosition());
			
				camera.setMatrices(gl);// done affecting the direction and right vectors	
				
				float x = camera.position.x;
				float z = camera.position.z;
				
				// backup is a separate copy taken before the step, so moving by -speed along it
				// returns the camera to where it was before the step.
				if(x > camBoundaryMax || x < -camBoundaryMax || z > camBoundaryMax || z < -camBoundaryMax) {
					// step back when leaving the play area
					camera.rotate(playerRotate, 0);
					camera.getPosition().add(backup.mul(-speed));
					camera.bounds.center.set(camera.getPosition());
					camera.setMatrices(gl);
					
				}

				}

			}
	
	
	/**
	 * Returns a horizontal step of length radius × 0.1 for yaw h in degrees, pointing from origin
	 * toward a point at that radius; origin's x and z cancel out. For h 0 and radius 10 the point
	 * lies 10 along -z, giving (0, 0, -1); for h 90 the result is (-1, 0, 0).
	 */
	public static Vector3 getVelocityVector(float radius, float h, Vector3 origin) {
		
		// point on a circle of the given radius around origin at angle h
		float x1 = 0.0f, z1 = 0.0f;
		h = (float) (Math.toRadians(h));
		z1 = (float)(radius * -Math.cos(h) + origin.z);
		x1 = (float)(radius * -Math.sin(h) + origin.x);
		Vector3 pointOnCircle = new Vector3 (x1, 0.0f, z1);
		
		Vector3 velocityVector  = new Vector3(pointOnCircle.sub(origin).mul(0.1f));
		velocityVector.y = 0.0f;
		
		return velocityVector;
	}
	
	
	
	/**
	 * Runs after onSurfaceCreated and again on every resize. It builds a fresh camera at the start
	 * point with the real width-to-height aspect, sets up the light, puts every alien back into
	 * ALIEN_KILLED to wait for the ufo, sets the ufo hovering, and prepares sound.
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity(); //this ensures no projections are added
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		camera = new EulerCamera(0.0f,0.7f,camBoundaryMax,0.5f);
		camera.init(45.0f, (float) width / height, 1, 100f);
		camera.setAngles(0.0f, 0.0f);
		camera.getPosition().set(0.0f, 0.7f, camBoundaryMax);

		Engine.camera = camera;
		
		initLights(gl);
		
		Engine.isOkButtonTouched = false;
		
		Iterator<AlienSentry> it = alienSentryList.iterator();
		while (it.hasNext()) {
			AlienSentry alienSentry = it.next();
			alienSentry.state = Engine.ALIEN_KILLED;
			// ammo and health are reset inside the loop, so they are only reset when the alien
			// list is not empty.
			ammo = 100;
			health = 100;
		}
		
		Engine.ufoState = Engine.UFO_MOVING;
		
		// The pool survives surface changes, and ids that are already nonzero are not loaded
		// again; up to 32 streams can play at once.
		if(soundPool == null) {		
			soundPool = new SoundPool(32, AudioManager.STREAM_MUSIC, 0);
		}
		
		if(soundPool != null) {
			soundPool.autoResume();			
		}
		
		if(soundPool != null) {
			if(explosionSound == 0) 	
				explosionSound = soundPool.load(Engine.context, R.raw.squished, 1);
			if(shootSound == 0)
				shootSound = soundPool.load(Engine.context, R.raw.gunshot, 1);
			if(collectSound == 0)
				collectSound = soundPool.load(Engine.context, R.raw.collectpresent, 1);
			if(shootSound2 == 0)
				shootSound2 = soundPool.load(Engine.context, R.raw.missile_launch, 1);
			if(clickSound == 0)
				clickSound = soundPool.load(Engine.context, R.raw.click, 1);
			if(hitSound == 0)
				hitSound = soundPool.load(Engine.context, R.raw.ishit, 1);
		}
		
		// The new camera starts with zero angles, so the stored yaw is reset to match it.
		this.rotatedAngle = 0.0f;
		Engine.rotatedAngle = 0.0f;
		
		//this is to ensure even if the player call retry, the angle will not take into account the previously rotated angle
		for(Bullet bullet : this.bullet) {
			bullet.isResetAngle = true;
		}
	}
	
	/**
	 * Created in onSurfaceCreated and used for every line of text on the overlay screens and the
	 * HUD.
	 */
	CharacterSet charSet;

	/**
	 * Sets fixed GL state, loads textures and builds every object; it needs the live context that
	 * GLSurfaceView provides here. Objects not yet in play (the pickups, brain, pyramid and
	 * cylinder) start at x = 200, out of the camera's reach.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		gl.glEnable(GL10.GL_TEXTURE_2D); //Enable Texture Mapping
		gl.glClearDepthf(1.0f);//Depth buffer setup
		gl.glEnable(GL10.GL_DEPTH_TEST);//Enables depth testing
		gl.glDepthFunc(GL10.GL_LEQUAL);//The type of depth testing to do
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);//Really nice perspective calculations
		gl.glDisable(GL10.GL_DITHER);
		
		arrowDown.loadAllTextures(gl, Engine.context);
		arrowUp.loadAllTextures(gl, Engine.context);
		arrowLeft.loadAllTextures(gl, Engine.context);
		arrowRight.loadAllTextures(gl, Engine.context);
		arrowRotateLeft.loadAllTextures(gl, Engine.context);
		arrowRotateRight.loadAllTextures(gl, Engine.context);
		fireButton.loadAllTextures(gl, Engine.context);
		
		skysphere = new Skysphere(gl);
		earth = new Earth(gl);
		ground = new Ground(gl);
		building = new Buildingw(gl);
		gunM16 = new GunM16w(gl);

		ufo = new Ufo(gl, 7.0f, 5.0f, -12.0f, 1.0f);
		Engine.ufo = this.ufo;

		ammoPickup = new AmmoPickup(gl,200, 0.3f , -10,1);
		healthPickup = new HealthPickup(gl, 200, 0.3f, -10,1);
		
		brain = new Brain(gl, 200,0.7f, -4.0f,1.0f);
		pyramid = new Pyramid(gl, 200,0.5f, -4.0f,0.2f);
		cylinder = new Cylinder(gl,200, 0.5f , -4,1.5f);
		
		// Creates three aliens at x 0, 1.5 and 3, each with an explosion at the same index. The
		// explosion added after the loop becomes index 3, which is used for the brain.
		for(int i = 0;i < 3; i++) {
			float x = i * 1.5f; 
		alienSentryList.add(new AlienSentry(gl, x,0.3f, -1.0f,0.5f));
		explosionList.add(new Explosion(gl,0,0.0f,0.0f,1.0f)); // one per alienSentry
		}
		explosionList.add(new Explosion(gl,0,0.0f,0.0f,1.0f));//for the brain, for the last one

		// initBullets must come after the alien loop, because each alien bullet is bound to
		// alienSentryList.get(i).
		initBullets(gl);
		
		
		charSet = new CharacterSet(gl, -1);

		Engine.gameState = gameState;
	}

	/**
	 * Fills the fixed pools: ten player bullets and one alien bullet per alien index. With fewer
	 * than three aliens, get(i) throws IndexOutOfBoundsException.
	 */
	private void initBullets(GL10 gl){
		// BULLETS //
		for(int i = 0; i < 10; i++) {
			bullet[i] = new Bullet(gl, 0, 0.3f, 0f, 0.05f);
			bullet[i].position.x = 0;
		}	
		
		for(int i = 0; i < alienBullet.length; i++) {
			alienBullet[i] = new AlienBullet(gl, 200, 0.3f, 0f, 0.05f);
			AlienSentry alienSentry = alienSentryList.get(i);
			alienBullet[i].whoDoIbelongTo = alienSentry; 
		}		
	}
	
	/**
	 * Builds the single white point light on GL_LIGHT0 at (-10, 10, 0), taking alpha values from
	 * pointLightDiffuse and pointLightAmbient. During play its diffuse is cycled and its ambient
	 * turns red on hits.
	 */
	private void initLights(GL10 gl){
		gl.glEnable(GL10.GL_LIGHTING);
		pointLight = new PointLight();
		pointLight.setDiffuse(1.0f, 1.0f, 1.0f, pointLightDiffuse);
		pointLight.setAmbient(1.0f, 1.0f, 1.0f, pointLightAmbient);
		pointLight.setPosition(-10 ,10, 0);
		pointLight.enable(gl, GL10.GL_LIGHT0);
	}
	
	/**
	 * Sets GL_LIGHT0 and GL_LIGHT1 directly through glLightfv: white diffuse on light 0 and white
	 * ambient on light 1. Both are positional (w = 1) with slight quadratic attenuation, and
	 * shading is smooth with two-sided lighting.
	 */
	private void initLighting(GL10 gl) {
		float[] whiteBright = new float[] {3.0f, 5.0f, 0.0f, 1.0f};
		float[] light_position = new float[] {-15.0f, 15.0f, 0.0f, 1.0f};
		float[] spot_direction = new float[] {-10.0f, -4.0f, 1.0f, 1.0f};
		
		float[] white = new float[] {1.0f, 1.0f, 1.0f, 1.0f};
		float[] ambientBlue = new float[] {0.0f, 0.0f, 0.2f, 1.0f};
		float[] diffuseCyan = new float[] {0.0f, 1.0f, 1.0f, 1.0f};
		float[] diffuseYellow = new float[] {1.0f, 1.0f, 0.0f, 1.0f};
		float[] diffuseBlue = new float[] {0.0f, 0.0f, 1.0f, 1.0f};
		float[] diffuseMagenta = new float[] {1.0f, 0.0f, 1.0f, 1.0f};
		float[] diffuseTeller = new float[] {0.75f, 0.0f, 0.25f, 1.0f};
		float[] diffuseTurquoise = new float[] {0.0f, 0.5f, 0.5f, 1.0f};
		float[] diffuseRed = new float[] {1.0f, 0.0f, 0.0f, 1.0f};
		
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, PC.makeFloatBuffer(white));
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, PC.makeFloatBuffer(new float[] {-10.0f, 10.0f, 0.0f, 1.0f}));
		
		gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_AMBIENT, PC.makeFloatBuffer(white));
		gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_POSITION, PC.makeFloatBuffer(new float[] {0.0f, 5.0f, -5.0f, 1.0f}));
		
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glLightModelf(GL10.GL_LIGHT_MODEL_TWO_SIDE,1); 
	
		gl.glLightf(GL10.GL_LIGHT0, GL10.GL_QUADRATIC_ATTENUATION, 0.0001f);
		gl.glLightf(GL10.GL_LIGHT1, GL10.GL_QUADRATIC_ATTENUATION, 0.0001f);
		
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_LIGHT0);
		gl.glEnable(GL10.GL_LIGHT1);
	}
	/**
	 * <p><b>Purpose:</b></p>
	 * <p>Saves the given level to shared prefs if it is higher than the highest unlocked level</p>
	 */
	private void saveCurrentLevel(int whichLevel) {

		// The stored level defaults to 1 when nothing is saved, and it is only ever raised.
		int unlockedLevels = Engine.alienStrikePrefs.getInt("alien_strike_unlocked_levels", 1);
		if(whichLevel > unlockedLevels) {

			SharedPreferences.Editor editor = Engine.alienStrikePrefs.edit();
			// clear() drops every other key in these preferences before the new value is written,
			// and commit() writes synchronously on the render thread.
			editor.clear();
			editor.putInt("alien_strike_unlocked_levels", whichLevel);
			editor.commit();
		}
	}
}
