/*
 * Builds a list layout whose item views are new ApplyPanel instances created on the list's screen
 * manager.
 */
package blob.delay;

import blob.grouping.ApplyPanel;
import blob.mixer10.ListLayout;
import blob.screen2.ScreenManager;
import blob.fx2.EffectPanelBase.SingleEffect;

public final class DelayEditorFactory extends ListLayout {
	public DelayEditorFactory(ScreenManager screens) {
		super(screens);
	}

	@Override
	public final SingleEffect createItemView() {
		return new ApplyPanel(screenMgr);
	}
}
