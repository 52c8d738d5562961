/*
 * Builds a node tree from the JSON model named by the mixer's id. An object with "*" becomes a
 * group with one GroupNode per "keys" entry, all sharing the template's child map. An object with
 * a "c" array becomes a group of recursively built children. Any other object becomes a leaf. The
 * "*" check runs first, so it wins over "c".
 */
package blob.nodes2;

import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.mixer15.Mixer;
import blob.session5.SessionManager.AssetLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;

public final class ModelLoader {

    public final Node2 loadModel(Mixer mixer) throws IOException {
        InputStream inputStream = AssetLoader.open("model/" + mixer.getId() + ".json");
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject;
        // The try-with-resources closes the reader and the stream under it after parsing, even
        // when parsing throws.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            jsonObject = jsonParser.parseReader(bufferedReader);
        }
        return buildNode(jsonObject);
    }

    private Node2 buildNode(JsonObject jsonObject) {
        JsonObject wildcard;
        // "*" holds a template whose children are shared by every entry listed under "keys"
        if ((wildcard = jsonObject.getObject("*")) != null) {
            Node2 group = new GroupNode();
            group.readFrom(jsonObject);
            // Only the template's children are used; the template's own fields are dropped.
            Node2 template = buildNode(wildcard);
            DevsonArray keys = jsonObject.getValue("keys");
            boolean consumed = false;
            for (int i = 0; i < keys.size(); i++) {
                JsonObject keyInfo = keys.getObject(i);
                GroupNode keyNode = new GroupNode();
                // The shared children get the first key node as their parent. With keys [a, b],
                // both a and b list the same children, but each child's parent is a.
                if (!consumed) {
                    Collection<Node2> children = template.getChildren().values();
                    for (Node2 o : children) {
                        o.parent = keyNode;
                    }
                    consumed = true;
                }
                // When "k" or "n" is missing, the new node's defaults are kept: a null key and an
                // empty name.
                keyNode.key = keyInfo.getString("k", keyNode.key);
                keyNode.name = keyInfo.getString("n", keyNode.name);
                // Every key node gets the same map instance, so a child added under one key
                // appears under all of them.
                keyNode.setChildren(template.getChildren());
                group.addChild(keyNode);
            }
            return group;
        }
        JsonObject[] children;
        if ((children = jsonObject.getObjectArray("c", null)) == null) {
            Node2 leaf = new Node2();
            leaf.readFrom(jsonObject);
            return leaf;
        }
        Node2 group = new GroupNode();
        group.readFrom(jsonObject);
        for (JsonObject child : children) {
            // Children with equal keys overwrite each other in addChild, so the last one in "c" is
            // kept.
            group.addChild(buildNode(child));
        }
        return group;
    }
}
