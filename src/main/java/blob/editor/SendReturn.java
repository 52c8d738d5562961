/*
 * Popup for setting up an insert slot's routing: a return picker, one send picker per descriptor
 * when the slot has any, an optional tap source, and Apply. A SlotListener watches the primary
 * index of each send and return route pair and starts a routing pass on the router for any change
 * the router did not make; dispose unsubscribes them. Apply checks whether any send target already
 * has a connection and whether the return location has other users. If either is found it asks
 * before taking the routes over; otherwise it routes everything at once.
 */
package blob.editor;

import blob.widget3.ActorPanel;
import blob.buttons.ActionButton;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.containers.ElementHolder;
import blob.popup.AbstractPopup;
import blob.popup.MessageDialog;
import blob.routing17.ConsoleRouter;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Routable;
import blob.routing17.RouteKey;
import blob.routing17.RoutePair;
import blob.routing17.TrackList;
import blob.mixer13.InsertSlot;
import blob.mixer13.ParamKeys;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.selectors.SignalBase;
import blob.selectors.SignalPicker;
import blob.scene5.Actor;
import blob.taps.TapPoint;
import blob.ui.ClickListener;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.List;

public final class SendReturn extends AbstractPopup implements ClickListener {
	private final ElementHolder<SignalBase> tapHolder = new ElementHolder<>(screenMgr, new SignalBase(screenMgr), "Tap");
	private ElementHolder<SendGroup> sendHolder;
	private final ElementHolder<SignalPicker> returnHolder;

	private final ActionButton applyButton = new ActionButton(screenMgr, "Apply", 0);
	private final RoutePair returnSlot;
	private final RoutePair[] sendSlots;
	private final ConsoleRouter router;

	private final InsertSlot insert;
	private final List<SlotListener> listeners = new ArrayList<>();
	private final List<TrackList<Endpoint>> targetLists = new ArrayList<>();

	public SendReturn(ScreenManager c1, InsertSlot r2, MixerBase<?> m) {
		super(c1);

		insert = r2;
		// This router handles Apply and listener passes; a second one created below is used only
		// to find send targets.
		router = m.createLinker();
		setTitle("Insert setup");

		ConsoleRouter cRouter = m.createLinker();
		Endpoint retSlot = r2.processor;
		Routable[] sends = r2.getDescriptors();

		returnSlot = RouteKey.fromSlot(retSlot);

		// Titled Send/Return when the slot has no sends, otherwise Return.
		returnHolder = new ElementHolder<>(c1, new SignalPicker(c1), (sends.length == 0 ? "Send/Return" : "Return"));
		addChild(returnHolder);
		addRoute(returnSlot);
		returnHolder.element.bindQuery(returnSlot, r2.getRouteMap(), m);

		sendSlots = new RoutePair[sends.length];

		if (sends.length > 0) {
			// One target list serves every send; targetLists holds at most this one entry, and
			// every send is conflict checked against it.
			TrackList<Endpoint> getList = cRouter.findTargetsFor(r2);
			targetLists.add(getList);

			for (int i = 0; i < sends.length; i++) {
				sendSlots[i] = RouteKey.fromSlot(sends[i]);
				addRoute(sendSlots[i]);
			}

			sendHolder = new ElementHolder<>(c1, new SendGroup(c1, sendSlots, getList, m), "Send");
			addChild(sendHolder);
		}

		tapHolder.element.setSource(r2.getTap(TapPoint.INSERT));
		// The holder is shown only if the tap selector reports itself visible after getting its
		// source.
		tapHolder.setVisible(tapHolder.element.isVisible());
		addChild(tapHolder);
		addChild(applyButton);
		applyButton.clickListener = this;
	}

	@Override public final void dispose() {
		super.dispose();

		for (SlotListener n : listeners)
			n.unsubscribe();
	}

	@Override public final float contentWidthFor(float availW) {
		return 5 * Metrics.cellWidth;
	}

	@Override public final float contentHeightFor(float w, float h) {
		return 5 * Metrics.cellHeight;
	}

	@Override public final void layoutContent(float x, float y, float w, float h) {
		DockLayout l = new DockLayout(Metrics.gap);
		l.setBottom(applyButton);

		HorizontalLayout hColumn = new HorizontalLayout(0, 10 * Metrics.gap);

		if (tapHolder.isVisible())
			hColumn.addChild(tapHolder);

		LinearLayout csLayout = new ColumnLayout(0, Metrics.gap);
		if (sendHolder != null)
			csLayout.addChild(sendHolder);

		returnHolder.pack();
		returnHolder.setPreferredWidth(2 * Metrics.cellWidth);
		csLayout.addChild(returnHolder);
		hColumn.addChild(csLayout.build());

		l.center = new AlignedLayout(hColumn.build()).build();
		l.build().layout(x, y, w, h);
	}

	@Override
	public final void onClick(int mx) {
		InsertSlot.RoutePair d = null;

		// Stops at the first send whose target already has a connection. The loop runs only when
		// sends exist, which is also the only case in which targetLists has its entry, so get(0)
		// is reached only then.
		for (int i = 0; i < sendSlots.length; i++) {
			if ((d = insert.findConnection(sendSlots[i], targetLists.get(0), router)) != null) {
				break;
			}
		}

		List<InsertSlot.SourceLink> rlist = insert.getLinks(returnSlot.getLocation());
		// Either kind of conflict goes through the dialog; with none, routes are applied straight
		// away.
		if (d != null || !rlist.isEmpty()) {
			showConflictDialog(d, rlist);
		} else {
			reconnectAll();
			requestFocus();
		}
	}

	private void showConflictDialog(InsertSlot.RoutePair msr, List<InsertSlot.SourceLink> gang) {
		// The message lists the send conflict, then every rack owner using the return source, then
		// the question; e.g. owners A and B give The return source is already in use by A B.
		StringBuilder sb = new StringBuilder();
		if (msr != null) {
			sb.append("The send target ").append(Item.describe(msr.sourceEnd.item, msr.sourceEnd.group))
				.append(" is already receiving signal from ").append(Item.describe(msr.targetEnd.item, msr.targetEnd.group))
				.append(".\n");
		}

		if (!gang.isEmpty()) {
			sb.append("The return source is already in use by");
			for (InsertSlot.SourceLink ch : gang)
				sb.append(" ").append(ch.rackOwner);
			sb.append(".\n");
		}

		sb.append("Assign anyways?");

		MessageDialog dialog = new MessageDialog(screenMgr);
		dialog.setMessage(sb.toString());
		dialog.setPositiveButton("Yes", (id) -> {
			// Finalize choice
			releaseRoutes();
			if (!gang.isEmpty()) {
				for (InsertSlot.SourceLink o : gang)
					o.linkedSlot.handleEvent(this);
			}
			reconnectAll();

			requestFocus();
		})
			.setNegativeButton("No", null)
			.setTitle("Routing conflict");
		dialog.show();
	}

	private void releaseRoutes() {
		// Marks every send and the return as routed; reconnectAll calls this before routing again.
		for (RoutePair o : sendSlots)
			o.markRouted();
		returnSlot.markRouted();
	}

	private void reconnectAll() {
		releaseRoutes();
		// Each pair is routed with this popup as source, sends first and then the return.
		for (RoutePair o : sendSlots)
			o.route(this);
		returnSlot.route(this);
	}

	private void addRoute(RoutePair out) {
		// One listener per pair, kept so dispose can remove it from the same model.
		Model<Integer> valbox = out.getPrimaryIndex();
		SlotListener l = new SlotListener(out, valbox);
		valbox.addListener(l);
		listeners.add(l);
	}

	final class SlotListener implements DataListener {
		final Model<Integer> value;
		final Routable slot;

		SlotListener(Routable out, Model<Integer> valbox) {
			slot = out;
			value = valbox;
		}

		private void onChanged(Object src) {
			// Changes made by the router are ignored; any other change starts a pass with the
			// insert, all sends, the return and the slot that changed.
			if (src == router) return;

			router.onRouteBegin(insert, sendSlots, returnSlot, slot);
		}

		public final void unsubscribe() {
			value.removeListener(this);
		}

		@Override public final void dataChanged(Object newValue, Object src) {
			onChanged(src);
		}
	}

	/**
	 * One SignalPicker per send pair, all queried against the shared target list, laid out in a
	 * single row at two cells wide each.
	 */
	static final class SendGroup extends ActorPanel {
		public SendGroup(ScreenManager c1, RoutePair[] slots, TrackList<Endpoint> list, MixerBase<?> m) {
			super(c1);

			for (int i = 0; i < slots.length; i++) {
				SignalPicker select = new SignalPicker(c1);
				select.bindQuery(slots[i], list, m);

				addChild(select);
			}
		}

		@Override public final LayoutItem createScene() {
			HorizontalLayout lcRow = new HorizontalLayout(0, Metrics.gap);

			for (Actor child : children) {
				Actor picker = child;
				picker.setPreferredWidth(2 * Metrics.cellWidth);
				lcRow.addChild(picker);
			}

			return lcRow.build();
		}
	}
}
