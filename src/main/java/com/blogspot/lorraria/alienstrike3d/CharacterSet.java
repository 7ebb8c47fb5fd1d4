package com.blogspot.lorraria.alienstrike3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws text from a font texture: a glyph atlas of 16 by 8 cells holding the ASCII characters in
 * code order. Coordinates are in the 480x320 overlay units.
 */
public class CharacterSet {
	static final float CHAR_WIDTH = 11, CHAR_HEIGHT = 22;
	int texture;
	int spacing; // extra space between characters

	public CharacterSet(GL10 gl, int spacing) {
		this.spacing = spacing;
		texture = Model3D.loadTexture(gl, "gfx/font.png");
	}

	/**
	 * Draws text with the first character's bottom left at (x, y); highlight draws it in the
	 * warning colour. The projection and modelview in use are put back afterwards.
	 */
	public void draw(GL10 gl, StringBuilder text, int x, int y, boolean highlight) {
		float[] vertices = new float[text.length() * 12];
		float[] texCoords = new float[text.length() * 12];
		for (int i = 0; i < text.length(); i++) {
			int c = text.charAt(i) & 127;
			float u = (c % 16) / 16.0f, v = (c / 16) / 8.0f; // top left of the glyph's cell
			float left = x + i * (CHAR_WIDTH + spacing), right = left + CHAR_WIDTH;
			float top = y + CHAR_HEIGHT;
			float[] quad = { left, y, right, y, left, top, left, top, right, y, right, top };
			float[] uv = { u, v + 0.125f, u + 0.0625f, v + 0.125f, u, v, u, v, u + 0.0625f,
					v + 0.125f, u + 0.0625f, v };
			System.arraycopy(quad, 0, vertices, i * 12, 12);
			System.arraycopy(uv, 0, texCoords, i * 12, 12);
		}

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glOrthof(0, 480, 0, 320, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		if (highlight) {
			gl.glColor4f(1.0f, 0.3f, 0.2f, 1.0f);
		}

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, PC.makeFloatBuffer(vertices));
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, PC.makeFloatBuffer(texCoords));
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, text.length() * 6);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glColor4f(1, 1, 1, 1);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();
	}
}
