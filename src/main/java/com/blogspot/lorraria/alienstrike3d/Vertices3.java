/*
 * Uploads a model's interleaved floats once into a GL11 vertex buffer object, then draws from it.
 * The constructor fills the buffer, bind points GL's vertex and texture-coordinate arrays into it,
 * draw issues glDrawArrays, and unbind releases the binding.
 */
package com.blogspot.lorraria.alienstrike3d;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A model's triangles kept in a GL vertex buffer object, five floats a vertex: x, y, z, u, v.
 */
public class Vertices3 {
	static final int VERTEX_SIZE = 5 * 4; // bytes a vertex
	final GL11 gl;
	final int[] vboHandle = new int[1];
	final int numVertices;

	public Vertices3(GL10 gl, float[] vertices) {
		// Buffer objects are GL11 calls, so the GL given must also implement GL11.
		this.gl = (GL11) gl;
		// Five floats a vertex: 15 floats give 3 vertices, and an empty array gives 0.
		this.numVertices = vertices.length / 5;
		this.gl.glGenBuffers(1, vboHandle, 0);
		this.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vboHandle[0]);
		this.gl.glBufferData(GL11.GL_ARRAY_BUFFER, vertices.length * 4,
				PC.makeFloatBuffer(vertices), GL11.GL_STATIC_DRAW);
		// Unbinding matters because later client-side arrays, such as CharacterSet's, must not be
		// read as offsets into this buffer.
		this.gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
	}

	public void bind() {
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vboHandle[0]);
		// Each vertex spans 20 bytes. Positions start at offset 0, and texture coordinates start
		// after the 12 bytes of x, y and z.
		gl.glVertexPointer(3, GL10.GL_FLOAT, VERTEX_SIZE, 0);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_SIZE, 3 * 4);
	}

	public void draw(int primitiveType, int offset, int numVertices) {
		gl.glDrawArrays(primitiveType, offset, numVertices);
	}

	public void unbind() {
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
	}

	public int getNumVertices() {
		return numVertices;
	}
}
