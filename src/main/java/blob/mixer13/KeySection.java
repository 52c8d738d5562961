package blob.mixer13;

import blob.mixer34.DataModelNode;

/**
 * Key (side-chain source) section of a channel view's track (the view's createKey): a node that
 * KeySectionBuilder fills.
 */
public class KeySection extends DataModelNode {
}
