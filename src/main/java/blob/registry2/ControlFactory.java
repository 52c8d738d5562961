/*
 * Maps control names to newly constructed controls that all share the factory's service context,
 * and builds the catalogue of entries a user can pick from. resolveName is one string switch:
 * every known name constructs a new instance on each call, and an unknown name yields null.
 * getEntries pairs display names and categories with these same keys and gives each a mode that
 * ControlEntry.matchesMode later filters on. Three entries are added only when the console's
 * current state allows them.
 */
package blob.registry2;

import blob.action.CombineAction;
import blob.action.FlashAction;
import blob.action.SetValueAction;
import blob.action.ToggleValueAction;
import blob.channel3.AppConfigLayer;
import blob.channel3.BusMasterChannel;
import blob.channel3.ChannelListControl;
import blob.channel3.MeterControl;
import blob.channel3.ChannelSelect;
import blob.channel3.ClearSoloControl;
import blob.channel3.ConsoleParam;
import blob.channel3.CurrentChannelControl;
import blob.channel3.CurrentLayerControl;
import blob.channel3.CurrentValueControl;
import blob.channel3.DummyParam;
import blob.channel3.DynamicChannelSelect;
import blob.channel3.EffectRack;
import blob.channel3.FixedChannelSelect;
import blob.channel3.FixedLayerChannel;
import blob.channel3.GainAssist;
import blob.channel3.MacroTrigger;
import blob.channel3.MidiScrollLayer;
import blob.channel3.MuteGroupControl;
import blob.channel3.PkHoldResetLayer;
import blob.channel3.PeqBandControl;
import blob.channel3.SelectChannelControl;
import blob.channel3.SelectLayer;
import blob.channel3.SendsOnFaderControl;
import blob.channel3.SigGenControl;
import blob.channel3.SoftKeyControl;
import blob.channel3.SpillControl;
import blob.channel3.TimeParam;
import blob.channel3.TransportControl;
import blob.midi3.ActionAssignControl;
import blob.midi3.ActionLayerChange;
import blob.midi3.MidiCtrlRef;
import blob.midi3.MidiLabelRef;
import blob.preset.ChannelPresetAction;
import blob.preset.EffectPresetAction;
import blob.preset.InRoutingPresetAction;
import blob.preset.ScenePresetAction;
import blob.control4.Control;
import blob.showaction.ShowAction;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.mixservice.ServiceContext;

/**
 * Creates controls by key and lists the available entries.
 */
public class ControlFactory implements ControlProvider {

    /**
     * Handed to every control the factory constructs.
     */
    protected final ServiceContext bus;

    public ControlFactory(ServiceContext ctx) {
        this.bus = ctx;
    }

    @Override
    public final Control resolve(JsonObject cfg) {
        // A missing key becomes the empty string, which matches no case and so resolves to null.
        // Because resolve is final and goes through resolveName, an override of resolveName also
        // serves JSON configs.
        return resolveName(cfg.getString("key", ""));
    }

    /**
     * Not final, so a subclass can replace the mapping, and resolve will use the replacement.
     */
    @Override
    public Control resolveName(String name) {
        Control out;
        // A switch on a String is case-sensitive, so for example CurrentPeqBand must keep its
        // capital letters.
        switch (name) {
            case "currentValue":
                out = new CurrentValueControl(bus);
                break;
            case "chs":
                out = new ChannelListControl(bus);
                break;
            case "setValue:chstr":
                // This variant gets its own key and the number 5, which is also the mode its entry
                // receives in getEntries.
                out = new SetValueAction(bus, "setValue:chstr", 5);
                break;
            case "setValue":
                out = new SetValueAction(bus);
                break;
            case "toggleValue:chstr":
                // Same pairing as setValue:chstr: the key is passed through along with 5, matching
                // its mode-5 entry.
                out = new ToggleValueAction(bus, "toggleValue:chstr", 5);
                break;
            case "toggleValue":
                out = new ToggleValueAction(bus);
                break;
            case "flash":
                out = new FlashAction(bus);
                break;
            case "comb":
                out = new CombineAction(bus);
                break;
            case "show":
                out = new ShowAction(bus);
                break;
            case "currentChannel":
                out = new CurrentChannelControl(bus);
                break;
            case "fx":
                out = new EffectRack(bus);
                break;
            case "selectLayer":
                out = new SelectLayer(bus);
                break;
            case "appCfg":
                out = new AppConfigLayer(bus);
                break;
            // Scene Presets
            case "msScene":
                out = new ScenePresetAction(bus);
                break;
            case "msChPres":
                out = new ChannelPresetAction(bus);
                break;
            case "msFxPres":
                out = new EffectPresetAction(bus);
                break;
            case "msInRoutPres":
                out = new InRoutingPresetAction(bus);
                break;

            // Both names build a ConsoleParam; only consoleParam appears in getEntries.
            case "consoleParam", "headamps":
                out = new ConsoleParam(bus);
                break;

            // Current Bus channels
            case "fixedCH":
                out = new FixedChannelSelect(bus);
                break;
            case "busMasterCh":
                out = new BusMasterChannel(bus);
                break;
            case "spill":
                out = new SpillControl(bus);
                break;
            // Current Bank
            case "currentLayer":
                out = new CurrentLayerControl(bus);
                break;
            case "fixedLayerCh":
                out = new FixedLayerChannel(bus);
                break;
            // Current console
            case "sendsOnFader":
                out = new SendsOnFaderControl(bus);
                break;
            case "mutegroup":
                out = new MuteGroupControl(bus);
                break;
            case "softKeys":
                out = new SoftKeyControl(bus);
                break;
            case "selectCh":
                out = new SelectChannelControl(bus);
                break;
            case "chSelect":
                out = new ChannelSelect(bus);
                break;
            case "dynChSelect":
                out = new DynamicChannelSelect(bus);
                break;
            case "clrSolo":
                out = new ClearSoloControl(bus);
                break;
            case "pkHoldReset":
                out = new PkHoldResetLayer(bus);
                break;

            // Midi layer
            case "actionAssign":
                out = new ActionAssignControl(bus);
                break;
            case "actionLayerChange":
                out = new ActionLayerChange(bus);
                break;
            case "midiLabelRef":
                out = new MidiLabelRef(bus);
                break;
            case "midiCtrlRef":
                out = new MidiCtrlRef(bus);
                break;
            case "midiScrollLayer":
                out = new MidiScrollLayer(bus);
                break;
            case "dummy":
                out = new DummyParam(bus);
                break;

            //Eq
            case "CurrentPeqBand":
                out = new PeqBandControl(bus);
                break;

            //misc
            case "device":
                out = new TimeParam(bus);
                break;
            case "chMeters":
                out = new MeterControl(bus);
                break;
            case "usbply":
                out = new TransportControl(bus);
                break;
            case "sigGen":
                out = new SigGenControl(bus);
                break;
            case "gainAssist":
                out = new GainAssist(bus);
                break;
            case "macros":
                out = new MacroTrigger(bus);
                break;

            // Unknown or empty names yield null, so a caller that configures the result must check
            // for it first.
            default:
                out = null;
        }
        return out;
    }

    @Override
    public EntryList getEntries() {
        // Entries are appended in a fixed order; grouping and sorting happen later in
        // EntryList.sortedByName.
        EntryList list = new EntryList();
        // Each (entry = new ...).mode = n line creates an entry, keeps it in entry and sets its
        // mode before the add that follows. Entries built inline keep mode 0.
        ControlEntry entry = new ControlEntry("Set value", "Modifier", "setValue");
        // Mode 6 is offered when mode 0, 3 or 6 is requested.
        entry.mode = 6;
        list.add(entry);
        (entry = new ControlEntry("Toggle value", "Modifier", "toggleValue")).mode = 6;
        list.add(entry);
        (entry = new ControlEntry("Set value", "Modifier", "setValue:chstr")).mode = 5;
        // Mode 5 entries, this one and the toggle variant below, match only a request for mode 5.
        list.add(entry);
        (entry = new ControlEntry("Toggle value", "Modifier", "toggleValue:chstr")).mode = 5;
        list.add(entry);
        (entry = new ControlEntry("Flash", "Modifier", "flash")).mode = 3;
        // Flash and Combine have mode 3, so requests 0 and 3 offer them.
        list.add(entry);
        (entry = new ControlEntry("Combine", "Modifier", "comb")).mode = 3;
        list.add(entry);

        (entry = new ControlEntry("Current value", "App", "currentValue")).mode = 2;
        // Mode 2 is offered for requests 0 and 2.
        list.add(entry);
        (entry = new ControlEntry("App settings", "App", "appCfg")).mode = 3;
        list.add(entry);
        // Built without a mode, this entry and the other inline ones have mode 0 and are offered
        // for requests 0, 2 and 3.
        list.add(new ControlEntry("Gain Assist", "App", "gainAssist"));
        list.add(new ControlEntry("Macros", "App", "macros"));
        list.add(new ControlEntry("Current channel", "Channel", "currentChannel"));
        list.add(new ControlEntry("Bus master channel", "Channel", "busMasterCh"));
        list.add(new ControlEntry("Current layer", "Channel", "currentLayer"));
        (entry = new ControlEntry("Clear solo", "Console", "clrSolo")).mode = 3;
        list.add(entry);
        list.add(new ControlEntry("Fixed channel", "Channel", "fixedCH"));
        (entry = new ControlEntry("Fixed channel", "Channel", "chSelect")).mode = 1;
        // Shares the name Fixed channel with fixedCH but has mode 1, so only request 1 offers it,
        // while fixedCH with mode 0 appears for requests 0, 2 and 3.
        list.add(entry);
        list.add(new ControlEntry("Fixed layer", "Channel", "fixedLayerCh"));
        (entry = new ControlEntry("Dynamic channel", "Channel", "dynChSelect")).mode = 1;
        // Like chSelect, the dynamic channel select has mode 1.
        list.add(entry);
        (entry = new ControlEntry("Peak hold reset", "App", "pkHoldReset")).mode = 3;
        list.add(entry);
        (entry = new ControlEntry("Select PEQ band", "App", "CurrentPeqBand")).mode = 3;
        list.add(entry);
        (entry = new ControlEntry("Select channel", "App", "selectCh")).mode = 3;
        list.add(entry);
        (entry = new ControlEntry("Select layer", "App", "selectLayer")).mode = 3;
        list.add(entry);
        (entry = new ControlEntry("Sends on fader", "App", "sendsOnFader")).mode = 3;
        list.add(entry);
        (entry = new ControlEntry("Spill", "App", "spill")).mode = 3;
        list.add(entry);
        (entry = new ControlEntry("Mute Group", "Console", "mutegroup")).mode = 3;
        list.add(entry);
        (entry = new ControlEntry("Soft Keys", "Console", "softKeys")).mode = 3;
        list.add(entry);
        list.add(new ControlEntry("Console Params", "Console", "consoleParam"));
        list.add(new ControlEntry("Date / Time", "App", "device"));
        (entry = new ControlEntry("Action Enable", "Midi", "actionAssign")).mode = 3;
        list.add(entry);
        (entry = new ControlEntry("Action Layer", "Midi", "actionLayerChange")).mode = 3;
        list.add(entry);
        list.add(new ControlEntry("Action ref", "Midi", "midiLabelRef"));
        list.add(new ControlEntry("Send/Receive", "Midi", "midiCtrlRef"));
        list.add(new ControlEntry("Scroll layer", "Midi", "midiScrollLayer"));
        list.add(new ControlEntry("Dummy", "Midi", "dummy"));
        list.add(new ControlEntry("FX", "Console", "fx"));
        (entry = new ControlEntry("Channel meters", "Channel", "chMeters")).mode = 4;
        // Channel meters carry mode 4 and match only a request for 4.
        list.add(entry);
        (entry = new ControlEntry("Channel Strip", "Channel", "chs")).mode = 5;
        // The channel strip has mode 5, the same as the chstr modifiers.
        list.add(entry);

        //dynamic
        MixerBase desk = bus.getConsole();
        // These three entries depend on the console at call time. The audio player needs at least
        // one plugin, Show needs a non-null channelDsp, and Sig Gen needs at least one extension.
        // desk is read without a null check, so a console must be present.
        if (desk.plugins.length > 0)
            list.add(new ControlEntry("Audio player", "Console", "usbply"));
        if (desk.channelDsp != null)
            list.add(new ControlEntry("Show", "Console", "show"));
        if (desk.getExtensions().length > 0)
            list.add(new ControlEntry("Sig Gen", "Console", "sigGen"));

        //scene presets
        (entry = new ControlEntry("MS Channel Preset", "MS Presets / Scenes", "msChPres")).mode = 3;
        // The preset and scene entries close the list, all with mode 3.
        list.add(entry);
        (entry = new ControlEntry("MS FX Preset", "MS Presets / Scenes", "msFxPres")).mode = 3;
        list.add(entry);
        (entry = new ControlEntry("MS Input Routing Preset", "MS Presets / Scenes", "msInRoutPres")).mode = 3;
        list.add(entry);
        (entry = new ControlEntry("MS Scene", "MS Presets / Scenes", "msScene")).mode = 3;
        list.add(entry);
        // A new list on every call, so callers may filter it in place with removeMatching.
        return list;
    }
}
