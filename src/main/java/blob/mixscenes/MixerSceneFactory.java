package blob.mixscenes;

import blob.scene2.SceneController;
import blob.scenefactory.SceneFactory;
import blob.scenes2.SceneLibrary;

/**
 * The scene factory of the mixer38 consoles: the scenes of the console's scene library.
 */
public final class MixerSceneFactory implements SceneFactory {

    private final SceneLibrary library;

    public MixerSceneFactory(SceneLibrary library) {
        this.library = library;
    }

    @Override
    public int getSceneCount() {
        return library.getCount();
    }

    @Override
    public SceneController getScene(int index) {
        return library.getScene(index);
    }
}
