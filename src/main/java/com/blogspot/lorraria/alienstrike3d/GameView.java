/*
 * GLSurfaceView built from a layout, through its AttributeSet constructor, that installs a new
 * GameRenderer; setRenderer starts the rendering thread.
 */
package com.blogspot.lorraria.alienstrike3d;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GameView extends GLSurfaceView {
	private GameRenderer renderer;
	public GameView(Context context, AttributeSet as) {
		super(context, as);

		// Link to GameRenderer
		renderer = new GameRenderer();
		setRenderer(renderer);
		
	}

	// Render thread related stuff
	@Override
	public void onPause() {		
		super.onPause();
	}

}
