/*
 * Declares a single resetAll operation; SceneController implements it by sending a reset for each
 * of its 500 scenes.
 */
package blob.scenes;

public interface Resettable {
    void resetAll();
}
