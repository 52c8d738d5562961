/*
 * Holds one private static Color2 instance, created when the class loads.
 */
package com.badlogic.gdx.graphics.g2d;

import blob.graphics.Color2;

public final class j {
	private static final Color2 a = new Color2();
}
