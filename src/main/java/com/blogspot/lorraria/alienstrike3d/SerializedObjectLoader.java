package com.blogspot.lorraria.alienstrike3d;

import android.util.Log;

import java.io.ObjectInputStream;

import javax.microedition.khronos.opengles.GL10;

public class SerializedObjectLoader {

	/**
	 * Reads a model from the app's assets: a serialized float[] of triangles, five floats a vertex
	 * (x, y, z, u, v). A model that can't be read is logged and loads empty.
	 */
	public static Vertices3 load(GL10 gl, String assetPath) {
		float[] vertices = new float[0];
		try {
			ObjectInputStream in = new ObjectInputStream(Engine.context.getAssets().open(assetPath));
			vertices = (float[]) in.readObject();
			in.close();
		} catch (Exception e) {
			Log.d("b", "Exception: " + e.toString());
		}
		return new Vertices3(gl, vertices);
	}
}
