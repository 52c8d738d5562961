/*
 * A row cell pairing a text Label with a mark widget docked on its right. setChecked shows or
 * hides the mark, and onText passes the style name to the label and copies the resulting colour to
 * the mark. Layout is rebuilt on each bounds change.
 */
package blob.grid;

import blob.callback.TextListener;
import blob.screen2.ScreenManager;
import blob.geom.Size;
import blob.ui.tabs.LabelWidget;
import blob.widget2.Label;
import blob.abs.AspectRatioLayout;
import blob.abs.DockLayout;
import blob.abs.PaddedNode;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

public final class ToggleRow extends ActorPanel implements TextListener {

	private final Label model;
	private final LabelWidget labelView = new LabelWidget(screenMgr);
	
	public ToggleRow(ScreenManager context, Label item) {
		super(context);
		
		this.model = item;
		this.addChild(model);
		this.addChild(labelView);
		
		// Rows start unchecked, with the mark hidden.
		setChecked(false, false);
	}
	
	@Override public final void onText(String source) {
		model.onText(source);
		labelView.textColor = model.getColor();
	}
	
	
	public final void setChecked(boolean value, boolean animate) {
		if (value) {
			// Style 0 is used when animating and style 1 when not.
			labelView.setStyle(animate ? 0 : 1);
			labelView.setVisible(true);
		} else {
			labelView.setVisible(false);
		}
	}

	@Override public final void onBoundsChanged() {
		DockLayout root = new DockLayout(0f);
		root.center = model;
		Size bounds = new Size(model.getPreferredSize().x, model.getPreferredSize().y);
		
		AspectRatioLayout centerRight = new AspectRatioLayout(10f / 14f);
		centerRight.horizontalAlign = 2;
		centerRight.addChild(labelView);
		// The mark box keeps a 10:14 shape and is fitted to 70% of the label's preferred height,
		// so a label 40 tall gives a mark 28 tall.
		centerRight.fitSize(bounds.height * 0.7f, boundsHeight);
		
		
		PaddedNode innerPad = new PaddedNode(centerRight.build())
				.setMargins(Metrics.smallGap * 3f);
		// No left margin, so the mark sits right against the label.
		innerPad.leftMargin = 0f;
		root.setRight(innerPad.build());
		
		root.layout(originX, originY, boundsWidth, boundsHeight);
	}
	

}
