/*
 * Binds a track's dynamics to a slot of card views and gives the slots the current effect. The
 * single-argument bind passes the track's getDynamics as the source. The source is stored and the
 * slot is attached under the key dyn, with the raw dynamics' int source or null when the track has
 * none. The panel is made visible in both cases. getProcessing asks the stored source on every
 * call, so it follows the track's current dynamics.
 */
package blob.plot.view;

import blob.channels2.GenericSendCallbacks;
import blob.processors.ProcessorPanel;
import blob.processors.ProcessorSlot;
import blob.processors.SlotFactory;
import blob.screen2.ScreenManager;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.effect7.IntControl;
import blob.effect7.Processing;
import blob.registry.ModuleRegistry;
import blob.processors.ProcessorEntry;

/** Matches a processor view with a source model. */
public final class CardListView extends ProcessorPanel<BaseView<BaseEffect>>
	implements GenericSendCallbacks<BaseEffect>, SlotFactory<BaseView<BaseEffect>>, Processing {
	public CardListView(ScreenManager manager, int size) {
		super(manager, size);
	}

	private ProcessorSlot.ChannelProcessorSlot createCardSlot(int page) {
		return new ProcessorSlot.ChannelProcessorSlot(screenMgr, this, page, this);
	}

	@Override
	public final void bind(Track track, MixerBase<?> mixer) {
		bind(track::getDynamics, track, mixer);
	}

	private Processing<BaseEffect> currentCardSource;

	@Override
	public final void bind(Processing<BaseEffect> source, Track track, MixerBase<?> mixer) {
		currentCardSource = source;
		IntControl params = track.rawDynamics;
		if (params != null) {
			content.attachSlot(track, mixer, "dyn", params.getIntSource());
			setVisible(true);
		}
		else {
			content.attachSlot(track, mixer, "dyn", null);
			setVisible(true);
		}
	}

	/**
	 * Needs a prior bind, which is where the source is stored.
	 */
	private BaseEffect currentCard() {
		return currentCardSource.getProcessing();
	}

	@Override
	public final ProcessorEntry<BaseView<BaseEffect>> createEntry(ModuleRegistry registry, Holder<String> source, int page) {
		return registry.createDynamics(source, page);
	}

	@Override
	public final ProcessorSlot createSlot(int page) {
		return createCardSlot(page);
	}

	@Override
	public final Object getProcessing() {
		return currentCard();
	}
}
