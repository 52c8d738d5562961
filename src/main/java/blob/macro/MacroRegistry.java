/*
 * Owns the list of macros and runs them as a group. It listens on the host's event queue and
 * starts every macro on a first connect or a reconnect. While running, each newly created macro
 * starts at once, and dispose stops them all. As a bundle it saves and loads every macro in one
 * "macros.json" file under a "macros" array. As a lookup it finds macros, trigger targets and
 * macro targets by name.
 */
package blob.macro;

import blob.bundles.Bundle;
import blob.connstate.ConnectReason;
import blob.connstate.StateListener;
import blob.connstate.TransitionPair;
import blob.control4.Control;
import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.settings3.Revision;
import blob.mixservice.MixService;
import blob.mixservice.ServiceContext;
import blob.node2.ControlLookup;
import blob.node2.ControlNode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MacroRegistry implements Bundle, StateListener, ControlLookup {
    private final ServiceContext host;
    public final List<Macro> macros = new ArrayList();
    /**
     * Set by activateAll and cleared by deactivateAll. reset leaves it unchanged, so macros
     * imported later still start.
     */
    private boolean running;

    public MacroRegistry(MixService host) {
        this.host = host;
        host.getEventQueue().addListener(this);
    }

    /**
     * The macro is started before it is returned, so importFrom calls fromJson on an already
     * started macro while running. Macro.fromJson then activates what it loads.
     */
    public final Macro createMacro() {
        Macro macro = new Macro(this.host);
        this.macros.add(macro);
        if (this.running) {
            macro.start();
        }

        return macro;
    }

    public final void removeMacro(Macro macro) {
        macro.stop();
        this.macros.remove(macro);
    }

    private void activateAll() {
        this.running = true;
        Iterator iterator = this.macros.iterator();

        while(iterator.hasNext()) {
            Macro macro = (Macro)iterator.next();
            macro.start();
        }

    }

    private void deactivateAll() {
        this.running = false;
        Iterator iterator = this.macros.iterator();

        while(iterator.hasNext()) {
            Macro macro = (Macro)iterator.next();
            macro.stop();
        }

    }

    public final void dispose() {
        // Unregisters first, so a later connect event cannot restart the macros stopped below.
        this.host.getEventQueue().removeListener(this);
        this.deactivateAll();
    }

    @Override
    public final ControlNode lookup(String name) {
        Iterator macroIterator = this.macros.iterator();

        while(macroIterator.hasNext()) {
            Macro temp = (Macro)macroIterator.next();
            if (temp.getName().equals(name)) {
                return temp;
            }

            Iterator triggerIter = temp.triggers.iterator();

            while(triggerIter.hasNext()) {
                Trigger trigger = (Trigger)triggerIter.next();
                if (trigger.target != null && trigger.target.getName().equals(name)) {
                    return trigger.target;
                }
            }

            Iterator targetIterator = temp.targets.layers.iterator();

            while(targetIterator.hasNext()) {
                Control targetControl = (Control)targetIterator.next();
                if (targetControl.getName().equals(name)) {
                    return targetControl;
                }
            }
        }

        return null;
    }

    @Override
    public final int count() {
        return 4;
    }

    @Override
    public final boolean isEnabled() {
        // True only while at least one macro exists.
        return !this.macros.isEmpty();
    }

    @Override
    public final void exportTo(File target) throws FileNotFoundException {
        JsonObject json = new JsonObject();
        DevsonArray arr = new DevsonArray();
        Iterator iterator = this.macros.iterator();

        while(iterator.hasNext()) {
            Macro macro = (Macro)iterator.next();
            arr.add(macro.toJson());
        }

        json.putValue("macros", arr);
        (new JsonParser()).save(json, target);
    }

    @Override
    public final void importFrom(File source) throws IOException {
        // An empty file just stops and clears all macros.
        if (source.length() == 0L) {
            this.reset();
        } else {
            // Parsing happens before reset, so if it throws the current macros are kept.
            JsonObject json = (new JsonParser()).parseFile(source);
            this.reset();
            // A missing array yields no macros. Each entry becomes a new macro from createMacro
            // and then has its state restored.
            JsonObject[] savedMacros = json.getObjectArray("macros", new JsonObject[0]);
            int count = savedMacros.length;

            for(int index = 0; index < count; ++index) {
                JsonObject macroJson = savedMacros[index];
                this.createMacro().fromJson(macroJson);
            }

        }
    }

    @Override
    public final String[] getFileNames() {
        return new String[]{"macros.json"};
    }

    @Override
    public final void reset() {
        Iterator iterator = this.macros.iterator();

        while(iterator.hasNext()) {
            Macro macro = (Macro)iterator.next();
            macro.stop();
        }

        this.macros.clear();
    }

    @Override
    public final Revision getInfo() {
        return new Revision(4, "Macros");
    }

    @Override
    public final void onStateChanged(TransitionPair tp, Object arg) {
        ConnectReason reason = tp.resolveEvent();
        if (reason == ConnectReason.FIRST_CONNECT || reason == ConnectReason.RE_CONNECTED) {
            this.activateAll();
        }

    }
}
