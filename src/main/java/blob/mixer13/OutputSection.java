package blob.mixer13;

import blob.mixer34.DataModelNode;

/**
 * Output section of a channel view's track (the view's createOutput): a node that
 * OutputSectionBuilder fills.
 */
public class OutputSection extends DataModelNode {
}
