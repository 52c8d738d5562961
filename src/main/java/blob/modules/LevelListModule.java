package blob.modules;

import blob.channel11.Strip;
import blob.mixer13.AbstractModule;
import blob.nodes.LevelList;

import java.util.ArrayList;
import java.util.List;

/**
 * @see AbstractModule
 */
public final class LevelListModule extends AbstractModule<LevelList, Strip> {
	
	public LevelListModule(Strip stripIn) {
		super(stripIn);
	}
	
	public LevelList build() {
		LevelList f;
		(f = new LevelList(LevelList.DEFAULT_LAYOUT)).setMain(toModel(factory.paths.levelListPath(), false));
		List send = new ArrayList<>();
		// Item count comes from the array made by the layout, so one model is built per item slot.
		for (int i = 0; i < f.items.length; i++)
			send.add(toModel(factory.paths.levelListItemPath(i), keys.listLevel));
		f.setItems(send);
		return f;
	}
}
