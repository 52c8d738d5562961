package blob.requests;

/**
 * Rename request for one scene, handed to the router's "rc" action: the console's scene index and
 * its new name.
 */
public class SceneRequest {
    public int sceneId;
    public String sceneName;
}
