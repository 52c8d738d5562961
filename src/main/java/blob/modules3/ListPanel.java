/*
 * A dynamic module whose processor view is an InputView, cast unchecked to the type parameter, so
 * T has to be a type an InputView satisfies.
 */
package blob.modules3;

import blob.channels2.GenericSendCallbacks;
import blob.panels2.PanelType;
import blob.plot.view.InputView;
import blob.screen2.ScreenManager;
import blob.scene5.Actor;
import blob.effect7.BaseEffect;

public final class ListPanel<T extends Actor & GenericSendCallbacks<BaseEffect>> extends DynamicModule<T> {
	public ListPanel(ScreenManager manager, PanelType definition)
	{
		super(manager, definition);
	}


	@Override
	protected final T createProcessor()
	{
		return (T) new InputView(screenMgr);
	}
}
