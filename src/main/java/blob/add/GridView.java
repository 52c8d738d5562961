/*
 * Draws one textured quad over the actor's bounds through its own TextureBatch, and lets
 * subclasses feed the shader through applyUniforms. The batch made in the constructor overrides
 * setProjectionMatrix so that each projection change writes u_projTrans and then calls
 * applyUniforms on the context's shader. The nested views differ only in which uniforms they send.
 * The listener-based views copy values from a bound model into fields on each change, and those
 * fields are read at the next projection change.
 */
package blob.add;

import blob.batch.TextureBatch;
import blob.batch.VertexBatch;
import blob.color.Color2;
import blob.color.HslColor;
import blob.color.HslModel;
import blob.renderer.BatchRenderer;
import blob.graphics.Texture;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.render.BatchContext;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;

import com.badlogic.gdx.graphics.g2d.LayerPolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

public class GridView extends Actor {
	private final Texture shader;
	private final BatchContext viewport;
	private final VertexBatch grid;

	public GridView(ScreenManager w, BatchContext context, Texture tex) {
		super(w);
		this.shader = tex;
		this.viewport = context;
		this.grid = new TextureBatch(context, 50, 50) {

			@Override
			public final void setProjectionMatrix(Matrix4 matrix) {
				context.shader.setUniformMatrix("u_projTrans", matrix);
				applyUniforms(context.shader);
			}
		};
	}

	@Override
	public final void fireListeners() {
		// Listener notification only asks the grid batch to update.
		grid.update();
	}

	@Override
	public void onBoundsChanged() {
	}

	/**
	 * Passes mode 4 up, but its empty applyUniforms means no HSV values or u_mode are sent for
	 * this view.
	 */
	public static final class QuadGridView extends ColorGridView {
		public QuadGridView(ScreenManager w, BatchContext context, Texture tex) {
			super(w, context, tex, 4);
		}

		@Override
		public final void applyUniforms(ShaderProgram shader) {
		}
	}

	public static final class SizedGridView extends GridView {
		private final float gridSize;

		public SizedGridView(ScreenManager w, BatchContext context, Texture tex) {
			super(w, context, tex);
			// Fixed spacing; width and height are read from the bounds at each upload, so a resize
			// shows up at the next projection change.
			this.gridSize = 12;
		}

		@Override
		public final void applyUniforms(ShaderProgram shader) {
			shader.setUniformf("u_width", this.boundsWidth);
			shader.setUniformf("u_height", this.boundsHeight);
			shader.setUniformf("u_gridSize", this.gridSize);
		}
	}

	public static final class RgbGridView extends GridView implements DataListener {
		private Model<Color2> model;
		private final int mode = 0;
		float alpha;
		float red;
		float green;
		float blue;

		public RgbGridView(ScreenManager w, BatchContext context, Texture tex) {
			super(w, context, tex);
		}

		public final void bind(Model<Color2> color) {
			this.model = color;
			color.addListener(this);
			// Copies the current colour at once, so the channel fields are filled before the first
			// change event arrives.
			apply(color.getValue());
		}

		@Override
		public final void dispose() {
			if (model != null)
				model.removeListener(this);
		}

		private void apply(Color2 color) {
			this.alpha = color.getAlpha();
			this.red = color.red();
			this.green = color.green();
			this.blue = color.blue();
		}

		@Override
		public final void applyUniforms(ShaderProgram shader) {
			shader.setUniformf("u_r", this.red);
			shader.setUniformf("u_g", this.green);
			shader.setUniformf("u_b", this.blue);
			shader.setUniformi("u_mode", this.mode);
		}

		@Override
		public final void dataChanged(Object value, Object source) {
			// The cast requires the model to deliver Color2 values; anything else throws
			// ClassCastException.
			apply((Color2) value);
		}
	}

	public static class ColorGridView extends GridView implements DataListener {
		private Model<HslColor> model;
		private final int mode;
		float hue;
		/**
		 * While unbound, the view sends hue 0 with saturation and value at 1.
		 */
		float saturation = 1f;
		float value = 1f;

		public ColorGridView(ScreenManager w, BatchContext context, Texture tex,
				int renderMode) {
			super(w, context, tex);
			this.mode = 4;
		}

		public final void bind(HslModel color) {
			// Detaching from the previous model first keeps a rebound view from reacting to two
			// models.
			if (model != null) model.removeListener(this);
			this.model = color;
			model.addListener(this);
			apply(model.getValue());
		}

		@Override
		public final void dispose() {
			if (model != null)
				model.removeListener(this);
		}

		private void apply(HslColor color) {
			hue = color.hue;
			saturation = color.saturation;
			value = color.value;
		}

		@Override
		public void applyUniforms(ShaderProgram shader) {
			shader.setUniformf("u_h", hue);
			shader.setUniformf("u_s", saturation);
			shader.setUniformf("u_v", value);
			shader.setUniformi("u_mode", mode);
		}

		@Override
		public void dataChanged(Object value, Object source) {
			apply((HslColor) value);
		}
	}

	public static final class HeightGridView extends GridView implements DataListener {
		private float height;
		private Model<HslColor> model;

		public HeightGridView(ScreenManager w, ColorPalettes p) {
			super(w, p.palette, p.texture);
		}

		public final void bind(HslModel color) {
			if (model != null) model.removeListener(this);
			this.model = color;
			model.addListener(this);
			apply(model.getValue());
		}

		@Override
		public final void dispose() {
			if (model != null)
				model.removeListener(this);
		}

		private void apply(HslColor value) {
			// Only the hue of the bound colour is used, and it is sent as u_h.
			this.height = value.hue;
		}

		@Override
		public final void applyUniforms(ShaderProgram shader) {
			shader.setUniformf("u_h", height);
		}

		@Override
		public final void dataChanged(Object value, Object source) {
			apply((HslColor) value);
		}
	}

	@Override
	public final void draw(BatchRenderer r, float parentAlpha) {
		// Draw colour is reset to opaque white, and the renderer state is saved so that
		// restoreState undoes the batch swap below.
		r.a(1f, 1f, 1f, 1f);
		r.saveCurrent();
		LayerPolygonSpriteBatch s = r.currentEntry.batch;
		{
			// The current entry's batch is pointed at the grid batch and its layer is set before
			// the sprite batch is flushed; the quad then covers the actor's bounds from its
			// origin.
			s.batch = grid;
			s.layerFor(shader, viewport);
			r.spriteBatch.flush();
			s.draw(shader, viewport, originX, originY, boundsWidth, boundsHeight);
		}
		r.restoreState();
	}

	public void applyUniforms(ShaderProgram shader) {
	}

	@Override
	public void dispose() {
	}

	@Override
	public final boolean touchDown(float x, float y, int pointer) {
		// Always returns false; this and the other final touch handlers give the view no input
		// handling, and subclasses cannot change that.
		return false;
	}

	@Override
	public final void touchUp(float x, float y, int pointer) {
	}

	@Override
	public final void touchDragged(float x, float y) {
	}
}
