/*
 * A choice control that shows one routed item inside a PanelBase. setQuery stores the query, track
 * list and mixer, moves this listener onto the query's primary index model, sets the title and
 * runs selectItem. selectItem looks the item up by the query's primary and secondary indices and
 * either binds the panel to it or shows "Unknown". A change on the index model or in routing runs
 * the lookup again, and a click opens a SignalSourcePanel over the same list.
 */
package blob.selectors;

import blob.screen2.ScreenManager;
import blob.editor.SignalSourcePanel;
import blob.geom.BoundingBox;
import blob.mixer37.MixerBase;
import blob.choice.Holder;
import blob.model3.Model;
import blob.options.SignalOptions;
import blob.panels.PanelBase;
import blob.popup.AbstractPopup;
import blob.routing17.ConsoleRouter;
import blob.routing17.Item;
import blob.routing17.Match;
import blob.routing17.Routable;
import blob.routing17.RoutingListener;
import blob.routing17.Track;
import blob.routing17.TrackList;

public final class SignalPicker extends ChoiceBase implements RoutingListener {
	private TrackList<? extends Item> dataSource;
	private Routable query;
	private Model<Integer> idSource;
	private ConsoleRouter pending;
	private MixerBase<?> sourceMixer;
	
	public SignalPicker(ScreenManager context) {
		super(context, "", new PanelBase(context));
	}
	
	public final void bindSignal(Model<Integer> source, MixerBase<?> formatter) {
		// A null source hides the picker and leaves the earlier binding in place.
		if (source == null) {
			this.setVisible(false);
			return;
		}
		// Builds a one-track list so a single model can be picked like any query.
		Track track = Item.trackFor(source.getInfo());
		TrackList<Item> list = new TrackList<Item>();
		list.add(track);
		Routable.RouteEndpoint query = new Routable.RouteEndpoint<Model<Integer>>(source, "");
		setQuery(query, list, formatter);
	}
	
	public final void bindQuery(Routable query, TrackList<? extends Item> dataSource, MixerBase<?> formatter) {
		setQuery(query, dataSource, formatter);
	}
	
	public final void bindQueryWithOptions(Routable query, TrackList<? extends Item> dataSource, SignalOptions options, MixerBase<?> formatter) {
		if (options.flags.copyList) {
			// With the copyList flag set, the picker binds to the list's copy() rather than the
			// caller's list.
			dataSource = dataSource.copy();
		}
		
		setQuery(query, dataSource, formatter);
	}
	
	public final void setQuery(Routable d, TrackList<? extends Item> track, MixerBase<?> sourceMixer) {
		
		this.query = d;
		this.dataSource = track;
		this.pending = null; // clear any pending operation
		this.sourceMixer = sourceMixer;
		
		// The listener on an earlier query's index model is removed before the new one is added.
		if (idSource != null) idSource.removeListener(this);
		idSource = d.getPrimaryIndex();
		if (idSource != null) idSource.addListener(this);
		super.setTitle(d.getRouteName());
		// The index passed to selectItem is not used, since the lookup comes from the query.
		selectItem(0);
	}
	
	@Override public final void dispose() {
		super.dispose();
		
		// The panel's content is disposed before the listeners on the index model and pending
		// router are removed.
		refreshView();
		if (idSource != null) idSource.removeListener(this);
		if (pending != null) pending.removeListener(this);
	}
	
	private void refreshView() {
		((PanelBase) wrapped).dispose();
	}

	@Override public final void onClick(int state) {
		// A new panel is built on every click, bound to the current query and mixer.
		SignalSourcePanel panel = new SignalSourcePanel(screenMgr, dataSource);
		AbstractPopup popup = panel;
		panel.bind(query, sourceMixer);
		popup.show();
	}
	
	
	@Override protected final void clearBounds() {
		super.clearBounds();
		
		((PanelBase) wrapped).padding = (new BoundingBox(0f, 0f, 0f, 0f));
	}
	
	@Override
	public final void setValue(Integer source, Object value) {
		// The value is not used; any change simply reruns the lookup.
		selectItem(0);
	}

	@Override
	protected final Holder<String> selectItem(int index) {
		// The panel's earlier content is disposed before every lookup; the method always returns
		// null.
		refreshView();
		
		// Before any query is bound there is no list, and the panel stays empty.
		if (this.dataSource == null) return null;
		
		Match<? extends Item> match = null;
		
		// find item matching the query's index and group, if possible (as its twin lookups)
		match = this.dataSource.find(query.getPrimaryIndex(), query.getSecondaryIndex());
				
		if (match == null) {
			((PanelBase) wrapped).setText("Unknown");
			return null;
		}
		((PanelBase) wrapped).bind(match.item, match.group, -1, sourceMixer);

		return null;
	}

	@Override
	public final void onRoutingChanged() {
		// incoming signal has changed, reset list
		Integer source = (Integer) selectionSource.getValue();
		selectItem(0);
	}

	@Override
	public final void dataChanged(Object source, Object value) {
		// Source must be an Integer or null for the cast.
		setValue((Integer) source, value);
	}
}
