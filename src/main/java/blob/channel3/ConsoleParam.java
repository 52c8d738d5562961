/*
 * A path-bound control resolved directly against the console document rather than against a
 * channel. resolveRootAndPath always returns the document root with the stored path, so onStart
 * only has to queue a refresh. The value menu is built from the document's properties with the
 * "ch" and "fx" branches left out.
 */
package blob.channel3;

import blob.settings3.ItemList;
import blob.common.Pair;
import blob.menu.MenuNode;
import blob.mixer37.MixerBase;
import blob.mixer13.ParamKeys;
import blob.mixer34.RootNode;
import blob.mixservice.ServiceContext;
import blob.nodes2.GroupNode;
import blob.nodes2.Node2;

public class ConsoleParam extends PathParam {
    public ConsoleParam(ServiceContext context) {
        super("consoleParam", context);
    }

    @Override
    public final void setPath(String path) {
        if (path != null) {
            // Applies only the '*' and "phan" rewrites, not the legacy and migration maps that
            // channel paths go through.
            path = path.replace('*', '.');
            path = path.replace("phan", ParamKeys.phantom.name);
        }
        super.setPath(path);
    }

    @Override
    public final String getDefaultLabel() {
        return getShortLabel();
    }

    @Override
    public final void onStart() {
        scheduleRefresh();
    }

    @Override
    protected final Pair<RootNode, String> resolveRootAndPath() {
        return new Pair<>(context.getConsole().document, path);
    }

    @Override
    public final ItemList<MenuNode> createResults() {
        ItemList<MenuNode> results = super.createResults();
        MixerBase console = context.getConsole();
        Node2 properties = console.document.getProperties();
        // Fills a new group with the property children so the removals below act on that group
        // rather than on the properties node itself.
        GroupNode root = new GroupNode();
        root.getChildren().putAll(properties.getChildren());
        root.removeChild("ch");
        root.removeChild("fx");

        MenuNode tree = ChannelParam.buildTree(root, console.document);
        // A null tree means nothing visible remained, so only the base results are offered.
        if (tree == null)
            return results;

        MenuNode group = MenuNode.create("Value").setKey("path").setHelp("conActValuePath.help");
        group.counter = MenuNode.GROUP;

        group.children.addAll(tree.children);
        results.add(group);
        return results;
    }
}
