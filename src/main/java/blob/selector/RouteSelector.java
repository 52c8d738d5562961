package blob.selector;

import blob.adapter2.DataAdapter;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.routing17.Item;
import blob.routing17.Match;
import blob.routing17.TrackList;

/**
 * Text of the route chosen by a pair of index models: routeValue holds the id of a group of the
 * route list and channelValue the index of a node in that group. Subclasses set the two models;
 * while the selector has listeners it follows them.
 */
public class RouteSelector
		extends DataAdapter<String>
		implements DataListener {

	protected final TrackList<Item> routes;
	protected Model<Integer> channelValue;
	protected Model<Integer> routeValue;

	public RouteSelector(final TrackList<Item> routes) {
		super("");
		this.routes = routes;
	}

	/**
	 * Starts following the two index models, and takes the text of their current route.
	 */
	public void attach() {
		this.routeValue.addListener(this);
		this.channelValue.addListener(this);
		this.value = currentText();
	}

	/**
	 * Stops following the two index models.
	 */
	public void detach() {
		this.routeValue.removeListener(this);
		this.channelValue.removeListener(this);
	}

	@Override
	public final void addListener(final DataListener<String> listener) {
		// The models are followed from the first listener on.
		if (this.observers.isEmpty()) {
			attach();
		}
		super.addListener(listener);
	}

	@Override
	public final void removeListener(final DataListener<String> listener) {
		super.removeListener(listener);
		if (this.observers.isEmpty()) {
			detach();
		}
	}

	@Override
	public final String getValue() {
		// Without listeners nothing keeps the text current, so it is read again.
		if (this.observers.isEmpty()) {
			return currentText();
		}
		return super.getValue();
	}

	@Override
	public final void dataChanged(
			final Object value,
			final Object source) {
		setValue(currentText(), source);
	}

	/**
	 * The group and node names of the chosen route, "None" when the list has no such node.
	 */
	private String currentText() {
		final Match<Item> match =
				this.routes.find(this.channelValue, this.routeValue);
		if (match == null) {
			return Item.describe(null, null);
		}
		return Item.describe(match.item, match.group);
	}

}
