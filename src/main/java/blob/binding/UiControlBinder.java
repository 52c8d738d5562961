package blob.binding;

import blob.adapter2.AdapterFactory;
import blob.locator.Singleton;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.scale.BaseScale;

/**
 * Makes the models that UI controls bind to on a mixer app (mixerapp.BaseMixerApp registers one
 * in its locator): each model comes from the app's adapter factory at the given path and is
 * registered with the app's router, so the console's values reach it and its changes go out.
 */
@Singleton("uiCtl")
public final class UiControlBinder {

    private final AdapterFactory adapters;
    private final EventRouter router;

    public UiControlBinder(AdapterFactory adapters, EventRouter router) {
        this.adapters = adapters;
        this.router = router;
    }

    /** A switch at the path, starting at value. */
    public Model<Boolean> bindBoolean(String path, boolean value) {
        return register(adapters.forBoolean(path, value));
    }

    /** A whole number at the path, starting at value. */
    public Model<Integer> bindInt(String path, int value) {
        return register(adapters.forInt(path, value));
    }

    /** A level at the path on the scale, starting at value. */
    public Model<Float> bindFloat(String path, float value, BaseScale scale) {
        return register(adapters.forFloat(path, value, scale));
    }

    private <T> Model<T> register(Model<T> model) {
        router.addHandler(model);
        return model;
    }
}
