/*
 * Draws the wrapped actor, then switches to a new batch pool and draws a translucent black panel
 * at the actor's origin and, when RenderConfig.logger is set, a label with heap use and executor
 * queue size.
 */
package blob.scene5;

import blob.gfx.Timing;
import blob.renderer.BatchRenderer;
import blob.renderer.RenderConfig;
import blob.screen2.ScreenManager;
import blob.session5.SessionManager;
import blob.widget2.Label;
import blob.ui.Metrics;
import blob.ui.tabs.DelegatingWidget;

/**
 * Draws a dark panel with a statistics label over the wrapped actor.
 */
public final class QueueOverlay extends DelegatingWidget<Actor> {
	public QueueOverlay(ScreenManager context, Actor actor) {
		super(context, actor);
	}

	@Override
	public final void layout(float x, float y, float width, float height) {
		super.layout(x, y, width, height);
		this.label.layout(x, y, width, Metrics.unitHeight);
	}

	private int frameCount = 0;

	@Override
	public final void draw(BatchRenderer batch, float alpha) {
		super.draw(batch, alpha);
		if (this.frameCount % 60 == 0) {
			this.snapshot = Timing.capture();
			this.queueSize = SessionManager.engine.getExecutor().getQueue().size();
		}

		// Moves drawing to the next pool, which flushFrame flushes after the wrapped actor's pool.
		batch.endFrame();

		batch.a(0.0F, 0.0F, 0.0F, 0.7F);
		batch.a(Actor.pixelRegion, this.originX, this.originY, Metrics.unitWidth * 200.0F, Metrics.unitHeight * 8.2F);
		// Without a logger, only the panel is drawn.
		if(RenderConfig.logger == null) {
			return;
		}
		// Two lines, such as "JVM:used/maxKB", then "E:" with the queue size.
		this.label.setText((
				"JVM:" + snapshot.usedHeapKb() + '/' + snapshot.maxHeapKb() + "KB\n" +
				"E:" + this.queueSize + '\n'
		));

		this.label.draw(batch, 0.0F);
	}

	private final Label label = new Label(this.screenMgr, "", 1);
	private Timing.TimerState snapshot;
	private int queueSize;
}
