package blob.routing17;

import blob.adapter2.DataAdapter;
import blob.model3.Model;

/**
 * A route target (an output, an insert input, a meter point): a node of a target group whose
 * source is held in two index models, the item index (primary) and, optionally, the index of the
 * group the item is in (secondary).
 */
public class Endpoint extends Item implements Routable {
  protected Model<Integer> primary;
  protected Model<Integer> secondary;

  public Endpoint(int index) {
	super(index);
  }

  public Endpoint(Model<Integer> primary, Model<Integer> secondary, String name) {
	this(0, primary, secondary, name);
  }

  public Endpoint(int index, Model<Integer> primary, Model<Integer> secondary, String name) {
	super(index, name);
	this.primary = primary;
	this.secondary = secondary;
  }

  /** An endpoint with its own index models, starting at the given item and group. */
  public static Endpoint create(int index, String name, int item, int group) {
	return new Endpoint(index, DataAdapter.of(item), DataAdapter.of(group), name);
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
	return getName8();
  }

  public final String getDisplayName() {
	return getName8();
  }
}
