/*
 * A named sink over routable source groups. For each group it builds a child holding the group's
 * primary index as "src" and, when present, its secondary index as "grp", labelled "Signal groups"
 * with order 30. All children go into a list keyed "sink".
 */
package blob.mixer13;

import blob.nodes2.Node2;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.model3.Model;
import blob.routing17.Routable;

public class SignalGroupSink extends DataModelNode {

	protected final Routable[] groups;
	public final String name;

	public SignalGroupSink(String name, Routable[] sourceGroups) {
		this.groups = sourceGroups;
		this.name = name;
		ListModel sourcesNode = new ListModel();
		for (Routable group : sourceGroups) {
			DataModelNode src;
			(src = new DataModelNode()).setParam(ParamKeys.SourceParams.src, group.getPrimaryIndex()).clearVisibleSelectable();
			Model groupIndex;
			if ((groupIndex = group.getSecondaryIndex()) != null) {
				Node2 source = src.setParam(ParamKeys.SourceParams.grp, groupIndex);
				source.name = "Signal groups";
				source.clearVisibleSelectable().order = 30;
			}
			sourcesNode.addChild(src, false);
		}
		sourcesNode.getProperties().key = "sink";
		addChild(sourcesNode, false);
	}

	public final Routable[] getGroups() {
		return this.groups;
	}

	public final Routable getFirstGroup() {
		// Throws ArrayIndexOutOfBoundsException for a sink built with an empty group array.
		return this.groups[0];
	}

}
