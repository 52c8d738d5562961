package blob.routing17;

import blob.adapter2.BindableAdapter;
import blob.base2.FormattedStringBinding;
import blob.binding3.MaxFloatProperty;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.common.Pair;
import blob.ek.ConverterProvider;
import blob.mixer37.MicInput;
import blob.mixer13.InsertSlot;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.scale.BaseScale;

/**
 * One selectable node of a route group: a port, a channel or an effect input. The index is the
 * node's id inside its group (the primary index of a route); the name is fixed text, or follows
 * the source track or a bound label model when one is set.
 */
public class Item extends DataModelNode {
  public int index;
  public String name;
  /** "L" or "R" for the two nodes of a stereo source, otherwise null. */
  public String suffix;
  /** The channel this node stands for, or null for a plain port. */
  public blob.track.Track source;
  /** The preamp settings (gain, phantom power) of a port that has a preamp, or null. */
  public MicInput headamp;
  /** A label model (e.g. a device's port label) the name follows while it is not empty, or null. */
  public Model<String> nameBinding;
  /** The insert this node feeds and the side (0 left, 1 right) it feeds it on. */
  public Pair<InsertSlot, Integer> portIndex;
  /** The rack module or bank the node belongs to, with the side or slot it takes. */
  public Level2 kind;
  /** Meter reading shown beside the node. */
  public MaxFloatProperty style;
  /** Marks the "None" entry of a list. */
  public boolean selected;
  public boolean leaf;
  public boolean locked;
  public boolean hidden;
  public boolean empty;

  public Item(int index) {
	this.index = index;
  }

  public Item(int index, String name) {
	this.index = index;
	this.name = name;
  }

  /** A node for a source track; its name follows the track's name. */
  public static Item create(int index, blob.track.Track source) {
	Item item = new Item(index);
	item.source = source;
	return item;
  }

  /** A node for a source track named by the name model; its index is the track's slot index. */
  public static Item create(Model<String> name, blob.track.Track source) {
	Item item = create(source.route == null ? 0 : source.route.index, source);
	item.setNameBinding(name);
	return item;
  }

  public final void setName(String name) {
	this.name = name;
  }

  public final void setNameBinding(Model<String> nameBinding) {
	this.nameBinding = nameBinding;
  }

  public final int getIndex() {
	return index;
  }

  /** The display name: the bound label, the fixed name or the source track's name, with the side suffix. */
  public String getDisplayedName() {
	String text = name;
	if (nameBinding != null) {
	  String label = nameBinding.getValue();
	  if (label != null && !label.isEmpty()) {
		text = label;
	  }
	}
	if (text == null && source != null) {
	  text = source.getName().getValueOrDefault();
	}
	if (text == null) {
	  text = "";
	}
	return suffix == null ? text : text + " " + suffix;
  }

  /** The source track's name model, the bound label model, or null for a node with fixed text. */
  public final Model<String> getLabel() {
	return source == null ? nameBinding : source.getName();
  }

  /**
   * The display name ({@link #getDisplayedName}) as a model that follows the name: the source track's name
   * (its generic name, e.g. "Ch 3", while its own is empty) or the bound label (the fixed name
   * while it is empty), with the side suffix; null for a node with fixed text.
   */
  public final Model<String> getDisplayLabel() {
	if (source == null && nameBinding == null) {
	  return null;
	}
	Model<String> text = source != null ? source.getName().toAdapter() : new BindableAdapter<>(nameBinding, name).toAdapter();
	return suffix == null ? text : new FormattedStringBinding("%s " + suffix, text);
  }

  /** Registers the port's mute switch as its mute parameter. */
  public final void setMute(Model<Boolean> mute) {
	setParam(ParamKeys.mute, mute);
  }

  /** Registers the port's colour model as its colour parameter (as ChannelSettings.setColor does). */
  public final void setColor(Model<Integer> color) {
	setParam(ParamKeys.ChannelParams.color, color);
  }

  /** Registers the port's icon model as its icon parameter. */
  public final void setIcon(Model<String> icon) {
	setParam(ParamKeys.ChannelParams.icon.name, icon);
  }

  /** The source track's colour model, or the port's own colour parameter, or null. */
  public final Model<Integer> getColorBinding() {
	return source == null ? readParam(ParamKeys.ChannelParams.color) : source.config.color;
  }

  /** The source track's icon model, or null. */
  public final Model<String> getIconBinding() {
	return source == null ? null : source.config.icon;
  }

  /**
   * The node's name; plain ports are prefixed with their group's short label (or its name when it
   * has none), e.g. "Lcl 01"; a node whose name begins with it ("None", "Aux In 3") is not. The "Long
   * names" setting of fx3.BehaviorFeature picks {@link #describeFlat} instead.
   */
  public static String describe(Item item, Track<?> group) {
	if (item == null) {
	  return "None";
	}
	if (item.source != null || group == null) {
	  return item.getDisplayedName();
	}
	String prefix = group.label != null ? group.label : group.name;
	if (prefix == null || prefix.isEmpty() || (item.getDisplayedName() + " ").startsWith(prefix + " ")) {
	  return item.getDisplayedName();
	}
	return prefix + " " + item.getDisplayedName();
  }

  /** Like {@link #describe} but with the group's full name, e.g. "Local 01" (the long names). */
  public static String describeFlat(Item item, Track<?> group) {
	if (item == null) {
	  return "None";
	}
	if (item.source != null || group == null || group.name == null || group.name.isEmpty() || (item.getDisplayedName() + " ").startsWith(group.name + " ")) {
	  return item.getDisplayedName();
	}
	return group.name + " " + item.getDisplayedName();
  }

  /** The group's name and the node's name, e.g. "Local: 01". */
  public static String describeWithLabel(Item item, Track<?> group) {
	if (group == null || group.name == null || group.name.isEmpty()) {
	  return describe(item, group);
	}
	return group.name + ": " + (item == null ? "None" : item.getDisplayedName());
  }

  /** A choice scale over the nodes of the group; each choice's value is the node's index. */
  @SuppressWarnings("unchecked")
  public static ChoiceScale toSource(Track<?> group) {
	TextChoice[] choices = new TextChoice[group.children.size()];
	for (int i = 0; i < choices.length; i++) {
	  choices[i] = new RouteItem((Track<Item>) group, (Item) group.children.get(i), i);
	}
	return new ChoiceScale(group.name, choices);
  }

  /** A provider that builds the group's choice scale with {@link #toSource} each time it is asked. */
  public static ConverterProvider fromGroup(Track<?> group) {
	return () -> toSource(group);
  }

  /** The group that a scale made by {@link #toSource} was built from, or null. */
  public static Track<Item> trackFor(BaseScale scale) {
	if (!(scale instanceof ChoiceScale)) {
	  return null;
	}
	TextChoice[] choices = scale.getChoices();
	if (choices == null || choices.length == 0 || !(choices[0] instanceof RouteItem)) {
	  return null;
	}
	return ((RouteItem) choices[0]).group;
  }

  /**
   * What a node belongs to: the id of a rack module or bank (or a plain id) and the level, i.e.
   * the side or slot it takes. Integer.MIN_VALUE as level marks the whole unit (a root).
   */
  public static class Level2 {
	public final int id;
	public final int level;

	public Level2(int id, int level) {
	  this.id = id;
	  this.level = level;
	}

	public Level2(Module<?> module, int level) {
	  this(module.rackNumber(), level);
	}

	public Level2(ModuleBank bank, int level) {
	  this(bank.getBankIndex(), level);
	}

	public final boolean isRoot() {
	  return level == Integer.MIN_VALUE;
	}

	public final boolean isAtLevel(int level) {
	  return isRoot() || this.level == level;
	}
  }

  /** A node that stands for two nodes at once, e.g. a stereo pair; second is the right one. */
  public static class Link extends Item {
	public final Item second;

	public Link(int index, String name, Item second) {
	  super(index, name);
	  this.second = second;
	}
  }
}
