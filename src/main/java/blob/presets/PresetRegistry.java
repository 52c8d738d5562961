/*
 * Turns short type ids into definitions of id, label and palette group, and builds cells from
 * them. createDefinitions supplies both the lookups in findDefinition and the palette entries in
 * getGroups, and it is rebuilt on every call. createItem reads a descriptor's type, finds its
 * definition and builds it through a PresetEntry, whose build calls back into createControl; the
 * descriptor is then loaded into the new cell. createControl chooses the concrete class by id,
 * sends "chs-" ids to the StripFactory and attaches each cell it returns to the app.
 */
package blob.presets;

import blob.common.Bucket;
import blob.common.GroupedBucket;
import blob.strip3.StripItem;
import blob.cell.Cell;
import blob.cell.ControlGroup;
import blob.cell.ControlList;
import blob.text3.TextTriple;
import blob.channel.AuxNode;
import blob.channel.BusNode;
import blob.channel.ChannelStripNode;
import blob.channel.ExternalNode;
import blob.channel.InputNode;
import blob.channel.MeterNode;
import blob.channel.ReturnNode;
import blob.channel.RouteNode;
import blob.channel.SourceNode;
import blob.channel.SplitNode;
import blob.registry2.ControlProvider;
import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;
import blob.panel.ButtonControl;
import blob.panel.ChannelNode;
import blob.panel.ColorWidget;
import blob.panel.GroupNode;
import blob.panel.ImageElement;
import blob.panel.KnobControl;
import blob.panel.KnobElement;
import blob.panel.LabelElement;
import blob.panel.LayerChannelNode;
import blob.panel.LayerSelectElement;
import blob.panel.MeterControl;
import blob.panel.MeterElement;
import blob.panel.PanNode;
import blob.panel.ScopeNode;
import blob.panel.SendNode;
import blob.panel.SliderElement;
import blob.panel.SliderNode;
import blob.panel.SourceSelectNode;
import blob.strip.StripFactory;
import blob.strip.StripWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PresetRegistry {
    final ServiceContext app;
    final ControlGroup owner;
    /**
     * Built from the user's channel strip settings; it is used only for "chs-" ids in
     * createControl.
     */
    final StripFactory stripFactory;

    /**
     * The owning list is kept as a ControlGroup and handed to group, channel strip and mixer cells
     * as their owner.
     */
    public PresetRegistry (final ServiceContext app, final ControlList owner) {
        this.app = app;
        this.owner = owner;
        this.stripFactory = new StripFactory(app.getConfig().userAppSettings.channelStrip, app);
    }

    /**
     * Create a control from JSON descriptors
     *
     * @param item       Descriptor
     * @param controller Data provider
     * @return A new control
     */
    public final Cell createItem (final JsonObject item,
                                  final ControlProvider controller) {
        final String s = Cell.readType(item);
        // A descriptor with no type yields null before anything is built; Page.load skips null
        // results.
        if (s == null) {
            return null;
        }
        // An unknown type gets a definition that matches no case in createControl, so build
        // returns null.
        final TextTriple td = findDefinition(s);
        final Cell cell = newEntry(td).build();
        if (cell == null) {
            return null;
        }
        // The descriptor is loaded only after createControl has attached the cell to the app.
        cell.load(item, controller);
        return cell;
    }

    public final Preset.PresetEntry newEntry (final TextTriple triple) {
        return new Preset.PresetEntry(triple, this);
    }

    /**
     * Get a list of default and custom presets
     *
     * @return A list of grouped entries.
     */
    public final List<GroupedBucket<Preset>> getGroups () {
        // LinkedHashMap keeps these six groups in insertion order for the palette. Every
        // definition's third field must name one of these keys, or get returns null and the add
        // below throws a NullPointerException.
        final Map<String, GroupedBucket<Preset>> groupMap = new LinkedHashMap<>();
        groupMap.put("Channel", new GroupedBucket<>("Channel"));
        groupMap.put("Channel Strip Items", new GroupedBucket<>("Channel Strip Items"));
        groupMap.put("General", new GroupedBucket<>("General"));
        groupMap.put("Mixer", new GroupedBucket<>("Mixer"));
        groupMap.put("Metering", new GroupedBucket<>("Metering"));
        groupMap.put("Show", new GroupedBucket<>("Show"));
        final List<TextTriple> items = createDefinitions();
        for (final TextTriple triple : items) {
            groupMap.get(triple.third).items.add(newEntry(triple));
        }
        // The special presets keep this order and go in at index 0, so the returned list holds
        // seven groups with "Presets" first.
        final Bucket presets = new GroupedBucket<>("Presets");
        presets.add(new TapDelayPreset(this));
        presets.add(new MuteGroupPreset(this));
        presets.add(new SendsOnFaderPreset(this));
        presets.add(new BusMasterPreset(this));
        final ArrayList<GroupedBucket<Preset>> pres = new ArrayList<>(groupMap.values());
        pres.add(0, (GroupedBucket<Preset>) presets);
        return pres;
    }

    /**
     * Get item information from a registry entry ID.
     *
     * @param s Entry ID
     * @return The definition, or an empty definition if {@code s} is not found
     */
    public static TextTriple findDefinition (final String s) {
        // Linear search over a freshly built list; the first id match wins, e.g. "knb" gives
        // ("knb", "Knob", "General").
        final List<TextTriple> keyList = createDefinitions();
        for (final TextTriple triple : keyList) {
            if (triple.first.equals(s)) {
                return triple;
            }
        }
        // "group" is absent from the definitions, so it gets its own triple with an empty palette
        // group and never appears in getGroups.
        if ("group".equals(s)) {
            return new TextTriple(s, "Group", "");
        }
        return new TextTriple("", "", "");
    }

    /**
     * Get a list of preset definitions. Used to look up definitions
     * and to populate the palette with default presets.
     *
     * @return Newly created list
     */
    private static List<TextTriple> createDefinitions () {
        // Entries are added to their palette groups in list order, so this order is the order
        // shown within each group.
        final List<TextTriple> keyList = new ArrayList<>();
        keyList.add(new TextTriple("btn", "Button", "General"));
        keyList.add(new TextTriple("fader", "Fader", "General"));
        keyList.add(new TextTriple("knb", "Knob", "General"));
        keyList.add(new TextTriple("lbl", "Label", "General"));
        keyList.add(new TextTriple("slider", "Slider", "General"));
        keyList.add(new TextTriple("bg", "Background", "General"));
        keyList.add(new TextTriple("img", "Image", "General"));
        keyList.add(new TextTriple("spn", "Selection", "General"));

        // Mixer
        keyList.add(new TextTriple("layerBar", "Layer buttons", "Mixer"));
        keyList.add(new TextTriple("sofButtonList", "Sends on fader buttons", "Mixer"));
        keyList.add(new TextTriple("mixer", "Mixer", "Mixer"));
        keyList.add(new TextTriple("sofBar", "Sidebar", "Mixer"));
        // This entry belongs to the "Show" group, not "Mixer".
        keyList.add(new TextTriple("sceneList", "Scene list", "Show"));

        // Metering
        keyList.add(new TextTriple("meterbar", "Meter bridge", "Metering"));
        keyList.add(new TextTriple("meter", "Level meter", "Metering"));
        keyList.add(new TextTriple("grMeter", "Reduction Meter", "Metering"));

        // Channel
        keyList.add(new TextTriple("chStrip", "Channel strip", "Channel"));
        keyList.add(new TextTriple("chSplit", "Channel view", "Channel"));
        keyList.add(new TextTriple("channelGate", "Gate", "Channel"));
        keyList.add(new TextTriple("channelEq1", "EQ 1", "Channel"));
        keyList.add(new TextTriple("channelEq2", "EQ 2", "Channel"));
        keyList.add(new TextTriple("channelComp", "Compressor", "Channel"));
        keyList.add(new TextTriple("channelSends", "Sends", "Channel"));
        keyList.add(new TextTriple("surrPan", "Surround pan", "Channel"));
        keyList.add(new TextTriple("cDiag", "Compressor Diagram", "Channel"));
        keyList.add(new TextTriple("gDiag", "Gate Diagram", "Channel"));
        keyList.add(new TextTriple("eqDiag", "EQ Diagram", "Channel"));

        // Entries from StripFactory
        for (final StripFactory.StripType key : StripFactory.allTypes()) {
            if (!key.group.equals("Custom")) {
                keyList.add(new TextTriple("chs-" + key.id, key.label, "Channel Strip Items"));
            }
        }
        return keyList;
    }

    final Cell createControl (final TextTriple texts) {
        Cell cell = null;
        // Each id maps to exactly one class; "channelPeq" shares the EQ 1 case, and the second
        // RouteNode argument, 0 or 1, tells EQ 1 from EQ 2.
        switch (texts.first) {
            case "group":
                cell = new GroupNode(owner);
                break;
            case "spn":
                cell = new SourceSelectNode(texts);
                break;
            case "btn":
                cell = new ButtonControl(texts);
                break;
            case "surrPan":
                cell = new ChannelNode(texts);
                break;
            case "knb":
                cell = new KnobElement(texts);
                break;
            case "fader":
                cell = new KnobControl(texts);
                break;
            case "lbl":
                cell = new LabelElement(texts);
                break;
            case "slider":
                cell = new SliderNode(texts);
                break;
            case "chStrip":
                cell = new ChannelStripNode(texts, owner);
                break;
            case "cDiag":
                cell = new InputNode(texts);
                break;
            case "eqDiag":
                cell = new BusNode(texts);
                break;
            case "gDiag":
                cell = new ReturnNode(texts);
                break;
            case "layerBar":
                cell = new LayerSelectElement(texts);
                break;
            case "meter":
                cell = new MeterElement(texts);
                break;
            case "grMeter":
                cell = new MeterControl(texts);
                break;
            case "sofButtonList":
                cell = new PanNode(texts);
                break;
            case "mixer":
                cell = new LayerChannelNode(texts, owner);
                break;
            case "sceneList":
                cell = new SendNode(texts);
                break;
            case "sofBar":
                cell = new ScopeNode(texts);
                break;
            case "meterbar":
                cell = new SliderElement(texts);
                break;
            case "chSplit":
                cell = new AuxNode(texts);
                break;
            case "bg":
                cell = new ColorWidget(texts);
                break;
            case "channelGate":
                cell = new MeterNode(texts);
                break;
            case "channelPeq":
            case "channelEq1":
                cell = new RouteNode(texts, 0);
                break;
            case "channelEq2":
                cell = new RouteNode(texts, 1);
                break;
            case "channelSends":
                cell = new SplitNode(texts);
                break;
            case "channelComp":
                cell = new SourceNode(texts);
                break;
            case "img":
                cell = new ImageElement(texts);
                break;
            default:
                // Ids matching no case and lacking the "chs-" prefix leave cell null. For
                // "chs-pan", substring(4) yields "pan" for the StripItem. A null widget returns at
                // once, so nothing is attached.
                if (texts.first.startsWith("chs-")) {
                    final String s = texts.first.substring(4);
                    final StripItem item = new StripItem(s);
                    final StripWidget sw = stripFactory.createWidget(item);
                    if (sw == null) {
                        return null;
                    }
                    cell = new ExternalNode(texts, sw);
                }
        }
        if (cell == null) {
            return null;
        }
        // Each non-null cell is attached to the app here, so callers receive a cell that is
        // already attached.
        cell.attach(app);
        return cell;
    }
}
