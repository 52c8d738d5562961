package com.badlogic.gdx.utils;

/**
 * Stand-in for the libGDX fork's renamed Align: the alignment flag tests, handed on to libGDX's
 * {@link Align}.
 */
public final class a {
	private a() {
	}

	/** Align.isLeft(align) */
	public static boolean a(int align) {
		return Align.isLeft(align);
	}

	/** Align.isRight(align) */
	public static boolean b(int align) {
		return Align.isRight(align);
	}

	/** Align.isTop(align) */
	public static boolean c(int align) {
		return Align.isTop(align);
	}

	/** Align.isBottom(align) */
	public static boolean d(int align) {
		return Align.isBottom(align);
	}

	/** Align.isCenterVertical(align) */
	public static boolean e(int align) {
		return Align.isCenterVertical(align);
	}

	/** Align.isCenterHorizontal(align) */
	public static boolean f(int align) {
		return Align.isCenterHorizontal(align);
	}
}
