package blob.param;

import blob.common.Pair;
import blob.schema.GroupInstance;
import blob.schema.ParamDefinition;
import blob.schema.ParamGroup;
import blob.schema.ParamNode;
import blob.schema.ValueInstance;
import blob.schema.ValueNode;
import blob.util.ArrayUtils;
import blob.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ParamTree {
  // registry
  private final Map<String, ParamGroup> pathsByName = new HashMap<>();

  // findByKey buffer
  private final List<Pair<String, String>> pairs = new ArrayList<>();

  private ParamNode resolveRoot(ParamPath path) {
    // Assumes the name was registered; an unknown name throws instead of returning null.
    return pathsByName.get(path.name).resolve(path, 0);
  }

  public final void publish(GroupInstance definition, ParamPath rootPath, ValueCallback<ValueInstance> value) {
    // A non-empty root path is printed once and then only its contents are emitted; an empty one
    // emits the group's own name too.
    if (rootPath.counts != null && rootPath.counts.length > 0) {
      String root = buildString(rootPath);
      if (root == null) return;

      // skip the root value
      emitChildren(root + '/', definition, value);
    } else {
      // recursive method that does the work
      walkNode("", definition, value);
    }
  }

  private void walkNode(String prefix, GroupInstance definition, ValueCallback<ValueInstance> value) {
    // emit parameter name, current node always has base name
    String name = prefix + definition.group.name;

    // only print index if there's a collection
    if (definition.group.count > 1 || definition.index > 0) {
      name += ","+definition.index;
    }

    emitChildren(name+'/', definition, value);
  }

  private void emitChildren(String prefix, GroupInstance definition, ValueCallback<ValueInstance> value) {
    for (ValueInstance vals : definition.values) {
      // build field path
      String name = prefix + vals.node.name;
      // add index if needed
      if (vals.node.count > 1 || vals.index > 0) {
        name += ","+vals.index;
      }

      value.onValueReceived(name, vals);
    }

    for (GroupInstance subsection : definition.children) {
      walkNode(prefix, subsection, value);
    }
  }

  // registers node def with registry table
  public final void register(ParamDefinition root) {
    pathsByName.put(root.root.name, root.root);
  }

  public final String buildPath(String pathSetName, String path, int[] pathIds) {
    StringBuilder pathString = new StringBuilder(pathSetName);
    ParamNode current = pathsByName.get(pathSetName);
    if (current == null) return null;

    // pathIds needs at least as many entries as there are segments in path, or this throws.
    String[] names = path.split("/");
    for (int n=0; n < names.length; n++) {
      String name = names[n];
      int index = pathIds[n];

      List<ParamNode> list = current.getChildren();
      if (list == null) return null;

      boolean found = false;
      for (ParamNode item : list) {
        if (item.name.equals(name)) {
          // add to path
          pathString.append('/').append(item.name);
          // keep at context
          if (item.count > 1 || index > 0) {
            pathString.append(',').append(index);
          }
          // move cursor
          current = item;
          // done here
          found = true;
          break;
        }
      }

      // failed?
      if (!found) return null;
    }

    return pathString.toString();
  }

  // tree path to string
  public final String buildString(ParamPath path) {
    // build path from names and indices
    StringBuilder pathString = new StringBuilder(path.name);
    pathString.append('/');
    ParamNode current = pathsByName.get(path.name);
    if (current == null) return null;

    // counts sets the depth; indexes or names must be at least that long.
    for (int i=0; i < path.counts.length; i++) {
      // depending on the request
      if (path.indexes != null) {
        int index = path.indexes[i];
        List<ParamNode> list = current.getChildren();
        // Index is a position in the child list, checked against its size.
        if (list == null || index >= list.size()) return null;

        current = list.get(index);
      } else {
        // by names
        current = current.findChild(path.names[i]);
        if (current == null) return null;
      }

      // add to path
      int index = path.counts[i];

      pathString.append(current.name);

      if (current.count > 1 || index > 0) {
        pathString.append(',').append(index);
      }

      // separator
      if (i + 1 < path.counts.length) {
        pathString.append('/');
      }
    }

    return pathString.toString();
  }

  // string to tree path
  public final ParamPath parsePath(String value) {
    String[] names = value.split("/");

    // get cursor for this position in tree
    ParamNode cursor = pathsByName.get(names[0]);
    if (cursor == null) return null;

    return resolvePath(names[0], names, cursor);
  }

  // does not search cursor
  private static ParamPath parsePathWith(String value, ParamGroup cursor) {
    String[] names = value.split("/");
    return resolvePath(names[0], names, cursor);
  }

  private static ParamPath resolvePath(String name, String[] names, ParamNode cursor) {
    // we have no counts for root level
    int[] indices = new int[names.length - 1];
    int[] counts = new int[names.length - 1];
    for (int i=1; i < names.length; i++) {
      // "Ch,3" gives name Ch and count 3; a bad number throws NumberFormatException.
      String[] pair = names[i].split(",", 2);
      // a missing index means 0
      int index = 0;
      if (pair.length > 1) {
        index = Integer.parseInt(pair[1]);
      }
      // Writes the stripped names back into the caller's array.
      names[i] = pair[0];
      counts[i-1] = index;
    }

    // lookup indices by names
    for (int i=1; i < names.length; i++) {
      String shortName = names[i];
      List<ParamNode> list = cursor.getChildren();
      if (list == null) return null;

      // browse list for the value with correct name
      boolean found = false;
      for (ParamNode value : list) {
        if (value.name.equals(shortName)) {
          // to next node
          cursor = value;
          // defines position
          indices[i-1] = value.index;

          found = true;
          break;
        }
      }

      if (!found) return null;
    }

    return new ParamPath(name, indices, counts);
  }

  public final String findValueByKey(String key) {
    for (Pair<String, String> pair : pairs) {
      if (pair.second.equals(key)) {
        // it is there
        return pair.first;
      }
    }

    return null;
  }

  public final void addPair(String value, String dataType) {
    pairs.add(new Pair<>(value, dataType));
  }

  public static final class ResolvedPath {
    public final ParamDefinition definition;
    public final GroupInstance root;
    public final ParamPath path;

    public ResolvedPath(ParamDefinition vDefinition, GroupInstance vRoot, ParamPath vPath) {
      definition = vDefinition;
      root = vRoot;
      path = vPath;
    }
  }

  // builds a standalone definition and value tree for a set of path/value pairs
  public final ResolvedPath buildTree(List<Pair<String, Object>> events) {
    // sort list in the increasing order
    Collections.sort(events, (a, b) -> a.first.compareToIgnoreCase(b.first));
    String prefix = null, root;
    List<Pair<ParamPath, Object>> event = new ArrayList<>();

    // the first value tells us the full prefix
    for (Pair<String, Object> str : events) {
      if (prefix == null) {
        prefix = str.first;
        continue;
      }

      // compare and find the common tree branch
      prefix = StringUtils.commonPrefix(prefix, str.first);
    }

    // truncate to "/" to get the root
    if (prefix == null || prefix.lastIndexOf('/') < 0) return null;
    root = prefix.substring(0, prefix.lastIndexOf('/'));

    // generate root node
    ParamPath rootPath = parsePath(root);
    if (rootPath == null) return null;

    // the root must be a group
    ParamNode rootDef = resolveRoot(rootPath);
    if (!(rootDef instanceof ParamGroup)) return null;

    // root def
    ParamGroup original = (ParamGroup) rootDef;
    String name = original.definition.name;

    // resolve paths for all events
    for (Pair<String, Object> str : events) {
      // chopping slash after root
      String path = str.first.substring(root.length()+1);

      // generate full name from event data
      ParamPath path1 = parsePathWith(name+"/"+path, original);
      if (path1 == null) return null;

      // add to list
      event.add(new Pair<>(path1, str.second));
    }

    // first we copy the header/root
    ParamDefinition imitation = new ParamDefinition();
    ParamGroup defVer = new ParamGroup(imitation);
    defVer.name = original.name;
    imitation.root = defVer;

    imitation.name = original.definition.name;
    imitation.version = original.definition.version;
    imitation.uuid = original.definition.uuid;
    // With no uuid, a run of 36 '0' characters is used.
    if (imitation.uuid == null) imitation.uuid = StringUtils.repeatChar('0', 36);

    // and global tree
    GroupInstance tree = new GroupInstance();
    tree.group = defVer;

    // tree building:

    // sort paths
    Collections.sort(event, (a, b) -> {
      // shorter paths first
      int length = a.first.indexes.length - b.first.indexes.length;
      if (length != 0) return length;

      // then by node indexes
      for (int i=0; i < a.first.indexes.length; i++) {
        int indexA = a.first.indexes[i];
        int indexB = b.first.indexes[i];
        if (indexA != indexB) {
          return indexA - indexB;
        }
      }

      // then by counts
      for (int i=0; i < a.first.counts.length; i++) {
        int indexA = a.first.counts[i];
        int indexB = b.first.counts[i];
        if (indexA != indexB) {
          return indexA - indexB;
        }
      }

      return 0;
    });

    // check consistency
    if (!checkConsistency(event)) return null;

    // for every path do our best
    for (Pair<ParamPath, Object> event1 : event) {
      ParamPath path = event1.first;

      List<ParamNode> context = original.resolveChain(path);
      // the last node must be a value
      if (!(context.get(context.size()-1) instanceof ValueNode))
        return null;

      // start at the roots
      ParamGroup def = defVer;
      GroupInstance contextNode = tree;

      // populate cursor
      for (int i=0; i < context.size()-1; i++) {
        ParamNode definition = context.get(i);
        def = def.getOrCreateGroup(definition.name, imitation);

        // append size to static arrays
        boolean found = false;
        // an element of a group array is matched by its own index, not by its list position.
        GroupInstance match = null;
        int index = path.counts[i];
        for (int k = 0; k < contextNode.children.size(); k++) {
          GroupInstance child = contextNode.children.get(k);
          if (child.group.name.equals(definition.name)) {
            found = true;
            if (child.index == index) {
              match = child;
              break;
            }
          }
        }

        if (match != null) {
          contextNode = match;
        } else if (found) {
          // add new node
          GroupInstance subsection = new GroupInstance();
          subsection.group = def;
          subsection.index = index;
          // add the whole array at once
          def.count = Math.max(def.count, index + 1);
          // add to list
          contextNode.children.add(subsection);
          // mark current
          contextNode = subsection;
        }

        // add node anyway
        if (!found) {
          GroupInstance subsection = new GroupInstance();
          subsection.group = def;
          // add to global list
          contextNode.children.add(subsection);
          // move cursor
          contextNode = subsection;
        }
      }

      // get event
      ValueNode definition = (ValueNode) context.get(context.size()-1);
      ValueNode node = def.getOrCreateValue(definition.name, definition);

      // now find event
      boolean found = false;
      ValueInstance event_ = null;
      for (int i=0; i < contextNode.values.size(); i++) {
        ValueInstance evt = contextNode.values.get(i);
        if (evt.node.name.equals(node.name)) {
          found = true;
          event_ = evt;
          int index = path.counts[path.counts.length-1];
          // we are adding new elements only
          if (index + i == contextNode.values.size()) {
            // add new node
            // add the whole array at once
            event_ = new ValueInstance(contextNode);
            event_.node = node;
            event_.index = index;
            node.count = Math.max(event_.node.count, index + 1);
          } else {
            // the index must follow the existing entries
            return null;
          }

          break;
        }
      }

      if (!found) {
        // add node anyway
        event_ = new ValueInstance(contextNode);
        event_.node = node;
      }

      // add value to the list
      event_.value = event1.second;

      // Added even when a matching instance was found, so every event produces its own entry.
      contextNode.values.add(event_);
    }

    return new ResolvedPath(imitation, tree, rootPath);
  }

  private static boolean checkConsistency(List<Pair<ParamPath, Object>> events) {
    // each run of equal indexes must start with all counts at zero
    int[] lastZero = null, lastZeroCount = null;
    for (Pair<ParamPath, Object> p : events) {
      ParamPath newPath = p.first;
      if (lastZero != null && ArrayUtils.equalsInts(lastZero, newPath.indexes)) {
        // Each later entry in a run must be an increment of the previous counts.
        if (ArrayUtils.isIncrementedFrom(lastZeroCount, newPath.counts)) {
          // new count value
          lastZeroCount = newPath.counts;
        } else {
          return false;
        }
      } else {
        // reset state
        lastZero = newPath.indexes;
        lastZeroCount = newPath.counts;

        // a new run must start with zero counts
        for (int i = 0; i < newPath.counts.length; i++) {
          if (newPath.counts[i] != 0) return false;
        }
      }
    }

    return true;
  }
}
