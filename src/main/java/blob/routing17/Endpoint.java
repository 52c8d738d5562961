package blob.routing17;

import blob.adapter2.DataAdapter;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.model3.Model;

import java.util.List;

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

  /** Sets the primary (item) index model, the one getFrom reads. */
  public final void setFrom(Model<Integer> from) {
	this.primary = from;
  }

  /** Sets the secondary (group) index model, the one getTo reads. */
  public final void setTo(Model<Integer> to) {
	this.secondary = to;
  }

  /** An endpoint with its own index models, starting at the given group and item. */
  public static Endpoint create(int index, String name, int group, int item) {
	return new Endpoint(index, DataAdapter.of(item), DataAdapter.of(group), name);
  }

  /**
   * A list node keyed name with one source node per endpoint: its item index as src and, when it
   * has one, its group index as grp (as SignalGroupSink lists its groups).
   */
  public static ListModel toListModel(List<? extends Routable> endpoints, String name) {
	ListModel list = new ListModel();
	for (Routable endpoint : endpoints) {
	  DataModelNode src = new DataModelNode();
	  src.setParam(ParamKeys.SourceParams.src, endpoint.getPrimaryIndex());
	  if (endpoint.getSecondaryIndex() != null) {
		src.setParam(ParamKeys.SourceParams.grp, endpoint.getSecondaryIndex());
	  }
	  list.addChild(src, false);
	}
	list.getProperties().key = name;
	return list;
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
	return getDisplayedName();
  }
}
