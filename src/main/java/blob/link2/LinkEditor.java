/*
 * Channel effect card that appends a LinkLevels section and a sidechain source panel to the base
 * card's items. bindItem lets the base card bind first, then binds the two LinkLevels sliders to
 * the effect. It also hands the source panel the effect's sidechain routing together with the
 * track.
 */
package blob.link2;

import blob.util.ArrayUtils;
import blob.channelstrip2.ChannelEffectProcessor;
import blob.effect7.BaseEffect;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.channel.SignalSourcePanel;
import blob.aec.BarSlider;
import blob.track.Track;
import blob.plot.view.BaseCardView;
import blob.element.LayoutItem;

public final class LinkEditor extends ChannelEffectProcessor {
	private final LinkLevels linkSection;
	private final SignalSourcePanel linkToggle;

	public LinkEditor(ScreenManager c, Holder<String> holder) {
		super(c, holder);
		this.linkSection = new LinkLevels(screenMgr);
		this.linkToggle = new SignalSourcePanel(screenMgr);
		this.addChild(this.linkSection);
		this.addChild(this.linkToggle);
	}

	@Override
	public final void bindItem(BaseEffect e, Track t, MixerBase<?> m) {
		super.bindItem(e, t, m);
		this.linkSection.bindEffect(e);
		this.linkToggle.applySource(e.getSidechainSource(), t);
	}

	@Override
	public final LayoutItem[] createItems() {
		// The base card's items come first and the two added sections follow in a new array, so
		// the base layout order is kept.
		LayoutItem[] charts = super.createItems();
		return ArrayUtils.concat(charts, new LayoutItem[]{this.linkSection, this.linkToggle});
	}

	/**
	 * Two sliders are bound to the effect's knee (its getAttack slot) and mix, which the header and
	 * the expanded footer of the base card leave out.
	 */
	static final class LinkLevels extends BaseCardView.SectionPanel {
		private final BarSlider sourceLevel;
		private final BarSlider targetLevel;

		LinkLevels(ScreenManager c) {
			super(c);
			this.sourceLevel = new BarSlider(screenMgr);
			this.targetLevel = new BarSlider(screenMgr);
			this.addChild(this.sourceLevel);
			this.addChild(this.targetLevel);
		}

		/**
		 * Each call attaches sources from the given effect, so rebinding moves both sliders to the
		 * new effect's values.
		 */
		public final void bindEffect(BaseEffect effect) {
			this.sourceLevel.attachSource(effect.getAttack());
			this.targetLevel.attachSource(effect.getMix());
		}
	}
}
