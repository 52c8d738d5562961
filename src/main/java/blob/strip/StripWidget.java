package blob.strip;

import blob.strip3.StripItem;
import blob.node2.ControlNode;
import blob.mixer37.MixerBase;
import blob.config5.SettingsAccess;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.settings5.SettingsGroup;
import blob.ui.Metrics;
import blob.buttons.ActionDispatcher;

/**
 * Model-only definicja control strip'a.
 */
public abstract class StripWidget<T extends Actor> {
    public final StripItem element;
    
    public StripWidget(StripItem element) {
        this.element = element;
        // This calls an overridable method from the constructor. Subclass fields are not yet set
        // at this point, so overrides must rely only on constants. The stored height is unscaled:
        // Metrics.scale is divided out here and multiplied back in StripLayout.
        element.height = getPreferredHeight() / Metrics.scale;
    }

    public boolean isVisible() {
        return true;
    }

    // --- wysokosc ---

    /** Odstep; domyslnie {@link Metrics#spacing}. */
    public float getSpacing() {
        return Metrics.spacing;
    }

    /**
     * Preferowana wysokosc widgetu.
     * Default: standardowa wysokosc strip'a.
     */
    public float getPreferredHeight() {
        return Metrics.stripHeight;
    }

    // --- Z order ---

    public int getZOrder() {
        // Default z order. SoloWidget overrides it with 79.
        return 50;
    }

    // --- settings ---
    public SettingsGroup createSettings() {
        return new SettingsGroup();
    }

    /** Whether the widget has options of its own to show in its settings; none by default. */
    public boolean hasOptions() {
        return false;
    }

    public void onAttach() {
    }
 
    public void onDetach() {
    }

    // --- view factory ---

    public abstract StripView<T> createView(
            ScreenManager screens,
            SettingsAccess settings,
            MixerBase<?> state,
            ActionDispatcher actions);

    public boolean isFocusable() {
        return false;
    }

    public String getLabel() {
        return null;
    }

    /**
     * znajdz child control po id.
     */
    public ControlNode findChild(String id) {
        // Widgets without child controls return null, and StripManager.lookup then moves on to the
        // next widget.
        return null;
    }
}
