/*
 * Collects UI page and selection state as FollowSettings. Page and selected index are bound to
 * mixer status paths, while the three flags are local models with no address that start false.
 */
package blob.mixer26;

import blob.adapter2.DataAdapter;
import blob.mixer37.FollowSettings;
import blob.locator.Singleton;
import blob.mixerapp.BaseMixerApp;
import blob.model3.Model;
import blob.paths.EventRouter;

@Singleton(value = "uiState")
public class UiState extends FollowSettings
{
	public static final int PAGE_0 = 0;
	public static final int PAGE_1 = 1;
	public static final int PAGE_2 = 2;
	public static final int PAGE_3 = 3;
	public static final int PAGE_4 = 4;
	public static final int PAGE_5 = 5;
	public static final int PAGE_6 = 6;
	public final Model<Integer> page;
	public final Model<Integer> selectedIndex;
	public final Model<Boolean> flagOne;
	public final Model<Boolean> flagTwo;
	public final Model<Boolean> flagThree;
	
	public UiState(EventRouter path, BaseMixerApp mixerBase)
	{
		super();
		flagOne = DataAdapter.of(Boolean.FALSE);
		flagTwo = DataAdapter.of(Boolean.FALSE);
		flagThree = DataAdapter.of(Boolean.FALSE);
		// Dispatched with recall mode 1, whereas selectedIndex below is only registered as a
		// handler.
		this.page = mixerBase.adapterFactory.forInt("/-stat/screen/CHAN/page", 0);
		path.dispatch(page, 1);
		this.selectedIndex = mixerBase.adapterFactory.forInt("/-stat/selidx", 0);
		path.addHandler(selectedIndex);
	}
	
	@Override
	public final Model<Boolean> getSoloFollowChannel()
	{
		return flagOne;
	}
	
	@Override
	public final Model<Boolean> getSoloFollowSof()
	{
		return flagTwo;
	}
	
	/**
	 * The headamp gain override returns the selected-index model.
	 */
	@Override
	public final Model<Integer> getHeadampGain()
	{
		return selectedIndex;
	}
}
