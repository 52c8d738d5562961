package blob.mixselect;

import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.props.SimpleProperty;
import blob.screen2.ScreenManager;
import blob.selectors.SignalBase;

/**
 * Picks the mix a preset is saved from or loaded to: a list of the console's targets (the main
 * track and the mix buses), each shown by its name and stored in the selection as its mix number.
 */
public final class MixTargetSelector extends SignalBase {

	public MixTargetSelector(ScreenManager context, String title) {
		super(context, title);
	}

	/**
	 * Lists the targets by name; picking one writes the target's index (-1 for the main track)
	 * into the selection. The targets are the given mixer's, so their names are already its own.
	 */
	@SuppressWarnings("unchecked")
	public void bind(SimpleProperty selection, Holder[] targets, MixerBase<?> mixer) {
		Holder<String>[] items = new Holder[targets.length];
		for (int i = 0; i < targets.length; i++) {
			items[i] = Holder.of(targets[i].toString(), targets[i].index);
		}
		bindItems(selection, items);
	}
}
