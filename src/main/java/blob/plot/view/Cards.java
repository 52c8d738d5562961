package blob.plot.view;

import blob.choice.Holder;
import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.track.Track;

/** The card body of {@link BaseCardView} that binds by applyParams. */
public final class Cards {
	private Cards() {
	}

	/** {@link BaseCardView.Content} bound by {@link #applyParams}. */
	public static abstract class CardBody extends BaseCardView.Content {
		public CardBody(ScreenManager manager, Holder<String> names) {
			super(manager, names);
		}

		@Override
		public final void update(BaseEffect effect, Track track, MixerBase<?> mixer) {
			applyParams(effect, track, mixer);
		}

		/** Binds the card itself; subclasses bind their sections after calling this. */
		public void applyParams(BaseEffect effect, Track track, MixerBase<?> mixer) {
			super.update(effect, track, mixer);
		}
	}
}
