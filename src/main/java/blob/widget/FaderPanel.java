/*
 * Lays out a titled column of square ticks, one per boolean toggle in a track's groups, whose look
 * follows two models each. update asks the subclass for the toggles and for a matching second
 * model per index, then binds them into pooled ticks. It hides the panel when there are no
 * toggles. onBoundsChanged stacks the ticks with an extra gap after every four. FaderPair places
 * the main and source sections side by side.
 */
package blob.widget;

import blob.widget2.Label;
import blob.widget3.ActorPanel;
import blob.atlas.ControlPanel;
import blob.ui.Metrics;
import blob.abs.LinearLayout2;
import blob.base2.NotBinding;
import blob.dnscache.RecordCache;
import blob.scene5.Actor;
import blob.scene5.ActorPool;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.color.Colors;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.mixer13.MuteDcaGroups;

import java.util.List;

public abstract class FaderPanel extends ActorPanel {

	private final Label titleLabel;
	/** The panel's weights in its parent's linear layout: the gap and total weight it asks for. */
	protected final LinearLayout2 layout = new LinearLayout2(1);
	/**
	 * The factory runs only when the pool needs another tick, by which point the constructor has
	 * set the three colours it passes.
	 */
	ActorPool<TickFader> ticks = new ActorPool<>(() -> {
		TickFader tick = new TickFader(this.screenMgr, this.tickBrightColor,
				this.tickDarkColor, this.backgroundColor);
		addChild(tick);
		return tick;
	});
	private float tickBrightColor;
	private float tickDarkColor;
	private float backgroundColor;
	private int tickCount;

	public FaderPanel(ScreenManager context, String prefix) {
		super(context);

		RecordCache.Values table = this.tmpVector.styles.getValues("fader");
		this.tickBrightColor = Colors.pack(table.getFirstItem("tick-bright-color"));
		this.tickDarkColor = Colors.pack(table.getFirstItem("tick-dark-color"));
		this.backgroundColor = Colors.pack(
				this.tmpVector.styles.getValues("red enabled").getFirstItem("background-color"));

		this.titleLabel = new Label(context, prefix, 0, 1);
		this.titleLabel.setFontSize(ControlPanel.SIZE_MICRO);
		float rowHeight = this.titleLabel.displaySize;
		this.titleLabel.setPreferredHeight(rowHeight + Metrics.unit * 2.0F);
		addChild(this.titleLabel);

		this.layout.gap = -1.0F;
		this.layout.totalWeight = Metrics.unit * 10.0F;
	}

	public void update(Track selection, MixerBase<?> current) {
		// A missing groups object and an empty toggle array both hide the panel and leave the
		// ticks untouched.
		if (selection.groups == null) {
			setVisible(false);
			return;
		}
		Model<Boolean>[] data;
		if ((data = getChannelToggles(selection.groups)).length == 0) {
			setVisible(false);
			return;
		}
		this.tickCount = data.length;
		// Compared before acquiring, so a layout pass runs only when the pool's size differed from
		// the needed count.
		boolean addedNew = this.ticks.items.size() != data.length;
		List<TickFader> ticks = this.ticks.acquire(data.length);
		for (int i = 0; i < data.length; i++) {
			// Each bind moves the tick's listeners from its previous models to the new ones.
			ticks.get(i).bindInputs(data[i], getChannelToggle(current, i));
		}
		if (addedNew) {
			onBoundsChanged();
		}
		setVisible(true);
	}

	protected abstract Model<Boolean>[] getChannelToggles(MuteDcaGroups group);

	protected abstract Model<Boolean> getChannelToggle(MixerBase<?> mixer, int index);

	@Override
	public void onBoundsChanged() {

		float tickWeight = Metrics.unit;
		float rowWeight = Metrics.unit * 3.0F;

		// Number of extra gaps, one before each group of four after the first; 9 ticks gives 2.
		int rows = (this.tickCount - 1) / 4;
		float x = originX, y = originY, y_incr;

		this.titleLabel.layout(x, y, boundsWidth, this.titleLabel.getBytes().y);

		// Splits equally the height left after the title, the row gaps and one tickWeight per
		// tick. For example, with a unit of 1, height 200, title 20 and 9 ticks: (200 - 20 - 2*3 -
		// 9) / 9 = 18.33 per side.
		float side = (boundsHeight - this.titleLabel.boundsHeight
				- rows * rowWeight
				- this.tickCount * tickWeight) / this.tickCount;

		// Ticks stay square: a narrow panel shrinks them to its width, and otherwise they are
		// centred horizontally.
		if (boundsWidth < side) {
			side = boundsWidth;
		} else x += (boundsWidth * 0.5F) - (side * 0.5F);

		y_incr = y + this.titleLabel.boundsHeight;
		List<TickFader> faders = this.ticks.items;
        for (int i = 0; i < this.tickCount; i++) {
			// extra gap after every group of four
			if (i != 0 && i % 4 == 0) {
				y_incr += rowWeight;
			}
            faders.get(i).layout(x, y_incr, side, side);
            y_incr += side + tickWeight;
        }
	}

	public static final class MainFaderSection extends FaderPanel {

		public MainFaderSection(ScreenManager context) {
			super(context, "M");
		}

		@Override
		protected final Model<Boolean>[] getChannelToggles(MuteDcaGroups group) {
			return group.getMuteSources();
		}

		@Override
		protected final Model<Boolean> getChannelToggle(MixerBase<?> mixer, int index) {
			return mixer.muteGroups[index].muteSource;
		}
	}

	public static final class SourceFaderSection extends FaderPanel {

		private int sourceIndex;

		public SourceFaderSection(ScreenManager context) {
			super(context, "D");
		}

		@Override
		public final void update(Track selection, MixerBase<?> current) {
			// Must be set before super.update, which calls getChannelToggle with offsets from this
			// index.
			sourceIndex = current.model.primaryController.first;
			super.update(selection, current);
		}

		@Override
		protected final Model<Boolean>[] getChannelToggles(MuteDcaGroups group) {
			return group.getDcaSources();
		}

		/**
		 * Toggle i pairs with channel sourceIndex + i, whose main-mix mute output is wrapped in a
		 * NotBinding.
		 */
		@Override
		protected final Model<Boolean> getChannelToggle(MixerBase<?> mixer, int index) {
			Track source = mixer.channels[sourceIndex + index];
			return new NotBinding(source.mainMix.muteOutput);
		}
	}

	public static final class FaderPair extends ActorPanel {

		MainFaderSection mainFader = new MainFaderSection(this.screenMgr);
		SourceFaderSection directFader = new SourceFaderSection(this.screenMgr);

		public FaderPair(ScreenManager context) {
			super(context);
			addChild(this.mainFader);
			addChild(this.directFader);
		}

		/**
		 * Records each section's flag before updating, since update can hide or show a section,
		 * and re-runs the layout only when a compared flag differs.
		 */
		public final void updateState(Track selection, MixerBase<?> current) {
			boolean pOld = this.directFader.enabled;
			boolean sOld = this.mainFader.enabled;

			this.directFader.update(selection, current);
			this.mainFader.update(selection, current);

			if (pOld != this.directFader.enabled
					|| sOld != this.mainFader.isVisible()) {
				onBoundsChanged();
			}
		}

		@Override
		public final void onBoundsChanged() {
			// Hidden sections are left out of the layout, and each visible one gets weight 1.
			LinearLayout2 layout = new LinearLayout2(2);
			if (this.directFader.isVisible()) {
				layout.addWeightedChild(this.directFader, 1.0F);
			}
			if (this.mainFader.isVisible()) {
				layout.addWeightedChild(this.mainFader, 1.0F);
			}
			layout.build().layout(originX, originY, boundsWidth, boundsHeight);
		}
	}

	/**
	 * Ignores input. draw passes offsetY to the renderer before filling the bounds and offsetX
	 * before the border, whose line width is set to one unit on layout.
	 */
	static class FaderBase extends Actor {

		protected float offsetX;
		protected float offsetY;

		private float lineHeight;

		public FaderBase(ScreenManager context) {
			super(context);
		}

		@Override
		public void onBoundsChanged() {
			this.lineHeight = Metrics.unit;
		}

		@Override
		public final void draw(BatchRenderer renderer, float parentAlpha) {
			renderer.a(this.offsetY);
			renderer.a(this.pixelRegion, originX, originY, boundsWidth, boundsHeight);
			renderer.a(this.offsetX);
			drawBorder(renderer, originX, originY, boundsWidth, boundsHeight, this.lineHeight);
		}

		@Override
		public final boolean touchDown(float x, float y, int index) {
			return false;
		}

		@Override
		public final void touchDragged(float x, float y) {
		}

		@Override
		public final void touchUp(float x, float y, int index) {
		}

		@Override
		public void dispose() {
		}
	}

	static final class TickFader extends FaderBase implements DataListener {

		/**
		 * Packed style colours from the panel: tick-bright, tick-dark and background, in that
		 * order.
		 */
		private final float lowGain, midGain, highGain;
		private Model<Boolean> firstInput;
		private Model<Boolean> secondInput;

		public TickFader(ScreenManager context, float lowGain, float midGain, float highGain) {
			super(context);
			this.lowGain = lowGain;
			this.midGain = midGain;
			this.highGain = highGain;
		}

		/**
		 * Moves this tick's listeners from the previous pair of models to the new pair, and
		 * recomputes at once; the old pair is released only when one was bound.
		 */
		public final void bindInputs(Model<Boolean> buttonDown, Model<Boolean> buttonUp) {
			if (this.secondInput != null) {
				this.firstInput.removeListener(this);
				this.secondInput.removeListener(this);
			}
			this.firstInput = buttonDown;
			this.secondInput = buttonUp;
			this.firstInput.addListener(this);
			this.secondInput.addListener(this);
			updateGain();
		}

		@Override
		public final void dispose() {
			if (this.secondInput != null) {
				this.firstInput.removeListener(this);
				this.secondInput.removeListener(this);
			}
		}

		/**
		 * Both on: highGain for fill and border. Only the first: lowGain for both. Only the
		 * second: fill value 0 with a highGain border. Neither: fill 0 with a midGain border.
		 */
		private void updateGain() {
			if (this.firstInput.getValue()) {
				if (this.secondInput.getValue()) {
					this.offsetY = this.highGain;
					this.offsetX = this.highGain;
					return;
				}
				this.offsetY = this.lowGain;
				this.offsetX = this.lowGain;
				return;
			}
			this.offsetY = 0.0F;
			if (this.secondInput.getValue()) {
				this.offsetX = this.highGain;
				return;
			}
			this.offsetX = this.midGain;
		}

		@Override
		public final void dataChanged(Object src, Object value) {
			Boolean _old = (Boolean) src;
			updateGain();
		}
	}
}
