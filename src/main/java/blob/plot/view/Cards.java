package blob.plot.view;

import blob.choice.Holder;
import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.track.Track;

/** The card classes of {@link BaseCardView} under the names that bind by applyParams. */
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

	/** {@link BaseCardView.Header} bound by {@link #applyParams}. */
	public static class CardHeader extends BaseCardView.Header {
		public CardHeader(ScreenManager manager) {
			super(manager);
		}
	}

	/** {@link BaseCardView.Footer} bound by {@link #applyParams}. */
	public static class CardFooter extends BaseCardView.Footer {
		public CardFooter(ScreenManager manager) {
			super(manager);
		}
	}

	/** Same as {@link BaseCardView.CardSection}. */
	public static class CardSection extends BaseCardView.CardSection {
		public CardSection(ScreenManager manager) {
			super(manager);
		}
	}
}
