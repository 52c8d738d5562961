/*
 * Declares an image element that stores one image name under the "img" key and shows it as a
 * widget, together with the settings editor used to choose that image. readConfig derives a
 * resolved path that createView uses, while writeConfig saves only the raw name. In the settings
 * panel, ImageProperty binds the "img" value to an ImageSourcePanel, whose ImageListAdapter
 * drop-down lists the available entries and keeps its selection in step with that value model.
 * Opening the drop-down shows an ImagePicker popup with tabs for user and built-in images, built
 * from ImageItem tiles that load lazily and can be deleted.
 */
package blob.panel;

import blob.element.LayoutItem;
import blob.pref.StringPref;
import blob.clickable.ClickableWidget;
import blob.devson.JsonObject;
import blob.popup.AbstractPopup;
import blob.popup.MessageDialog;
import blob.element.Element;
import blob.cell.CellView;
import blob.events.EventDispatcher;
import blob.geom.Size;
import blob.atlas.ImageCache;
import blob.atlas.ImageEntry;
import blob.atlas.PathPrefix;
import blob.abs.DockLayout;
import blob.abs.ColumnLayout;
import blob.abs.FlowLayout;
import blob.abs.BaseLayout;
import blob.abs.LinearLayout;
import blob.abs.HorizontalLayout;
import blob.anim.Timer;
import blob.menu3.MenuItem;
import blob.data.Values;
import blob.option.Option;
import blob.choice.Holder;
import blob.image.Widget;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsList;
import blob.settings5.SettingsGroup;
import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.widget3.AssetRefs;
import blob.factory6.BaseComponent;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.selectors.ChoiceBase;
import blob.text3.TextTriple;
import blob.ui.tabs.TabItem;
import blob.ui.tabs.TabBar;
import blob.widgets.TextLabel;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.ui.ItemClickListener;
import blob.util.ArrayUtils;
import blob.model3.Model;
import blob.model3.DataListener;
import blob.screen2.ScreenManager;
import blob.widget3.ActorPanel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ImageElement extends Element {

	/**
	 * imageName is the value as stored in the config; resolvedPath is the same value with
	 * PathPrefix applied when it is needed, and only resolvedPath reaches the widget.
	 */
	private String imageName = "", resolvedPath = "";

	public ImageElement(TextTriple textTriple) {
		super(textTriple);
	}

	@Override
	public void readConfig(JsonObject config) {
		super.readConfig(config);
		imageName = config.getString("img", "");
		resolvedPath = imageName;
		// A prefix is added only for a non-empty image file name that lacks one, so "pic.png"
		// becomes PathPrefix.addPrefix("pic.png"), an already prefixed name is left as is, and ""
		// stays "".
		if (!imageName.isEmpty() && ImageCache.isImageFile(imageName) && !PathPrefix.hasPrefix(imageName))
			resolvedPath = PathPrefix.addPrefix(imageName);
	}

	@Override
	public JsonObject writeConfig() {
		JsonObject config = super.writeConfig();
		// Writes the raw name and not resolvedPath, so reading and writing the config again does
		// not add the prefix to the stored value.
		config.putString("img", imageName);
		return config;
	}

	@Override
	public CellView createView(ScreenManager screenManager, boolean editor, BaseComponent level) {
		return new CellView<>(screenManager, this, new Widget(screenManager, resolvedPath));
	}

	@Override
	public SettingsGroup buildSettingsPanel(JsonObject config) {
		SettingsGroup properties = super.buildSettingsPanel(config);

		SettingsList cat = new SettingsList("Image");
		cat.add(new ImageProperty().bind("img", config));
		properties.add(cat);

		return properties;
	}

	@Override
	public Size[] getSizes() {
		// One default size, a square of 120 units per side.
		return new Size[] { new Size(Metrics.unit * 120, Metrics.unit * 120) };
	}

	@Override
	public List<String> getAssetPaths() {
		// Only a name stored with the prefix yields an asset path, such as "images/" plus the
		// stripped name; a name that got its prefix only in resolvedPath falls through to the base
		// class.
		if (!imageName.isEmpty() && PathPrefix.hasPrefix(imageName))
			return Collections.singletonList("images/" + PathPrefix.stripPrefix(imageName));

		return super.getAssetPaths();
	}

	static final class ImageProperty extends SettingBuilder<String> {

		@Override
		public SettingBuilder<String> bind(String name, JsonObject config) {
			// The StringPref reads and writes the named config key with "" as its default, and
			// becomes the model handed to the panel in createView.
			converter = new StringPref(name, config, "");
			return this;
		}

		@Override
		public Actor createView(ScreenManager screenManager) {
			ImageSourcePanel panel = new ImageSourcePanel(screenManager);
			panel.setImageListener(converter);
			return panel;
		}

	}

	public static final class ImageSourcePanel extends ActorPanel implements EventDispatcher.Callback {

		/**
		 * The same adapter is added as a child in the constructor and placed again by createScene.
		 */
		private final ImageListAdapter adapter = new ImageListAdapter(screenMgr);
		private EventDispatcher events;
		private Model<String> valueModel;

		public ImageSourcePanel(ScreenManager screenManager) {
			super(screenManager);
			addChild(adapter);
		}

		public void setImageListener(Model<String> value) {
			valueModel = value;
			events = new AssetRefs(screenMgr).sounds.router;
			// Registers this panel for event 11 with the shared router; notifyAdded handles that
			// event.
			events.notifyRemovedCallback(11, this);
			// Fills the list only once the model is known, because setItems attaches its listener
			// to valueModel.
			reloadImages();
		}

		@Override
		public void dispose() {
			super.dispose();
			// Calls the router again with the same event id and this panel once the panel is
			// disposed; events is set only by setImageListener, so that must run before dispose.
			events.notifyAddedCallback(11, this);
		}

		@Override
		public LayoutItem createScene() {
			adapter.setPreferredSize(Metrics.cellWidth * 3,  Metrics.cellHeight * 2.5f);
			LinearLayout layout = new HorizontalLayout(0, Metrics.gap);
			layout.addChild(adapter);
			return layout.build();
		}

		@Override
		public void notifyAdded(int event, Object param1, Object param2) {
			if (event == 11) {
				// The list is rebuilt before the new value is set, so the model's listener can
				// find the new file's entry when it searches by path.
				reloadImages();
				File file = (File)param1;
				// The file name from param1 is stored with the prefix, and param2 is passed along
				// as the source of the change.
				valueModel.setValue(PathPrefix.addPrefix(file.getName()), param2);
			}
		}

		/** Reloads the user and built-in images into the list. */
		private void reloadImages() {
			try {
				if (false) {
					throw (IOException) null;
				}
				// The list returned by listImages is changed in place by addAll and add, so it has
				// to be mutable.
				List<ImageEntry> imgs = screenMgr.game.getCanvas().layer.listImages();
				imgs.addAll(screenMgr.game.getCanvas().atlas.channelEntries());
				// Index 0 is always a locked "None" entry whose path is the bare prefix.
				imgs.add(0, new ImageEntry("None", PathPrefix.PREFIX, true));

				// Disposing the adapter first detaches its listener from the model and closes any
				// open picker, so the next setItems does not register the listener a second time.
				adapter.dispose();
				adapter.setItems(valueModel, imgs);
			} catch (IOException e) {}
		}

	}

	/** Drop-down listing the available images. */
	final static class ImageListAdapter extends ChoiceBase<TextLabel> {

		List<ImageEntry> images;
		Model<String> valueModel;
		private ImagePicker picker;
		/**
		 * Selects the first entry whose path equals the model value, using Objects.equals so a
		 * null value is handled; when no entry matches, the current selection stays unchanged.
		 */
		private final DataListener<String> selectionListener = (v, event) -> {
			for (int i = 0; i < images.size(); ++i) {
				ImageEntry info = images.get(i);
				if (Objects.equals(info.path, v)) {
					selectItem(i);
					break;
				}
			}
		};

		public ImageListAdapter(ScreenManager screenManager) {
			super(screenManager, "", new TextLabel(screenManager, PathPrefix.PREFIX, ""));
			TextLabel v = wrapped;
			// The label starts unlocked until an entry is selected.
			v.applyValue(false);
		}

		public void setItems(Model<String> valueModel, List<ImageEntry> images) {
			this.valueModel = valueModel;
			this.images = images;
			items = new Option[images.size()];

			for (int i = 0; i < items.length; ++i) {
				ImageEntry info = images.get(i);
				items[i] = Option.of(info.name); // image name as option text
			}

			// The listener is attached and then called once by hand with the current value, so the
			// drop-down shows the stored image right away and not only after the next change.
			valueModel.addListener(selectionListener);
			selectionListener.dataChanged(valueModel.getValue(), null);
		}

		@Override
		public void onItemPicked(int index) {
			super.onItemPicked(index);
			ImageEntry info = images.get(index);
			// Writing the picked path to the model with this as the source fires
			// selectionListener, which selects the same index again.
			valueModel.setValue(info.path, this);
		}

		@Override
		public Holder<String> selectItem(int index) {
			Holder<String> item = super.selectItem(index);

			ImageEntry info = images.get(index);
			TextLabel v = wrapped;
			// The label shows the entry's path rather than its name, and is locked for built-in
			// entries.
			v.setText(info.path);
			v.applyValue(info.locked);

			return item;
		}

		@Override
		public void dispose() {
			super.dispose();
			// valueModel is still null when setItems was never called.
			if (valueModel != null)
				valueModel.removeListener(selectionListener);

			if (picker != null)
				picker.dismiss();
		}

		@Override
		public void showDialog(int viewIndex) {
			// The delete callback gets the entry's position in the full list, which matches its
			// index in items; removing from both lists keeps them parallel.
			picker = new ImagePicker(screenMgr, images, viewIndex, this::onItemPicked, (position, file) -> {
				items = ArrayUtils.removeAt(items, position);
				images.remove(file);
				// If the deleted image was the current value, the value becomes "" when no entries
				// remain, and otherwise the first entry, the "None" item, is picked.
				if (file.path.equals(valueModel.getValue())) {
					if (items.length == 0) // no more images
						valueModel.setValue("", this);
					else onItemPicked(0); // select first item
				}
			});
			// Clearing the field on dismiss stops dispose from dismissing a popup that is already
			// closed.
			picker.setListener(v -> picker = null); // forget the picker once dismissed
			picker.show();
		}

	}

	public static final class ImagePicker extends AbstractPopup implements ClickListener, ItemClickListener, ScrollPane.VisibilityListener {

		/**
		 * The value 0 shows the User tab and 1 the Built-in tab; the listener below maps 1 to
		 * locked entries.
		 */
		private final Model<Integer> filterModel = Values.create(0);
		private final TabBar tabBar = new TabBar(screenMgr, new TabItem[] { new TabItem(0, "User"), new TabItem(1, "Built-in") });
		/**
		 * filtered holds the entries shown on the current tab, and itemViews holds their tiles in
		 * the same order.
		 */
		private final List<ImageEntry> filtered = new ArrayList<>();
		private final List<ImageItem> itemViews = new ArrayList<>();
		private final List<ImageEntry> images;
		private final ClickListener clickListener;
		private final ItemClickListener<ImageEntry> itemListener;
		private int selectedIndex = -1;
		private final ScrollPane scrollPane = new ScrollPaneY(screenMgr) {

			@Override
			public void onBoundsChanged() {
				 // Each change to the scroll pane's bounds builds a new flow of the current tiles
				 // and lays it out at the pane's origin and width.
				 ImagePicker.this.buildLayout().setBounds(originX, originY, boundsWidth, 2.1474836E9f);
				 super.onBoundsChanged();
			}

		};

		public ImagePicker(ScreenManager screenManager, List<ImageEntry> imgs, int selected, ClickListener listener, ItemClickListener<ImageEntry> itemListener) {
			super(screenManager);
			setTitle("Image Selection");
			images = imgs;
			this.itemListener = itemListener;
			this.clickListener = listener;
			tabBar.setSelectionModel(filterModel);
			filterModel.addListener((value, event) -> {
				if (value == 0) // user images
					reloadItems(false);
				else reloadItems(true);
			});
			scrollPane.visibilityListener = this;
			addChild(scrollPane);
			addChild(tabBar);

			// The selected index refers to the full list; the tab is chosen from the entry's
			// locked flag, and the entry is then searched for by identity among the entries of
			// that tab.
			if (selected < imgs.size()) {
				ImageEntry selectedImg = imgs.get(selected);
				filterModel.setValue(selectedImg.locked ? 1 : 0, this);
				for (int i = 0; i < filtered.size(); ++i) {
					if (filtered.get(i) == selectedImg) {
						itemViews.get(i).tile.setSelected(true);
						// The scroll waits for the first layoutContent because the pane has no
						// size yet.
						selectedIndex = i; // scrolled to on the first layout
						break;
					}
				}
			}
		}

		private void reloadItems(boolean builtIn) {
			itemViews.clear();
			scrollPane.clearSelection();
			filtered.clear();

			for (int i = 0; i < images.size(); ++i) {
				ImageEntry info = images.get(i);
				if (builtIn == info.locked) {
					filtered.add(info);
					// The tile keeps i, its index in the full list and not in filtered, so clicks
					// and deletions report positions that match the adapter's lists.
					ImageItem item = new ImageItem(screenMgr, info, i, this, this);
					scrollPane.addChild(item);
					itemViews.add(item);
				}
			}

			// Relayout happens only after the popup has a width; before that, the first layout
			// places the tiles.
			if (boundsWidth > 0) onBoundsChanged(); // layout items
		}

		@Override
		public void onShow(Actor item) {
			((ImageItem)item).loader.restart();
		}

		@Override
		public void onHide(Actor item) {
			((ImageItem)item).unload();
		}

		@Override
		public void fillMenu(MenuItem options) {
			options.addItem(0, "Add", "new", 0);
		}

		@Override
		public void menuItemSelected(int item, Actor view) {
			// Menu item 0, the "Add" entry, hands control to the launcher's attach flow.
			if (item == 0)
				screenMgr.game.launcher.onAttach(screenMgr);
		}

		@Override
		public float measureMinHeight(float preferredWidth) {
			// A fixed minimum height of 3.1 times three cell widths, whatever the preferred width.
			return (Metrics.cellWidth * 3) * 3.1f;
		}

		/** Returns the preferred height of this layout. */
		@Override
		public float contentHeightFor(float preferredWidth, float preferredHeight) {
			FlowLayout layout = buildLayout();
			BaseLayout base = layout;
			// Splitting into rows at the given width fixes the row heights, which the flow's
			// preferred height then reflects; the total adds five gaps and the tab bar's height.
			layout.splitIntoRows(preferredWidth); // calculate item row heights
			return base.getPreferredSize().y + Metrics.gap * 5 + this.tabBar.getPreferredSize().y;
		}

		private FlowLayout buildLayout() {
			// A new flow is built from the current tiles on each call, so no layout state is kept
			// between calls.
			FlowLayout layout = new FlowLayout(2);

			for (Actor view : itemViews)
				layout.addChild(view);

			layout.build(); // finish flow
			return layout;
		}

		@Override
		public void layoutContent(float x, float y, float width, float height) {
			DockLayout layout = new DockLayout(Metrics.gap);
			layout.setTop(tabBar);
			layout.center = scrollPane;
			layout.build().setBounds(x, y, width, height);

			// Only the first layout after construction scrolls to the preselected tile; resetting
			// to -1 keeps later layouts from scrolling back.
			if (selectedIndex != -1) { // must wait until the first layout
				scrollPane.scrollToIndex(selectedIndex);
				selectedIndex = -1;
			}
		}

		@Override
		public void onClick(int position) {
			// The position is the full-list index, which the adapter takes as a picked item; focus
			// then returns to the popup.
			clickListener.onClick(position);
			requestFocus();
		}

		// an image was deleted
		@Override
		public void onClick(int id, Object param) {
			ImageEntry img = (ImageEntry)param;
			// The adapter is told first so that its lists shrink before the tiles are renumbered.
			itemListener.onClick(id, img);

			for (ImageItem item : itemViews) {
				if (item.tile.clickIndex == id) {
					itemViews.remove(item);
					scrollPane.removeChild(item);
					break;
				}
			}
			for (ImageItem item : itemViews) {
				// Tiles after the deleted one move down by one to stay in step with the shortened
				// list; deleting index 3 turns the indices 4 and 5 into 3 and 4.
				if (item.tile.clickIndex > id) item.tile.clickIndex--;
			}

			onBoundsChanged();
		}

	}

	static final class ImageItem extends ActorPanel implements ClickListener {

		private final ImageEntry image;
		private final ItemClickListener<ImageEntry> listener;
		/**
		 * The timer is cancelled in the constructor, so loading starts only when the picker
		 * restarts it as the tile becomes visible.
		 */
		final Timer loader = new Timer(this::loadImage, 250, 250);
		private final ClickableWidget<Widget> deleteButton = new ClickableWidget<>(screenMgr, new Widget(screenMgr, "trash"), 0);
		final TextLabel tile;

		public ImageItem(ScreenManager screenManager, ImageEntry img, int index, ImagePicker picker, ImagePicker selectionListener) {
			super(screenManager);
			image = img;
			listener = selectionListener;
			deleteButton.clickListener = this;
			loader.cancel();

			// Locked entries are the built-in ones, and their delete button is hidden.
			if (img.locked) // disable deletion
				deleteButton.setVisible(false);

			tile = new TextLabel(screenManager, (String) null, img.name);
			TextLabel myView = tile;
			myView.view.alignment = 3;
			myView.applyValue(img.locked);
			myView.setPreferredSize(Metrics.cellWidth * 3, Metrics.cellHeight * 4);
			// clickIndex is the tile's position in the full image list, and ImagePicker lowers it
			// after each earlier deletion.
			myView.clickIndex = index; // track item's position
			myView.onClickListener = picker; // report clicks

			addChild(myView);
			addChild(deleteButton);
		}

		@Override
		public LayoutItem createScene() {
			LinearLayout layout = new ColumnLayout(0, Metrics.gap);
			layout.addChild(tile); // image view
			deleteButton.setPreferredSize(Metrics.unit * 20, Metrics.unit * 20);
			layout.addChild(deleteButton);
			return layout.build();
		}

		/**
		 * Deletion asks for confirmation; the "Yes" action removes the image from the canvas layer
		 * and then reports the tile's clickIndex as read at that moment, so renumbering from
		 * earlier deletions is taken into account.
		 */
		@Override
		public void onClick(int id) {
			// delete image
			MessageDialog buttons = new MessageDialog(screenMgr, "Delete image?");
			buttons.setMessage("Delete image " + image.name + "?").setNegativeButton("No", null).setPositiveButton("Yes", v -> {
				try {
					screenMgr.game.getCanvas().layer.removeImage(image);
				} catch (IOException e) {}
				listener.onClick(tile.clickIndex, image);
			}).show();
		}

		@Override
		public void draw(BatchRenderer batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			// The load timer is drawn into the tile's pixel region on each frame.
			loader.draw(batch, pixelRegion);
		}

		private void loadImage() {
			tile.view.setLookup(image.path);
		}

		public void unload() {
			// Clearing the lookup and cancelling the timer releases the image and stops a pending
			// load from setting it again once the tile is hidden.
			tile.view.setLookup((String) null);
			loader.cancel();
		}

	}

}
