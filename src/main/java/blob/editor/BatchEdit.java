/*
 * Builds a popup for editing one named parameter across many tracks at once. For every channel,
 * each enabled track whose host has a node at the given path adds an Item that holds that node's
 * default binding and a link flag starting at false. Items are grouped per channel into panels
 * inside a scroll pane, with a jump selector on the left whose entries line up with the groups by
 * index. One EditorFactory creates every editor; it is chosen from the first binding whose value
 * is a Boolean, Float or Integer. The All and None menu entries set every link flag, and a
 * BindingSelector over all items is refreshed when the panel is disposed.
 */
package blob.editor;

import blob.widget3.ActorPanel;
import blob.chain.BindingSelector;
import blob.buttons.ToggleButton;
import blob.mixer14.Channel;
import blob.adapter2.DataAdapter;
import blob.base2.DelegatingBinding;
import blob.widget2.Indicator;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.abs.VerticalFlowLayout;
import blob.menu3.MenuItem;
import blob.menu5.MenuContainer;
import blob.meta.Meta;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mixer34.Node2;
import blob.mixer34.RootNode;
import blob.setup3.DelayPage;
import blob.containers.Panel;
import blob.atlas.PathPrefix;
import blob.popup.AbstractPopup;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.scroll.BasicScrollPane;
import blob.scroll.ScrollPaneY;
import blob.selectors.SignalBase;
import blob.aec.BarSlider;
import blob.scene5.Actor;
import blob.widgets.TextLabel;
import blob.track.Track;
import blob.ui.Metrics;
import blob.util.CollectionUtils;
import blob.util.StringUtils;
import blob.anim.Button;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class BatchEdit extends AbstractPopup {
	private final BatchState<?> state;

	public BatchEdit(ScreenManager c, String title, MixerBase<?> m) {
		super(c);

		state = new BatchState<>(c, title, m);
		// state.title is read after the BatchState constructor has replaced the path with the
		// joined display names of the first matching node's path, so the header shows readable
		// names; it is null when no track had that node.
		setTitle("Batch edit: " + state.title);
		addChild(state);
	}

	static final class BatchState<T> extends ActorPanel {
		/**
		 * Scroll pane that receives the actors of every group; the jump selector scrolls inside
		 * it.
		 */
		private final ScrollPaneY container = new BasicScrollPane(screenMgr);
		/**
		 * Filled in channel order alongside selectorItems, so index i of the selector always names
		 * the channel of groups.get(i).
		 */
		private final List<Group<T>> groups = new ArrayList<>();
		private final List<Item<T>> items;
		private final BindingSelector<T> valueList;
		private final DelayPage.JumpView selector;
		private final MenuContainer wiring;
		public String title;

		public BatchState(ScreenManager c, String title, MixerBase<?> proj) {
			super(c);
			wiring = new MenuContainer(screenMgr, container);
			addChild(container);
			this.title = title;

			// Stays null until a binding yields a factory; from then on the same factory serves
			// every later track and channel.
			EditorFactory<?> d = null;
			List<Channel> channels = proj.model.allChannels();
			Map<Channel, List<Track>> getGroups = proj.model.groupByChannel(Arrays.asList(proj.channels));

			String lastName = null;
			List<Channel> selectorItems = new ArrayList<>();

			List<Item<T>> items = new ArrayList<>();

			for (Channel c2 : channels) {
				List<Track> track = getGroups.get(c2);

				List<Item<T>> collectedItems = new ArrayList<>();

				// A track is skipped when it is disabled, when its host has no child at the path,
				// or when that child has no default binding. It is also skipped while no factory
				// exists yet and its value is not Boolean, Float or Integer.
				for (Iterator<Track> it = track.iterator(); it.hasNext(); ) {
					Track t = it.next();
					if (!t.isEnabled()) continue;

					Node2 con = t.host.findChild(title);
					if (con == null) continue;

					// Taken from the first enabled track that has the node, even if that track's
					// binding is skipped afterwards.
					if (lastName == null)
						lastName = joinNames(t.host, title);

					Model<?> depend = con.getDefaultBinding();
					if (depend == null) continue;

					if (d == null)
						d = EditorFactory.forValue(depend);
					if (d == null) continue;

					// The link flag starts false, so no item is marked for writing until the user
					// or a menu command sets it.
					collectedItems.add(new Item<>(con, depend, t, DataAdapter.of(Boolean.FALSE)));
				}

				// Channels with no usable track get neither a group nor a selector entry, which
				// keeps the two lists aligned.
				if (!collectedItems.isEmpty()) {
					selectorItems.add(c2);

					// Unchecked cast: the one factory found above is reused for every group.
					Group<T> group = new Group<>(c, collectedItems, c2, (EditorFactory<T>) d, wiring);
					groups.add(group);
					for (Actor d2 : group.children)
						container.addChild(d2);

					items.addAll(collectedItems);
				}
			}

			this.title = lastName;
			this.items = items;
			valueList = new BindingSelector<>(items);
			List<String> selectorTexts = CollectionUtils.mapAll(selectorItems, c3 -> c3.name);
			// The first callback only scrolls to the group's second child; the second also flips
			// the link flags of that channel's items. Both use the selector index directly as an
			// index into groups and selectorItems.
			selector = new DelayPage.JumpView(c,
					selectorTexts,
					i -> container.scrollToActor(groups.get(i).getChild(1)),
					i -> {
						container.scrollToActor(groups.get(i).getChild(1));
						create(selectorItems.get(i));
					});
			selector.jumpButton.setText("Jump / select");
			addChild(selector);
		}

		public final void setAllValues(boolean set) {
			for (Item<?> e : items)
				e.enabled.setValue(set, this);
		}

		// Toggles the link state of every item that belongs to the given channel
		private void create(Channel id) {
			// Each flag is flipped on its own rather than set to one value, so a channel with
			// flags true and false ends with false and true; owners are matched by reference.
			for (Item<?> e : items)
				if (e.source != null && e.source.route.owner == id)
					e.enabled.setValue(!e.enabled.getValue(), this);
		}

		/**
		 * Resolves every node along the path and joins their display names with single spaces;
		 * nodes shown as EQ and Gain give EQ Gain.
		 */
		private static String joinNames(RootNode con, String path) {
			List<Node2> l = con.getChildrenByPath(path);
			return StringUtils.join(" ", CollectionUtils.mapAll(l, Node2::getDisplayName));
		}

		@Override
		public final void dispose() {
			super.dispose();
			// Refresh runs only after super.dispose has finished.
			if (valueList != null)
				valueList.refresh();
		}

		@Override
		public final void onBoundsChanged() {
			// Fixed bottom padding of 50 scaled units below the flow of group panels.
			float w = 50 * Metrics.scale;

			// The selector is given the full bounds before it is docked on the left.
			selector.boundsWidth = boundsWidth;
			selector.boundsHeight = boundsHeight;

			DockLayout d = layoutSelector()
					.createDirectional(Metrics.gap, false);
			d.setLeft(selector);

			VerticalFlowLayout cLay = new VerticalFlowLayout();
			for (Actor d1 : groups)
				cLay.addChild(d1);
			PaddedNode padded = new PaddedNode(cLay).setMargins(0);
			padded.bottom = w;
			// The center pairs the padded flow of group panels with the scroll container.
			d.center = new PairLayout(padded.build(), container);
			d.build().layout(originX, originY, boundsWidth, boundsHeight);
		}
	}

	/**
	 * Base editor with three parts: a header label showing the track's name and color, a column
	 * holding the control from createControl and the link widget, and the gap button as footer.
	 * Subclasses bind their own control first and then call super.bind.
	 */
	public abstract static class ParamEditor<T> extends ActorPanel {
		private final Indicator label = new Indicator(screenMgr, "");
		private final TextLabel linkWidget = new TextLabel(screenMgr, "link", "");
		private final Button gap = new Button(screenMgr);

		ParamEditor(ScreenManager context1) {
			super(context1);
			// The link widget's view starts hidden.
			linkWidget.view.setVisible(false);
			addChild(gap);
			addChild(label);
			addChild(linkWidget);
		}

		/**
		 * Reads the source track's config, so p.source must be non-null; the link widget is tied
		 * to the item's enabled flag.
		 */
		public void bind(Item<T> p) {
			label.setText(p.source.config.nameValue.getText());
			label.setBinding(p.source.config.color);
			linkWidget.bind(p.enabled);
		}

		@Override
		public final LayoutItem createScene() {
			LinearLayout lay = new ColumnLayout(0, Metrics.gap);
			lay.addChild(createControl());
			// The link widget is a square of 30 scaled units below the control.
			linkWidget.setPreferredSize(30 * Metrics.scale, 30 * Metrics.scale);
			lay.addChild(linkWidget);
			return new HeaderFooterLayout(label, gap, lay.build()).build();
		}

		protected abstract Actor createControl();
	}

	/**
	 * Panel titled with the channel's name, holding one entry per item.
	 */
	static final class Group<T> extends Panel {
		public final List<ToggleButton> toggles = new ArrayList<>();

		public Group(ScreenManager c, List<Item<T>> list, Channel k, EditorFactory<T> d, MenuContainer wiring) {
			super(c, k.name, false);

			this.spacing = 4 * Metrics.gap;

			for (Item<T> e : list) {
				ParamEditor<T> editor = d.create(c);
				// createControl returns the editor's own control field, so binding afterwards
				// still reaches the same actor.
				Actor editorObj = editor.createControl();
				editor.bind(e);

				// Toggle controls are registered with the shared MenuContainer and wrapped in an
				// ObservingToggle, which is added in place of the editor; any other control adds
				// the editor itself.
				if (editorObj instanceof ToggleButton) {
					ToggleButton tb = (ToggleButton) editorObj;
					this.toggles.add(tb);
					wiring.bind(tb);
					MenuContainer.ObservingToggle mtb = new MenuContainer.ObservingToggle<>(c, editor, tb::getStateValue);
					wiring.addListener(mtb);
					addChild(mtb);
				} else {
					addChild(editor);
				}
			}
		}
	}

	@Override
	public final void fillMenu(MenuItem h) {
		// Ids 0 and 1 are the ones menuItemSelected maps to setting all link flags on or off.
		h.addItem(0, "All", PathPrefix.PREFIX, 0);
		h.addItem(1, "None", PathPrefix.PREFIX, 0);
	}

	@Override
	public final void menuItemSelected(int id, Actor src) {
		// Super handling runs first; any id other than 0 or 1 gets only that.
		super.menuItemSelected(id, src);

		if (id == 0)
			state.setAllValues(true);
		else if (id == 1)
			state.setAllValues(false);
	}

	@Override
	public final float contentWidthFor(float availW) {
		// Takes 90 percent of the available width, e.g. 900 of 1000.
		return availW * 0.9f;
	}

	@Override
	public final float contentHeightFor(float scrX, float scrY) {
		// Takes 80 percent of the screen height, e.g. 800 of 1000.
		return scrY * 0.8f;
	}

	@Override
	public final void layoutContent(float x, float y, float w, float h) {
		state.layout(x, y, w, h);
	}

	/**
	 * One editable parameter on one track, handed to BindingSelector as a chain source that pairs
	 * the value model with its link flag.
	 */
	public static final class Item<T> implements BindingSelector.ChainSource<T> {
		// Value of the property
		final Model<T> value;
		// Source track
		final Track source;
		// Node from which the property has been extracted
		final Node2 param;
		// Whether it should be changed during a write operation
		final Model<Boolean> enabled;

		Item(Node2 param, Model<?> value, Track source, DataAdapter enabled) {
			// Unchecked cast from the wildcard binding found in BatchState.
			this.value = (Model<T>) value;
			this.source = source;
			this.param = param;
			this.enabled = enabled;
		}

		@Override
		public final Model<T> source() {
			return value;
		}

		@Override
		public final Model<Boolean> enabledFlag() {
			return enabled;
		}
	}

	public interface EditorFactory<T> {
		ParamEditor<T> create(ScreenManager c);

		static EditorFactory<?> forValue(Model<?> depend) {
			// Chooses by the runtime type of the current value; any other type, or a null value,
			// gives null, and BatchState then skips that track.
			Object v = depend.getValue();

			if (v instanceof Boolean)
				return new BooleanFactory();
			else if (v instanceof Float)
				return new FloatFactory();
			else if (v instanceof Integer)
				return new IntegerFactory();

			return null;
		}

		final class BooleanFactory implements EditorFactory<Boolean> {
			@Override
			public final ParamEditor<Boolean> create(ScreenManager c) {
				return new BooleanEditor(c);
			}
		}

		final class FloatFactory implements EditorFactory<Float> {
			@Override
			public final ParamEditor<Float> create(ScreenManager c) {
				return new FloatEditor(c);
			}
		}

		final class IntegerFactory implements EditorFactory<Integer> {
			@Override
			public final ParamEditor<Integer> create(ScreenManager c) {
				return new IntegerEditor(c);
			}
		}
	}

	static final class BooleanEditor extends ParamEditor<Boolean> {
		private final ToggleButton toggle;

		BooleanEditor(ScreenManager context1) {
			super(context1);
			toggle = new ToggleButton(context1, "");
			addChild(toggle);
		}

		@Override
		public final void bind(Item<Boolean> p) {
			// The toggle's text is the node's property title, while the header label set by
			// super.bind shows the track name.
			toggle.bind(new ItemValue<>(p.value));
			toggle.setText(p.param.getProperties().getTitle());
			super.bind(p);
		}

		@Override
		protected final Actor createControl() {
			return toggle;
		}
	}

	static final class FloatEditor extends ParamEditor<Float> {
		private final BarSlider slider;

		FloatEditor(ScreenManager c) {
			super(c);
			slider = new BarSlider(c);
			addChild(slider);
		}


		@Override
		public final void bind(Item<Float> p) {
			// The slider reads and writes the item's model through an ItemValue wrapper; header
			// and link widget are bound afterwards by super.bind.
			slider.attachSource(new ItemValue<>(p.value));
			super.bind(p);
		}

		@Override
		protected final Actor createControl() {
			return slider;
		}
	}

	static final class IntegerEditor extends ParamEditor<Integer> {
		private final SignalBase stepper;

		IntegerEditor(ScreenManager c) {
			super(c);
			stepper = new SignalBase(c);
			addChild(stepper);
		}

		@Override
		public final void bind(Item<Integer> p) {
			stepper.setSource(new ItemValue<>(p.value));
			super.bind(p);
		}

		@Override
		protected final Actor createControl() {
			return stepper;
		}
	}

	/**
	 * Passes value access through to the item's model; getState returns null rather than a Meta.
	 */
	static final class ItemValue<T> extends DelegatingBinding<T> {
		public ItemValue(Model<T> s) {
			super(s);
		}

		@Override public final Meta getState() {
			return null;
		}
	}
}
