/*
 * Turns strip items into widgets by their id string and lists every selectable strip type with a
 * label and a group. createWidget passes the layout config or the service context only to the
 * constructors that take them; an id with no case gives null, which StripManager.reload skips.
 * allTypes builds a new list on each call, and findType scans it in order.
 */
package blob.strip;

import blob.strip3.StripItem;
import blob.fx3.AutomixWidget;
import blob.fx3.ButtonControl;
import blob.fx3.ButtonMuteFeature;
import blob.fx3.ChannelFeature;
import blob.fx3.FaderControl;
import blob.fx3.FxControl;
import blob.fx3.ItemsFeature;
import blob.fx3.LargeSliderControl;
import blob.fx3.ListFeature;
import blob.fx3.BehaviorFeature;
import blob.fx3.MediumControl;
import blob.fx3.MeterControl;
import blob.fx3.MeterFeature;
import blob.fx3.MeterPanelFeature;
import blob.fx3.MixOnFeature;
import blob.fx3.PresetControl;
import blob.fx3.RangeFeature;
import blob.fx3.RfBatteryWidget;
import blob.fx3.SelectionControl;
import blob.fx3.SendControlC;
import blob.fx3.SendControlG;
import blob.fx3.SendsWidget;
import blob.fx3.SliderFeature;
import blob.fx3.SmallSliderControl;
import blob.fx3.SoloWidget;
import blob.fx3.SurroundPanWidget;
import blob.fx3.ValueFeature;
import blob.common.NamedItem;
import blob.mixservice.ServiceContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapuje typy control strip na ich implementacje {@link StripWidget}.
 */
public final class StripFactory {
    /**
     * Layout config for widgets that take one; this is blob.strip3.StripLayout, not the
     * StripLayout class in this package.
     */
    private final blob.strip3.StripLayout config;
    /**
     * Passed only to the custom button and slider widgets.
     */
    private final ServiceContext project;

    public StripFactory(blob.strip3.StripLayout config, ServiceContext project) {
        this.config = config;
        this.project = project;
    }

    public final StripWidget<?> createWidget(StripItem element) {
        // A switch on a string matches with equals, so ids are case-sensitive, and a null id
        // throws NullPointerException.
        switch (element.id) {
            //@formatter:off
        case "cBtn": return new FxControl(element, project);
        case "cSld": return new PresetControl(element, config, project);
        case "chBtn": return new ButtonControl(element, config);
        case "mute": return new ListFeature(element);
        // The "fader" id matters to StripManager: addWidget inserts new widgets before it, and
        // updateFaderFlags leaves its fill enabled.
        case "fader": return new FaderControl(element, config);
        case "sends": return new SendsWidget(element);
        case "gateThr": return new SendControlG(element, config);
        case "dynThr": return new SendControlC(element, config);
        case "peq": return new ChannelFeature(element);
        case "gateDiag": return new SmallSliderControl(element);
        case "dynDiag": return new LargeSliderControl(element);
        case "meter": return new RangeFeature(element);
        case "icon": return new MeterControl(element);
        case "gain": return new MediumControl(element, config);
        case "mixTarget": return new ValueFeature(element);
        case "mgrp": return new ButtonMuteFeature(element);
        case "inSrc": return new BehaviorFeature(element);
        case "amm": return new AutomixWidget(element);
        case "info": return new ItemsFeature(element);
        case "pan": return new SliderFeature(element, config);
        case "solo": return new SoloWidget(element);
        case "rfBat": return new RfBatteryWidget(element);
        case "rf": return new MeterPanelFeature(element);
        case "mainlr": return new MixOnFeature(element);
        case "dca": return new SelectionControl(element);
        // The four insert entries share one class and differ only in the slot index 0 to 3 they
        // pass.
        case "ins0": return new MeterFeature(element, 0);
        case "ins1": return new MeterFeature(element, 1);
        case "ins2": return new MeterFeature(element, 2);
        case "ins3": return new MeterFeature(element, 3);
        case "surrPan": return new SurroundPanWidget(element);
        //@formatter:on
        }
        // Ids without a case end here; each of the 30 ids listed by allTypes has a case above.
        return null;
    }

    // --- statyczne metody fabryki ---

    public static StripType findType(String id) {
        // Matching on t.id.equals means a null argument returns null rather than throwing.
        for (StripType t : allTypes())
            if (t.id.equals(id)) return t;
        return null;
    }

    /**
     * The list order is the order callers see; entries of a group sit together, giving the groups
     * General, Indicators, RF, Diagrams and Custom in that order.
     */
    public static List<StripType> allTypes() {
    	List<StripType> list; 
    	(list = new ArrayList<>()).add(new StripType("chBtn", "Channel Button", "General"));
        list.add(new StripType("mute", "Mute", "General"));
        list.add(new StripType("solo", "PAFL/Solo", "General"));
        list.add(new StripType("fader", "Fader", "General"));
        list.add(new StripType("mainlr", "Mix on", "General"));
        list.add(new StripType("pan", "Pan", "General"));
        list.add(new StripType("gain", "Gain", "General"));
        list.add(new StripType("gateThr", "Gate Thr", "General"));
        list.add(new StripType("dynThr", "Comp Thr", "General"));
        list.add(new StripType("sends", "Sends", "General"));
        list.add(new StripType("meter", "Meter", "Indicators"));
        list.add(new StripType("mixTarget", "Mix Target", "Indicators"));
        list.add(new StripType("icon", "Channel Icon", "Indicators"));
        list.add(new StripType("inSrc", "Signal Source", "Indicators"));
        list.add(new StripType("dca", "DCA Label", "Indicators"));
        list.add(new StripType("mgrp", "Mute-Group Label", "Indicators"));
        list.add(new StripType("info", "Info", "Indicators"));
        list.add(new StripType("amm", "Automix", "Indicators"));
        list.add(new StripType("rfBat", "RF Battery", "RF"));
        list.add(new StripType("rf", "RF Bat+Sig", "RF"));
        list.add(new StripType("peq", "PEQ", "Diagrams"));
        list.add(new StripType("gateDiag", "Gate Diagram", "Diagrams"));
        list.add(new StripType("dynDiag", "Comp Diagram", "Diagrams"));
        list.add(new StripType("surrPan", "Surround Pan", "Diagrams"));
        list.add(new StripType("ins0", "Insert 1", "Diagrams"));
        list.add(new StripType("ins1", "Insert 2", "Diagrams"));
        list.add(new StripType("ins2", "Insert 3", "Diagrams"));
        list.add(new StripType("ins3", "Insert 4", "Diagrams"));
        list.add(new StripType("cBtn", "Button", "Custom"));
        list.add(new StripType("cSld", "Slider", "Custom"));
        return list;
    }

    /**
     * One selectable strip type: id matches a createWidget case, getName gives the label and
     * groupName gives the group.
     */
    public static final class StripType implements NamedItem {
        public final String id;
        public final String label;
        public final String group;

        public StripType(String id, String label, String group) {
            this.id = id;
            this.label = label;
            this.group = group;
        }

        @Override
        public final String getName() {
            return label;
        }

        @Override
        public final String groupName() {
            return group;
        }
    }
}
