package blob.routing17;

import blob.model3.Model;

/** Interface exposing a routing target with optional secondary index. */
public interface Routable {
  Model<Integer> getPrimaryIndex();
  Model<Integer> getSecondaryIndex();
  String getRouteName();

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
	public final String getRouteName() {
	  return name;
	}
  }
}
