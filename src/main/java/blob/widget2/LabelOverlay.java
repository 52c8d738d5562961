/*
 * Puts a text-overlay Button behind a label and fits it to the text: the label is laid out 2 units
 * inside the panel, and when each layout pass reports the text rectangle through onLayout, the
 * background is grown 2 units on every side.
 */
package blob.widget2;

import blob.anim.Button;
import blob.color.Colors;
import blob.geom.Rect;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

public final class LabelOverlay extends ActorPanel implements Label.Listener {
	
	public final Label label = new Label(screenMgr, "");
	private final Button background = new Button(screenMgr, "text-overlay");
	
	public LabelOverlay(ScreenManager con) {
		super(con);
		
		// The text colour comes from the background's own "color" style item.
		blob.graphics.Color2 color = background.state.getFirstItem("color");
		
		label.setColor(Colors.pack(color));
		label.listener = this;
		
		addChild(background);
		addChild(label);
	}

	@Override
	public final void onBoundsChanged() {
		
		float i = Metrics.unit * 2f;
		
		label.layout(originX + i, originY + i, boundsWidth - i * 2f, boundsHeight - i * 2f);
	}

	@Override
	public final void onLayout(Rect b) {
		
		float i = Metrics.unit * 2f;
		
		background.layout(b.x - i, b.y - i, b.width + i * 2f, b.height + i * 2f);
	}
}
