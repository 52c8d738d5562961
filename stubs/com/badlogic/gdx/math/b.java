package com.badlogic.gdx.math;

/**
 * Stand-in for the libGDX fork's renamed Frustum, the view volume a camera keeps; libGDX's
 * {@link Frustum} does the work.
 */
public class b extends Frustum {
}
