/*
 * Keeps the widget list and the config's item list in the same order. Adding, inserting, moving
 * and removing all edit widgets and then rebuild config.items from them, while reload goes the
 * other way, rebuilding widgets from config.items through a StripFactory. Both paths recompute the
 * disableFill flags, and lookup asks each widget's findChild in list order for a control id.
 */
package blob.strip;

import blob.strip3.StripItem;
import blob.node2.ControlLookup;
import blob.node2.ControlNode;
import blob.fx3.FaderControl;
import blob.mixservice.ServiceContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Trzyma widgety strip'a zsynchronizowane z configiem.
 */
public final class StripManager implements ControlLookup {
    public final blob.strip3.StripLayout config;

    public final List<StripWidget<?>> widgets = new ArrayList<>();
    
    private final ServiceContext context;

    public StripManager(blob.strip3.StripLayout config, ServiceContext context) {
        this.config = config;
        this.context = context;
        // Widgets exist as soon as the manager is built, one for each config item with a known id.
        reload();
    }

    /**
     * Dodaj widget do strip'a.
     * Wstawia przed fadera jesli ten istnieje, wpp appenduje.
     */
    public final void addWidget(StripWidget<?> widget) {
        // Finds the first entry with id "fader": with [mute, fader, pan], a new widget lands at
        // index 1, just before the fader.
        for (int i = 0; i < widgets.size(); i++) {
            if (widgets.get(i).element.id.equals("fader")) {
                insertWidget(i, widget);
                return;
            }
        }
        appendWidget(widget);
    }

    private void appendWidget(StripWidget<?> widget) {
        widgets.add(widget);
        syncConfig();
    }

    private void insertWidget(int index, StripWidget<?> widget) {
        widgets.add(index, widget);
        syncConfig();
    }

    public final void moveWidget(int from, int to) {
        if (from >= widgets.size()) return;
        // to is an index into the list after the removal, so moving 0 to 2 in [a, b, c] gives [b,
        // c, a].
        widgets.add(to, widgets.remove(from));
        syncConfig();
    }

    public final void removeWidget(StripWidget<?> widget) {
        widgets.remove(widget);
        syncConfig();
    }

    public final boolean hasWidget(String id) {
        for (StripWidget<?> w : widgets) {
            if (w.element.id.equals(id)) return true;
        }
        return false;
    }

    /** nowa fabryka widgetow dla tego configu. */
    public final StripFactory newFactory() {
        return new StripFactory(config, context);
    }

    public final void reset() {
        config.items.clear();
        widgets.clear();
        config.resetDefaults();
        reload();
    }

    /**
     * Przebuduj wszystkie widgety z aktualnego configu.
     */
    public final void reload() {
        widgets.clear();
        StripFactory factory = newFactory();
        for (StripItem el : config.items) {
            StripWidget<?> w;
            // Items with no factory case get no widget and are dropped from config.items on the
            // next syncConfig.
            if ((w = factory.createWidget(el)) != null) widgets.add(w);
        }
        updateFaderFlags();
    }

    /**
     * Ustawienie z pierwszego fadera w strip'ie, albo domyslne gdy fadera nie ma.
     */
    public final int getMixTargetIndex() {
        for (StripWidget<?> w : widgets)
            if (w instanceof FaderControl) return ((FaderControl) w).settings.meterPosition;
        return new FaderControl.FaderSettings().meterPosition;
    }

    private void syncConfig() {
        updateFaderFlags();
        config.items.clear();
        for (StripWidget<?> w : widgets)
            config.items.add(w.element);
    }

    /**
     * Gdy widoczne sa co najmniej dwa elementy, ustawia disableFill wszystkim
     * widocznym poza faderem (albo pierwszym widocznym, gdy fadera nie ma).
     */
    private void updateFaderFlags() {
        int visible = 0;
        StripWidget<?> fader = null;
        for (StripWidget<?> w : widgets) {
            w.element.disableFill = false;
            if (w.element.isVisible()) {
                // fader ends as the last visible "fader" entry, or else the first visible widget:
                // with visible [meter, fader, pan] meter and pan get disableFill, and with visible
                // [meter, pan] only pan does.
                if (fader == null) fader = w;
                if (w.element.id.equals("fader")) fader = w;
                visible++;
            }
        }
        // With one visible widget or none, no flag is set, so that widget keeps its fill.
        if (visible < 2) return;
        for (StripWidget<?> w : widgets) {
            if (w != fader && w.element.isVisible())
                w.element.disableFill = true;
        }
    }

    @Override
    public final ControlNode lookup(String id) {
        for (StripWidget<?> w : widgets) {
            ControlNode n;
            if ((n = w.findChild(id)) != null) return n;
        }
        return null;
    }
}
