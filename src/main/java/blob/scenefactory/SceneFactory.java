package blob.scenefactory;

import blob.scene2.SceneController;

/**
 * Hands out the scene controllers of a console's scene library.
 */
public interface SceneFactory {

    /** The number of scenes in the library. */
    int getSceneCount();

    /** The controller of the scene at index. */
    SceneController getScene(int index);
}
