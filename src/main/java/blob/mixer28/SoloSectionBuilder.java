/*
 * Assembles the solo section: its "mode", "sip" and "pfl" parameters, then a channel list holding
 * one "Solo" channel whose source choice and monitor gain are bound to mixer state paths.
 */
package blob.mixer28;

import blob.adapter2.AdapterFactory;
import blob.base2.FloatRangeConverter;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.slmixer.MixerDevice;
import blob.mixer13.ChannelBase;
import blob.mixer13.ParamKeys;
import blob.mixer33.ChannelSource;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.mixer37.PrefKeys;
import blob.model3.Model;
import blob.nodes2.Node2;
import blob.routing11.ControlPaths;

import java.util.ArrayList;
import java.util.List;

public final class SoloSectionBuilder
        extends ChannelBase<SoloSection, MixerDevice> {
    public SoloSectionBuilder(MixerDevice mixer) {
        super(mixer);
    }

    public final SoloSection createSection() {
        SoloSection section = new SoloSection();
        ControlPaths paths = context.state;
        Model mode = floatParam(
                "mastersection/solostyle", null);
        // The solostyle float is shown through a three-entry choice scale, where Latch, Radio and
        // CR take the values 0, 1 and 2.
        section.setParam("mode",
                new FloatRangeConverter(mode,
                        new ChoiceScale(
                                "Mode",
                                new TextChoice[] {
                                        new TextChoice("Latch", 0, 0),
                                        new TextChoice("Radio", 1, 1),
                                        new TextChoice("CR", 2, 2)})));
        ControlPaths paths1 = context.state;
        section.setParam("sip", boolParam(
                "mastersection/sipOn", false));

        ControlPaths paths2 = context.state;
        section.setParam("pfl", boolParam(
                "mastersection/soloPFL", false));
        ControlPaths paths3 = context.state;
        // This float is not set on the section itself; it backs the "Source" choice built further
        // down.
        Model phones = floatParam(
                "mastersection/phones_list", null);

        List<TextChoice> choices = new ArrayList<>();
        choices.add(new TextChoice("Main", 0, 0));
        choices.add(new TextChoice("Solo", 1, 1));
        choices.add(new TextChoice("Tape", 2, 2));
        choices.add(new TextChoice("Digital", 3, 3));
        // Group entry i is given value i + 4, so the first group follows "Digital";
        // with two groups the values are 0, 1, 2, 3, 4, 5.
        for (int i = 0; i < context.model.groupType.length; i++) {
            choices.add(new TextChoice(
                    context.model.groupType.label + " " + (i + 1),
                    i + 4, i + 4));
        }
        DataModelNode chList = new ListModel();
        chList.getProperties().key = "ch";
        ChannelSource.EmptyChannel sl;
        (sl = new ChannelSource.EmptyChannel())
                .getProperties().name = "Solo";
        DataModelNode sourceNode;
        // props and sameProps are the same object, so the key "src" and the name "Source" both end
        // up on sourceNode's properties.
        Node2 props = (sourceNode = new DataModelNode()).getProperties();
        Node2 sameProps = props;
        sameProps.key = "src";
        props.name = "Source";
        FloatRangeConverter sourceChoice = new FloatRangeConverter(phones, new ChoiceScale(
                "Source",
                choices.toArray(new TextChoice[0])));
        sourceNode.setParam(ParamKeys.SourceParams.src, sourceChoice).setMirrored();
        sl.addChild(sourceNode, false);
        AdapterFactory factory = this.paramSource;
        ControlPaths paths4 = context.state;
        // The solo level defaults to 0.0 and uses the "soloLvl" scale from io; it becomes the Solo
        // channel's monitor gain and is also added to registry as a handler.
        Model soloLevel = factory.forFloat(
                "mastersection/solo_level", 0.0f,
                io.getScale("soloLvl"));
        sl.setParam(PrefKeys.MonitorKeys.MonitorSettingKeys
                .MONITOR_GAIN, soloLevel);
        registry.addHandler(soloLevel);
        // The resulting nesting is the section, then the "ch" list, then the Solo channel, then
        // its source node.
        chList.addChild(sl, false);
        section.addChild(chList, false);
        // Keeping a direct reference lets SoloSection.getChannels return the Solo channel without
        // walking the node tree.
        section.solo = sl;
        return section;
    }
}
