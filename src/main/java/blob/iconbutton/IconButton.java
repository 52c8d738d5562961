package blob.iconbutton;

import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.widgets.TextLabel;

/**
 * Button that shows an icon (a widget looked up by id) with a caption; each click is reported to
 * clickListener, and setSelected shows or clears its selected look.
 */
public class IconButton extends TextLabel {
	/** Receives clickIndex on each click. */
	public ClickListener clickListener;

	public IconButton(ScreenManager screen, String icon, String caption) {
		super(screen, icon, caption);
		setEnabled(true);
	}

	@Override
	public void onClick(int index) {
		super.onClick(index);
		if (clickListener != null) {
			clickListener.onClick(clickIndex);
		}
	}

	/** True while the button is visible, so a layout can leave it out when hidden. */
	public final boolean isShown() {
		return isVisible();
	}
}
