package blob.requests;

import blob.devson.annotation.FieldInfo;

/**
 * Rename request for one scene, handed to the router's "rc" action: the console's scene index and
 * its new name.
 */
public class SceneRequest {
    @FieldInfo(label = "sceneId")
    public int sceneId;
    @FieldInfo(label = "sceneName")
    public String sceneName;
}
