package blob.view;

import blob.screen2.ScreenManager;

import java.util.Objects;

/**
 * Made by a widget's constructor to make sure the widget is built inside a screen context; a
 * widget made without one fails here rather than on its first draw.
 */
public final class ContextHook {
    public ContextHook(ScreenManager context) {
        Objects.requireNonNull(context, "widget built without a screen context");
    }
}
