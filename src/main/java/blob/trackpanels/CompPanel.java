/*
 * Assembles the compressor for a track: a DynamicsSettings panel whose on flag, threshold, knee,
 * ratio, attack, release and gain are each bound to a console path, plus a key source when the
 * track has feature 15. The knee is stored as text and turned into an index through a fixed choice
 * list. A CompSwitcher wraps the panel and listens to the dynamics type choice, while the panel is
 * also set on the output track directly so it is in place before any change.
 */
package blob.trackpanels;

import blob.base2.FloatIntConverter2;
import blob.od.ChoiceOption;
import blob.effect7.IntControl;
import blob.editors.ValueFormat;
import blob.binding3.GatedFloatProperty;
import blob.binding3.FloatProperty;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.AbstractModule;
import blob.mixer13.ParamFactory;
import blob.tracks.TrackPipeline;
import blob.validation.Validator;

public final class CompPanel extends AbstractModule<IntControl, TrackPipeline> {

    public CompPanel(TrackPipeline node) {
        super(node);
    }

    public final CompSwitcher buildCompPanel() {
        GatedFloatProperty int1= new GatedFloatProperty();

        CompSwitcher switcher= new CompSwitcher(factory.output);
        DynamicsSettings panel= new DynamicsSettings(int1);
        switcher.panel= panel;
        panel.state= new FloatProperty();

        Model<Boolean> enabled= boolParam(factory.pathBuilder.getScale(), false);
        panel.setOn(enabled);
        int1.bindEnabled(enabled, 0f);

        panel.setThreshold(floatParam(factory.pathBuilder.getOffsetX(), io.compThreshold));

        Model<String> iVoice= this.stringParam(factory.pathBuilder.getSuffix(), "SOFT-2", new Validator[0]);
        // The knee is kept as text; its position in this list (HARD 0, SOFT-2 1, SOFT-5 2) is the
        // integer the knee converter works with.
        ChoiceOption compressor= new ChoiceOption(iVoice, new String[] { "HARD", "SOFT-2", "SOFT-5" }, () -> io.compKnee);
        panel.setKnee(new FloatIntConverter2(compressor));

        panel.setRatio(floatParam(factory.pathBuilder.getOffsetY(), io.compRatio));
        panel.setAttack(floatParam(factory.pathBuilder.getSeparator(), io.compAttack));
        panel.setRelease(floatParam(factory.pathBuilder.getPrefix(), io.compRelease));
        panel.setGain(floatParam(factory.pathBuilder.getMarker(), io.compGain));

        // Key source only on tracks whose filter has feature 15; otherwise the panel gets no
        // source.
        if (factory.hasChannel(15)) {
            ParamFactory options= new EqSourceOptions(resources.handler);
            options.setFormat(new ValueFormat());

            Model<String> selection= stringParam(factory.pathBuilder.compKeySourcePath(), "SELF PRE EQ", new Validator[0]);
            // Text values line up with the two entries EqSourceOptions lists, in the same order,
            // so position 0 is pre EQ and 1 is post EQ.
            ChoiceOption eqSource= new ChoiceOption(selection, new String[] { "SELF PRE EQ", "SELF POST EQ" }, options);

            // The options and the choice refer to each other: the choice got the options as its
            // third argument, and the options now take the choice as their model.
            options.setModel(eqSource);
            panel.setSource(options);
        }

        Model<String> power= this.stringParam(factory.pathBuilder.getDelimiter(), "COMP", new Validator[0]);
        // CompSwitcher.labels holds one entry, so this type choice has a single position, 0.
        Model<Integer> ammSourceEnable= new ChoiceOption(power, CompSwitcher.labels, io.getScale("cm"));

        switcher.bind(ammSourceEnable);
        // Every type change reaches the switcher, which sets the panel on the host track again.
        ammSourceEnable.addListener((DataListener) switcher);

        // Sets the panel once now so the track has dynamics before any type change arrives.
        factory.output.setDynamics(panel);
        return switcher;
    }

}
