/*
 * Builds the skin catalog and attaches a widget builder to each known entry key, so that a catalog
 * entry can construct a sample widget for a style record. The builders read the record's labels to
 * choose a state, such as enabled, and hand the remaining labels to applyClasses as style text.
 * The static slider, knob and button helpers can also be called directly.
 */
package blob.skin;

import blob.adapter2.DataAdapter;
import blob.anim.Button;
import blob.ek.LinearAxis;
import blob.binding3.MaxFloatProperty;
import blob.callback.TextListener;
import blob.channelstrip.ChannelStrip;
import blob.buttons.ActionDispatcher;
import blob.buttons.ColorBarButton;
import blob.buttons.ToggleButton;
import blob.devson.DevsonException;
import blob.dnscache.RecordCache;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.menu3.MenuEntry;
import blob.menu3.MenuItem;
import blob.meter5.LabelMeter;
import blob.meter5.PeakMeter;
import blob.mixer37.MixerBase;
import blob.percent.FaderView;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPaneY;
import blob.slider.FixedSplitSlider;
import blob.aec.BarSlider;
import blob.aec.ValueWidget;
import blob.ui.Metrics;
import blob.util.Action;
import blob.util.StringUtils;
import blob.widget.Indicator;
import blob.widget2.Label;
import blob.widget3.ActorGroup;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

/** Each method of this class creates a different type of Widget. */
public final class WidgetFactories {

	public static SkinCatalog create() throws
			DevsonException, IOException
	{
		final SkinCatalog registry = new SkinCatalog();
		// Must run before registerAll: bindById only sets builders on entries already in the list,
		// so binding on an empty catalog would set nothing.
		registry.load();
		registerAll(registry);
		return registry;
	}

	private static void registerAll(final SkinCatalog catalog)
	{
		// Built once and shared by the fader and knob builders below.
		final LinearAxis axis = new LinearAxis(0, 1f, 0.1f, "Value");

		catalog.bindById("bg", (screen, record) -> {
			final Button bg = new Button(screen);
			final boolean showDown = record.hasLabel("area");
			// With the area label, skip 1 drops the first label from the classes; e.g. labels
			// {area, pressed} yield the text "pressed".
			applyClasses(bg, record, showDown ? 1 : 0);
			return bg;
		});

		catalog.bindById("btn", (screen, record) -> {
			final boolean showDown = record.hasLabel("button");
			// The same rule, using the button label; createButton passes skip on to applyClasses.
			return createButton(screen, record, showDown ? 1 : 0);
		});

		catalog.bindById("scroll", (screen, record) -> {
			final ScrollPaneY scroll = new ScrollPaneY(screen);
			final String longText = "Scroll me";
			scroll.addChild(new Label(screen, longText));
			scroll.addChild(new Label(screen, longText));
			scroll.addChild(new Label(screen, longText));
			scroll.addChild(new Label(screen, longText));
			scroll.addChild(new Label(screen, longText));
			scroll.resetScene();

			// Runs on each resize: it restacks the scroll pane's children in a column layout, then
			// fits the pane itself to the panel's bounds.
			final CallbackWidget panel = new CallbackWidget(screen, e -> {
				final float width = e.boundsWidth;
				final float height = e.boundsHeight;

				final LinearLayout layout = new ColumnLayout(0, 10f);
				final Iterator iterator = scroll.iterator();
				while (iterator.hasNext())
					layout.addChild((Actor) iterator.next());
				layout.build().layout(e.originX, e.originY, width, 2.1474836E09F);

				scroll.layout(e.originX, e.originY, width, height);
			});
			panel.addChild(scroll);
			return panel;
		});

		catalog.bindById("nav", (screen, record) -> {
			final MenuEntry nav = new MenuEntry(screen, new MenuItem("Item"),
					"popup menu-item");
			// Only records that carry the enabled label get an active menu entry.
			if (record.hasLabel("enabled"))
			{   nav.setActive(true);
			}
			return nav;
		});

		catalog.bindById("indi", (screen, record) -> {
			final Indicator indi = new Indicator(screen, "I");
			indi.updateState(record.hasLabel("enabled"));
			return indi;
		});

		catalog.bindById("fader", (screen, record) -> {
			final FaderView fader = new FaderView(screen);
			applyClasses(fader, record, 1);
			fader.bindValue(DataAdapter.ofNumber(0f, axis));
			return fader;
		});

		catalog.bindById("chs", (screen, record) -> {
			final AssetRefs s = new AssetRefs(screen);
			final MixerBase mixer = s.sounds.console;
			final ActionDispatcher dispatch = new ActionDispatcher(s.sounds, s.sounds.session, screen);

			// Shows channel 0 of the console mixer; the strip is selected only when the record has
			// the enabled label.
			final ChannelStrip strip = new ChannelStrip(
					screen, s.sounds.menu, s.sounds.platform.userAppSettings, mixer.config, mixer, dispatch);
			strip.bindValue(mixer.channels[0], mixer, -1);
			final boolean enabled = record.hasLabel("enabled");
			strip.setSelected(enabled);
			return strip;
		});

		catalog.bindById("meter", (screen, record) -> {
			final AssetRefs s = new AssetRefs(screen);
			final MixerBase mixer = s.sounds.console;

			// two peak meters:
			final PeakMeter bar1 = new PeakMeter(screen, mixer);
			final MaxFloatProperty property1 = new MaxFloatProperty();
			bar1.setSource(property1);

			final PeakMeter bar2 = new PeakMeter(screen, mixer);
			final MaxFloatProperty property2 = new MaxFloatProperty();
			// Only the second bar's source is given a value, 1; the first keeps whatever its
			// property starts with.
			property2.setValue(1f);
			bar2.setSource(property2);

			final LabelMeter meter = new LabelMeter(screen, bar1);

			// layout:
			final ActorGroup panel = new CallbackWidget(screen, screen1 -> {
				final float margin = Metrics.spacing;
				final HorizontalLayout layout = new HorizontalLayout(0, margin);
				layout.addChild(bar1);
				layout.addChild(bar2);
				layout.addChild(meter);
				// Lays out bar1, bar2 and the label meter in a horizontal row in that order,
				// whatever order they were added to the panel in.
				layout.build().layout(screen1.originX, screen1.originY, screen1.boundsWidth, screen1.boundsHeight);
			});
			panel.addChild(meter);
			panel.addChild(bar1);
			panel.addChild(bar2);
			return panel;
		});

		catalog.bindById("slider", (screen, record) -> createSlider(screen, record));

		catalog.bindById("scbtn", (screen, record) -> new ColorBarButton(
				screen, "Side color"));

		catalog.bindById("lbl", (screen, record) -> {
			final Label label = new Label(screen, "Label text");
			applyClasses(label, record, 1);
			return label;
		});

		catalog.bindById("knob", (screen, record) -> {
			final BarSlider knob = new BarSlider(screen);
			// Unlike createKnob, this builder takes no styles from the record.
			knob.attachSource(DataAdapter.ofNumber(0.5f, axis));
			return knob;
		});
	}

	// ************************ Public Interface ************************

	public static Actor createSlider(final ScreenManager screen, final RecordCache.Record record)
	{
		final LinearAxis axis = new LinearAxis(0, 1f, 0.1f, "Value");
		final FixedSplitSlider slider = new FixedSplitSlider(screen);
		// Both casts, to ValueWidget and back to Actor, throw ClassCastException at run time if
		// the slider class is not both.
		final ValueWidget slider2 = (ValueWidget)slider;
		slider.onSelected(record);
		slider2.attachSource(DataAdapter.ofNumber(0.5f, axis));
		return (Actor) slider2;
	}

	public static BarSlider createKnob(final ScreenManager screen, final RecordCache.Record record)
	{
		final LinearAxis axis = new LinearAxis(0, 1f, 0.1f, "Value");
		final BarSlider knob = new BarSlider(screen);
		knob.setStyles(record);
		knob.attachSource(DataAdapter.ofNumber(0.5f, axis));
		return knob;
	}

	// ************************ Factory methods ************************

	public static ToggleButton createButton(final ScreenManager screen, final RecordCache.Record record, final int skip)
	{   final ToggleButton button =
					new ToggleButton(screen, "Button");
		applyClasses(button, record, skip);
		// The click listener does nothing, and the state is bound to a fixed false.
		button.onClickListener = p->{};
		button.bindState(DataAdapter.of(false));
		return button;
	}

	/**
	 * Sends the record's labels after the first skip of them, joined by spaces, to widgets that
	 * implement TextListener. Other widgets, and records with skip or fewer labels, are left as
	 * they are. E.g. labels {btn, button, hover} with skip 1 give "button hover".
	 */
	private static void applyClasses(final Actor widget, final RecordCache.Record record, final int skip)
	{
		if( ! (widget instanceof TextListener)) return;
		final String[] classes = record.labels;
		if (classes.length <= skip) return;
		final String text = StringUtils.join(" ", Arrays.asList(
				Arrays.copyOfRange(classes, skip, classes.length)));
		((TextListener) widget).onText(text);
	}

	/**
	 * A {@code Panel} with a callback. The callback will be called when
	 * the bounds of this widget change (a.k.a resize).
	 */
	static final class CallbackWidget extends ActorPanel {
		private final Action.Action1<CallbackWidget> callback;

		public CallbackWidget(final ScreenManager screen, final Action.Action1<CallbackWidget> callback)
		{
			super(screen);
			this.callback = callback;
		}

		/**
		 * The callback receives the widget itself, so it can read the new origin and bounds each
		 * time they change.
		 */
		@Override public final void onBoundsChanged()
		{   this.callback.exec(this);
		}
	}
}
