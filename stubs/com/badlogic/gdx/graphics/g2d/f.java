package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;

/**
 * Stand-in for the libGDX fork's renamed GlyphLayout: libGDX's {@link GlyphLayout} of a text in a
 * font (callers also read it as a GlyphLayout: runs, height), with its size in d (width) and e
 * (height) and its runs in a_4, each with its x in c.
 */
public class f extends GlyphLayout {
	public com.badlogic.gdx.utils.Array<a> a_4 = new com.badlogic.gdx.utils.Array<>();
	public float d;
	public float e;

	public f() {
	}

	public f(c font, CharSequence text, Color color, float targetWidth, int halign, boolean wrap) {
		a(font, text, color, targetWidth, halign, wrap);
	}

	/** setText(font, text, color, targetWidth, halign, wrap) */
	public final void a(c font, CharSequence text, Color color, float targetWidth, int halign, boolean wrap) {
		setText(font, text, color, targetWidth, halign, wrap);
		d = width;
		e = height;
		com.badlogic.gdx.utils.Array<a> runs = new com.badlogic.gdx.utils.Array<>(Math.max(1, this.runs.size));
		for (int i = 0; i < this.runs.size; i++) {
			runs.add(new a(this.runs.get(i).x));
		}
		a_4 = runs;
	}

	/** The fork's GlyphRun: c is where the run starts. */
	public static class a {
		public final float c;

		a(float x) {
			this.c = x;
		}
	}
}
