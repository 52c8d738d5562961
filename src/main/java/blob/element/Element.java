package blob.element;

import blob.cell.Cell;
import blob.widget3.ActorPanel;
import blob.devson.JsonObject;
import blob.factory6.BaseComponent;
import blob.geom.Size;
import blob.geom.Vector2;
import blob.mixservice.ServiceContext;
import blob.settings5.SettingsList;
import blob.screen2.ScreenManager;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.text3.TextTriple;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom-layout control described by its action slots, sizes and view: the panel elements (label,
 * knob, meter, slider, image, layer select) on top of {@link Cell}, which places them on the page
 * and keeps their config. Sizes are given as {@link Size}s and the view is made with the screen's
 * {@link AssetRefs}.
 */
public abstract class Element extends Cell {
	/** The session the element works in; set by attach. */
	protected ServiceContext engine;

	public Element(TextTriple definition) {
		super(definition);
	}

	@Override
	public void attach(ServiceContext context) {
		super.attach(context);
		this.engine = context;
	}

	/** The sizes the element can take, in pixels; the first is the default. */
	public Size[] getSizes() {
		return new Size[] { new Size(Metrics.unitWidth, Metrics.unitHeight) };
	}

	/** The element's sizes as the page reads them. */
	@Override
	public Vector2[] getSlotSizes() {
		Size[] sizes = getSizes();
		Vector2[] result = new Vector2[sizes.length];
		for (int i = 0; i < sizes.length; i++) {
			result[i] = new Vector2(sizes[i].width, sizes[i].height);
		}
		return result;
	}

	/** Orientation the element is made for: 0 both, 1 landscape only, 2 portrait only. */
	public int getOrientation() {
		return orientation;
	}

	/**
	 * The element's properties panel: a general section with the label; subclasses add their
	 * sections to the list.
	 */
	public SettingsGroup createProperties(JsonObject config) {
		SettingsGroup panel = new SettingsGroup();
		SettingsList general = new SettingsList(definition.second);
		general.add(SettingBuilder.textInput("Label").bind("label", config));
		panel.add(general);
		return panel;
	}

	@Override
	public final SettingsGroup buildSettingsPanel(JsonObject config) {
		return createProperties(config);
	}

	/**
	 * The files the element's config refers to, as paths inside the page's assets; an element
	 * names none unless it overrides this.
	 */
	public List<String> getAssetPaths() {
		return new ArrayList<>();
	}

	/** The view that shows the element; editor is true while the page is being edited. */
	public abstract ElementView createView(ScreenManager screen, boolean editor, AssetRefs assets);

	@Override
	public final ActorPanel createView(ScreenManager screen, boolean runtime, BaseComponent parent) {
		return createView(screen, runtime, new AssetRefs(screen));
	}
}
