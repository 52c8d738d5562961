package com.badlogic.gdx.math;

/**
 * Stand-in for the libGDX fork's renamed Rectangle (libGDX {@link Rectangle}) as the scissor stack
 * keeps it: x, y, width and height in the fields c, d, e and f.
 */
public class w {
	public float c, d, e, f;
}
