package blob.routing17;

import blob.model3.Model;

/** Interface exposing a routing target with optional secondary index. */
public interface Routable {
  Model<Integer> getPrimaryIndex();
  Model<Integer> getSecondaryIndex();
  String getName9();

  /** Compares routing descriptors using group and channel indices. */
  static boolean matchesRoute(RouteKey previous, Routable current) {
	Model<Integer> pa = previous.getSecondaryIndex();
	Model<Integer> ca = current.getSecondaryIndex();
	if (pa != null && ca != null && pa.getValue().intValue() != ca.getValue().intValue()) {
	  return false;
	}
	if (previous.getPrimaryIndex() != null && current.getPrimaryIndex() != null) {
	  return previous.getPrimaryIndex().getValue().intValue() == current.getPrimaryIndex().getValue().intValue();
	}
	return false;
  }

  /** The item (primary) index under the other names callers use for it. */
  default Model<Integer> getFrom() { return getPrimaryIndex(); }
  default Model<Integer> getPrimaryModel() { return getPrimaryIndex(); }
  default Model<Integer> getPrimaryParam() { return getPrimaryIndex(); }
  default Model<Integer> getChannelModel() { return getPrimaryIndex(); }
  default Model<Integer> getIndexModel() { return getPrimaryIndex(); }
  default Model<Integer> getSourceModel() { return getPrimaryIndex(); }
  default Model<Integer> getSource() { return getPrimaryIndex(); }
  default Model<Integer> getPort() { return getPrimaryIndex(); }
  default Model<Integer> getModel() { return getPrimaryIndex(); }
  default Model<Integer> routeIndex() { return getPrimaryIndex(); }
  default Model<Integer> itemSelector() { return getPrimaryIndex(); }
  default Model<Integer> route() { return getPrimaryIndex(); }

  /** The group (secondary) index under the other names callers use for it; may be null. */
  default Model<Integer> getTo() { return getSecondaryIndex(); }
  default Model<Integer> getSelector() { return getSecondaryIndex(); }
  default Model<Integer> getSecondaryModel() { return getSecondaryIndex(); }
  default Model<Integer> getSecondaryParam() { return getSecondaryIndex(); }
  default Model<Integer> getBusModel() { return getSecondaryIndex(); }
  default Model<Integer> getGroupModel() { return getSecondaryIndex(); }
  default Model<Integer> getIdModel() { return getSecondaryIndex(); }
  default Model<Integer> getTarget() { return getSecondaryIndex(); }
  default Model<Integer> getPortGroup() { return getSecondaryIndex(); }
  default Model<Integer> getScope() { return getSecondaryIndex(); }
  default Model<Integer> routeGroup() { return getSecondaryIndex(); }
  default Model<Integer> trackSelector() { return getSecondaryIndex(); }
  default Model<Integer> mode() { return getSecondaryIndex(); }

  default Range getLocation() {
	return locationOf(this);
  }

  /**
   * Returns the {@link Range} of a descriptor; both bounds are Integer.MIN_VALUE if the
   * descriptor is null, and the start stays so if it has no secondary index.
   */
  static Range locationOf(Routable d) {
	// Integer.MIN_VALUE marks an unset bound.
	Range r = new Range(Integer.MIN_VALUE, Integer.MIN_VALUE);
	if (d == null) {
	  return r;
	}
	if (d.getSecondaryIndex() != null) {
	  r.start = d.getSecondaryIndex().getValue();
	}
	// The primary index must be non-null here; only the secondary is optional.
	r.end = d.getPrimaryIndex().getValue();
	return r;
  }

  /** Routable backed by a primary and an optional secondary index model. */
  static class RouteEndpoint<T extends Model<Integer>> implements Routable {
	protected final T primary;
	protected final T secondary;
	protected final String name;
	public RouteEndpoint(T primary, String name) {
	  this(primary, null, name);
	}
	public RouteEndpoint(T primary, T secondary, String name) {
	  this.primary = primary;
	  this.secondary = secondary;
	  this.name = name;
	}
	@Override
	public final Model<Integer> getPrimaryIndex() {
	  return primary;
	}
	@Override
	public final Model<Integer> getSecondaryIndex() {
	  return secondary;
	}
	@Override
	public final String getName9() {
	  return name;
	}
  }
}
