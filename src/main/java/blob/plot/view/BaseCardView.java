package blob.plot.view;

import blob.config5.SettingsAccess;
import blob.ui.Metrics;
import blob.abs.AspectRatioLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.LayoutSelector;
import blob.abs.PairLayout;
import blob.abs.PaddedNode;
import blob.element.LayoutItem;
import blob.graph.BandGraph;
import blob.graph.GridDiagram;
import blob.widget.MeterBase;
import blob.widget.MeterGraph;
import blob.meter5.BarMeter;
import blob.aec.BarSlider;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;
import blob.screen2.ScreenManager;
import blob.anim.Button;
import blob.util.ArrayUtils;
import blob.scene5.Actor;
import blob.renderer.BatchRenderer;
import blob.geom.Vector2;
import blob.model3.Model;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.ek.ChartScales;

import java.util.ArrayList;
import java.util.List;

/** Creates a combined processor/meter view. */
public abstract class BaseCardView extends BaseView<BaseEffect> {
	protected BaseCardView(ScreenManager manager, Holder<String> names) {
		super(manager);
		layoutHelper = new AssetRefs(manager);
		// createCardContent is called in this constructor, before subclass fields are set, so
		// overrides may use only fields of this class.
		cardContent = createCardContent(manager, names);
	}

	/** Creates a figure of the correct kind. */
	protected abstract BandGraph createCardContent(ScreenManager manager, Holder<String> names);

	@Override
	public void bindItem(BaseEffect effect, Track track, MixerBase<?> mixer) {
		background.onSelected(effect.inputs);
		cardContent.bindModel(effect, track, mixer);
		// The badge is optional and only used once the atlas is loaded.
		if (layoutHelper.atlas.isLoaded() && badge != null) {
			badge.onSelected(effect);
		}
	}

	/** Creates individual views connected to children of an effect. */
	protected abstract LayoutItem[] createItems();

	@Override
	public void onBoundsChanged() {
		float gap = Metrics.SPACING;
		LayoutSelector pos = layoutSelector();
		DockLayout whole = pos.createDirectional(gap, false);
		// Keeps the graph and meter at a 1.1 width-to-height ratio.
		AspectRatioLayout area = new AspectRatioLayout(1.1f);
		{
			DockLayout main = new DockLayout(gap);
			main.center = cardContent;
			main.setRight(background);
			area.addChild(main);
		}
		{
			DockLayout left = new DockLayout(gap * 5);
			left.center = area;
			whole.center = left;
		}
		{
			LayoutItem[] items = createItems();
			int itemIndex = 0;
			// Drops hidden items in place; the index advances only when an item is kept.
			while (itemIndex < items.length) {
				if (!items[itemIndex].isVisible()) {
					items = ArrayUtils.removeAtTyped(items, itemIndex, LayoutItem.class);
					continue;
				}
				itemIndex++;
			}
			LinearLayout parent = new ColumnLayout(0, gap);
			parent.crossSizeMode = 2;

			if (pos.portrait) {
				float requiredHeight = 0;
				float requiredWidth = 0;
				for (LayoutItem item : items) {
					Vector2 s = item.getBytes();
					requiredHeight += s.y;
					requiredWidth = Math.max(s.x, requiredWidth);
				}
				float sideBySide = requiredWidth * 1.5f;
				int columns = 1;
				// Two columns when the width fits 1.5 times the widest item, or when fewer than
				// 190 scaled units of height would remain.
				if (boundsWidth > sideBySide) {
					columns = 2;
				} else if (boundsHeight - requiredHeight < 190 * Metrics.scale) {
					columns = 2;
				}
				// Rounds up, e.g. five items in two columns give three rows.
				int rows = (int) Math.ceil(items.length / (float) columns);
				for (int i = 0, index = 0; i < rows; i++) {
					LinearLayout row = new HorizontalLayout(0, gap);
					for (int j = 0; j < columns; j++) {
						row.addChild(items[index++]);
						// Stops filling the last row once items run out.
						if (index >= items.length) break;
					}
					parent.addChild(row.build());
				}
			} else {
				for (LayoutItem item : items) {
					parent.addChild(item);
				}
				Vector2 bytes = parent.build().getBytes();
				float requiredRatio = bytes.y / boundsHeight;
				// Splits into two columns only when the column is over 1.6 times the available
				// height.
				if (requiredRatio > 1.6f) {
					area.fitSize(boundsWidth, boundsHeight);
					float remaining = boundsWidth - area.getBytes().x - bytes.x;
					List<LayoutItem> subList = new ArrayList<>();
					float maxWidth = 0;
					// Moves items from the bottom to a left column while the rest still overflows
					// and the widest moved item fits the leftover width.
					for (int i = items.length - 1; i >= 0; i--) {
						LayoutItem part = items[i];
						Vector2 size = part.getBytes();
						maxWidth = Math.max(maxWidth, size.x);
						bytes.y -= size.y;
						float lessRatio = bytes.y / boundsHeight;
						if (maxWidth >= remaining) {
							break;
						} else if (lessRatio > 1) {
							subList.add(part);
						} else {
							break;
						}
					}
					parent = new HorizontalLayout(0, gap);

					LinearLayout left = new ColumnLayout(0, gap);
					left.crossSizeMode = 2;
					LinearLayout right = new ColumnLayout(0, gap);
					right.crossSizeMode = 2;
					// Reversed back so moved items keep their original order.
					for (int i = subList.size() - 1; i >= 0; i--) {
						left.addChild(subList.get(i));
					}
					// The right column keeps the leading items not moved.
					for (int i = 0; i < items.length - subList.size(); i++) {
						right.addChild(items[i]);
					}
					parent.addChild(left.build());
					parent.addChild(right.build());
				}
			}
			LayoutItem build = parent.build();
			whole.setRight(build);
		}
		// Leaves a gap above and below.
		whole.layout(originX, originY + gap, boundsWidth, boundsHeight - gap * 2);

		if (layoutHelper.atlas.isLoaded() && badge != null) {
			GridDiagram graph = cardContent.graph;
			badge.layout(graph.originX + graph.labelBounds.x, graph.originY + graph.labelBounds.y, graph.labelBounds.width, graph.labelBounds.height);
		}
	}

	@Override
	public final void draw(BatchRenderer bc, float alpha) {
		if (!enabled) return;
		// The graph is a child, so it is drawn with the children.
		super.draw(bc, alpha);
	}


	/** The main graph of the card. */
	protected BandGraph cardContent;

	/** Optional overlay, only created when enabled in the settings. */
	MeterBase badge;

	/** Meter showing the effect's input levels. */
	BarMeter background;

	/** Access to shared assets and settings. */
	protected final AssetRefs layoutHelper;


	/** Card whose graph comes from the registry's default filter. */
	public static abstract class ExtraCard extends BaseCardView {
		public ExtraCard(ScreenManager manager, Holder<String> names) {
			super(manager, names);

			MixerBase<?> mixer = layoutHelper.sounds.console;
			SettingsAccess settings = layoutHelper.sounds.platform.userAppSettings;
			// Log scale meter; AltExtraCard uses a linear one.
			background = new BarMeter(manager, ChartScales.logSpec, true);

			if (settings.isShowDynamicsTimeline()) {
				badge = new MeterGraph(manager, cardContent);
				addChild(badge);
			}
			addChild(cardContent);
			addChild(background);
		}

		@Override
		protected BandGraph createCardContent(ScreenManager manager, Holder<String> holder) {
			return layoutHelper.atlas.session.createDefaultFilter(manager, true, holder.index);
		}
	}

	/** Card whose graph comes from the registry's high-pass. */
	public static abstract class AltExtraCard extends BaseCardView {
		public AltExtraCard(ScreenManager manager, Holder<String> names) {
			super(manager, names);

			background = new BarMeter(manager, ChartScales.linearSpec, true);

			SettingsAccess settings = layoutHelper.sounds.platform.userAppSettings;
			if (settings.isShowDynamicsTimeline()) {
				badge = new MeterGraph(manager, cardContent);
				addChild(badge);
			}
			addChild(cardContent);
			addChild(background);
		}

		@Override
		protected final BandGraph createCardContent(ScreenManager manager, Holder<String> holder) {
			return layoutHelper.atlas.session.createHighPass(manager, true, holder.index);
		}
	}

	public static class ThreeSliderCard extends SectionPanel {
		public ThreeSliderCard(ScreenManager manager) {
			super(manager);
			addChild(secondary);
			addChild(tertiary);
			addChild(primary);
		}

		public final BarSlider primary  = new BarSlider(screenMgr),
		                       secondary = new BarSlider(screenMgr),
		                       tertiary = new BarSlider(screenMgr);

		public boolean useAlternate = false;


		public final void bindEffect(BaseEffect effect) {
			secondary.attachSource(effect.getTone());
			// Falls back to decay when no tone binding makes the slider visible.
			if (!secondary.isVisible()) {
				secondary.attachSource(effect.getDecay());
			}
			tertiary.attachSource(effect.getPan());
			Model param = effect.getAttack();
			// Attack drives the primary slider unless absent or useAlternate is set.
			if (param != null && !useAlternate) {
				primary.attachSource(param);
			} else {
				primary.attachSource(effect.getDefault());
			}
		}
	}

	public static final class FlagsCard extends SectionPanel {
		public FlagsCard(ScreenManager manager) {
			super(manager);
			addChild(sliderA);
			addChild(sliderC);
			addChild(sliderB);
		}

		public final BarSlider
			sliderA = new BarSlider(screenMgr),
			sliderB = new BarSlider(screenMgr);
		private final BarSlider sliderC = new BarSlider(screenMgr);

		public final void bindEffect(BaseEffect effect) {
			sliderA.attachSource(effect.getRelease());
			sliderC.attachSource(effect.getThreshold());
			sliderB.attachSource(effect.getRatio());
			updateVisibility();
		}

		/**
		 * Sliders are shown when the state is off and hidden when on; sliders without a source are
		 * untouched.
		 */
		public final void onEnabledChanged(boolean newState) {
			boolean collapsed = !newState;
			if (sliderC.hasSource()) {
				sliderC.setVisible(collapsed);
			}
			if (sliderA.hasSource()) {
				sliderA.setVisible(collapsed);
			}
			if (sliderB.hasSource()) {
				sliderB.setVisible(collapsed);
			}
		}
	}

	public static final class FaderCard extends SectionPanel {
		public FaderCard(ScreenManager manager) {
			super(manager);
			addChild(decaySlider);
			addChild(toneSlider);
			addChild(panSlider);
		}

		private final BarSlider decaySlider = new BarSlider(screenMgr), toneSlider = new BarSlider(screenMgr),
		                        panSlider  = new BarSlider(screenMgr);

		public final void bindEffect(BaseEffect effect) {
			Model model = effect.getDecay();
			// Missing decay falls back to attack.
			if (model != null) {
				decaySlider.attachSource(model);
			} else {
				decaySlider.attachSource(effect.getAttack());
			}
			model = effect.getTone();
			if (model != null) {
				toneSlider.attachSource(model);
			} else {
				toneSlider.setVisible(false);
			}
			panSlider.attachSource(effect.getPan());
		}
	}


	public static class SectionPanel extends ActorPanel {
		public SectionPanel(ScreenManager manager) {
			super(manager);
			addChild(toggle);
		}

		protected final Button toggle = new Button(screenMgr);

		protected final void updateVisibility() {
			boolean visible = false;
			// Starts at 1 to skip the toggle, which must stay the first child.
			for (int i = 1, l = children.size(); i < l; i++) {
				Actor child = children.get(i);
				if (child.isVisible()) {
					visible = true;
					break;
				}
			}
			setVisible(visible);
		}

		@Override
		public LayoutItem createScene() {
			LinearLayout items = new HorizontalLayout(4, Metrics.SPACING);

			// Lays out every child except the toggle, which is paired to the right.
			for (int i = 1, l = children.size(); i < l; i++) {
				items.addChild(children.get(i));
			}
			PaddedNode inputEl = new PaddedNode(items.build());
			return new PairLayout(inputEl.build(), toggle).build();
		}
	}

	/**
	 * The secondary source of a card (sidechain.SignalSourcePanel): a {@link ThreeSliderCard}
	 * whose primary slider takes the default parameter, the tone (or decay) and pan sliders beside
	 * it.
	 */
	public static final class SecondarySection extends ThreeSliderCard {
		public SecondarySection(ScreenManager manager) {
			super(manager);
			useAlternate = true;
		}

		public final void setEffect(BaseEffect effect) {
			bindEffect(effect);
			updateVisibility();
		}
	}

	/**
	 * The timing row of a card, as the {@link FlagsCard} binds it: attack, hold and release of the
	 * effect (its getRelease, getThreshold and getRatio slots), each shown only when the effect has
	 * it; hidden when it has none of them. The gain is the expanded {@link Footer}'s.
	 */
	public static class Header extends SectionPanel {
		public Header(ScreenManager manager) {
			super(manager);
			addChild(attack);
			addChild(hold);
			addChild(release);
		}

		private final BarSlider attack = new BarSlider(screenMgr), hold = new BarSlider(screenMgr),
		                        release = new BarSlider(screenMgr);

		public final void bind(BaseEffect effect) {
			attack.attachSource(effect.getRelease());
			hold.attachSource(effect.getThreshold());
			release.attachSource(effect.getRatio());
			updateVisibility();
		}
	}

	/**
	 * The middle row of a card: the {@link ThreeSliderCard} sliders (attack, tone or decay, pan),
	 * hidden when the effect has none of them.
	 */
	public static class Body extends ThreeSliderCard {
		public Body(ScreenManager manager) {
			super(manager);
		}

		public final void bind(BaseEffect effect) {
			bindEffect(effect);
			updateVisibility();
		}
	}

	/**
	 * The level row of a gate card (channel15.ChannelSection): the {@link FaderCard} sliders
	 * (decay or attack, tone, pan; on a gate its range, ratio and threshold), hidden when the
	 * effect has none of them.
	 */
	public static class CompControl extends SectionPanel {
		public CompControl(ScreenManager manager) {
			super(manager);
			addChild(decay);
			addChild(tone);
			addChild(pan);
		}

		private final BarSlider decay = new BarSlider(screenMgr), tone = new BarSlider(screenMgr),
		                        pan = new BarSlider(screenMgr);

		public final void bind(BaseEffect effect) {
			Model model = effect.getDecay();
			decay.attachSource(model != null ? model : effect.getAttack());
			tone.attachSource(effect.getTone());
			pan.attachSource(effect.getPan());
			updateVisibility();
		}
	}

	/**
	 * The level row of a compressor card (channel15.DetectorSection): the {@link ThreeSliderCard}
	 * sliders (on a compressor its ratio, threshold and knee), hidden when the effect has none of
	 * them.
	 */
	public static class LinearControl extends ThreeSliderCard {
		public LinearControl(ScreenManager manager) {
			super(manager);
		}

		public final void bind(BaseEffect effect) {
			bindEffect(effect);
			updateVisibility();
		}
	}

	/** {@link ThreeSliderCard} bound by {@link #bind}; {@link #expanded} is its useAlternate. */
	public static class Footer extends ThreeSliderCard {
		public Footer(ScreenManager manager) {
			super(manager);
		}

		/** When set, the primary slider takes the default parameter instead of attack. */
		public boolean expanded;

		public final void bind(BaseEffect effect) {
			useAlternate = expanded;
			bindEffect(effect);
		}
	}

	/**
	 * The timing row at the head of a dynamics card (attack, hold and release of the effect): a
	 * {@link Header} under the name the channel dynamics views use.
	 */
	public static class CardHeader extends Header {
		public CardHeader(ScreenManager manager) {
			super(manager);
		}

		/** Shows the effect's attack, hold and release, hiding the row when it has none. */
		public void applyParams(BaseEffect effect) {
			bind(effect);
		}
	}
}
