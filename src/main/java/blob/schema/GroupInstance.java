package blob.schema;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance of a definition group in a value tree: instance number index of group, with the
 * values and sub-group instances it holds, in order.
 */
public final class GroupInstance
{
	public ParamGroup group;
	public int index;
	public final List<ValueInstance> values = new ArrayList<>();
	public final List<GroupInstance> children = new ArrayList<>();
}
