/*
 * Models the solo and monitor configuration at /config/solo and arranges it as a data tree. The
 * constructor creates one model per parameter and dispatches each on the router. It nests the
 * monitor level, mute, dim and source models under this node in a list keyed "ch", a "Monitor"
 * section and that section's "dim" and "src" subsections. A single ParamHelper lambda maps reply
 * positions 1 to 10 back onto those models. getConverter provides the source choice scale that the
 * source model is built with, and getChannels exposes the monitor section as a channel.
 */
package blob.mixer23;

import blob.mixer37.PrefKeys;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.ek.ConverterProvider;
import blob.xair.mixers.MixerCore;
import blob.mixer13.ParamKeys;
import blob.mixer26.SoloChannel;
import blob.mixer33.ChannelSource;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.model3.Model;
import blob.handlers.ParamHelper;
import blob.paths.EventRouter;
import blob.scale.BaseScale;

public class SoloSettings
        extends DataModelNode
        implements ConverterProvider, ChannelSource
{
    private static final String CH_AFL_KEY = "chAfl";
    private static final String BUS_AFL_KEY = "busAfl";

    public Model<Float> soloLevel, dimAttenuation, sourceTrim;
    public Model<Integer> source;
    public Model<Boolean> dimEnabled, mute;
    private final SoloChannel.ChannelSection monitorSection;
    private static final String SOLO_PATH = "/config/solo";

    {
        // Runs before the constructor body, so monitorSection exists when the constructor starts
        // filling it.
        monitorSection = new SoloChannel.ChannelSection();
    }

    public SoloSettings(final MixerCore core, final EventRouter r)
    {// core path config/solo

        // These models are only reached through their setParam keys and the parser lambda below;
        // they are final locals so the lambda can capture them.
        final Model<Boolean> chMode, busMode, dimPfl, mono;

        // mono switch
        setParam(ParamKeys.mono, mono = core.adapterFactory.forBoolean(SOLO_PATH + "/mono", false));
        r.dispatch(mono, 1);

        // channel afl state
        setParam(CH_AFL_KEY, chMode = core.adapterFactory.forBoolean(SOLO_PATH + "/chmode", false)).name = "CH AFL";
        r.dispatch(chMode, 1);

        // Bus mode
        setParam(BUS_AFL_KEY, busMode = core.adapterFactory.forBoolean(SOLO_PATH + "/busmode", true)).name = "Bus AFL";
        r.dispatch(busMode, 1);

        setParam("dimPfl", dimPfl = core.adapterFactory.forBoolean(SOLO_PATH + "/dimpfl", false)).name = "Dim PFL";
        r.dispatch(dimPfl, 1);

        final DataModelNode list;
        (list = new ListModel()).getProperties().key = "ch";
        monitorSection.getProperties().name = "Monitor";
        // monitor level
        soloLevel = core.adapterFactory.forFloat("/config/solo/level", 0f, core.meters.levelScale);
        monitorSection.setParam(PrefKeys.MonitorKeys.MonitorSettingKeys.MONITOR_GAIN, soloLevel);
        r.dispatch(soloLevel, 1);

        // monitor mute
        mute = core.adapterFactory.forBoolean("/config/solo/mute", false);
        monitorSection.setParam(PrefKeys.MonitorKeys.MonitorSettingKeys.MONITOR_MUTE, mute);
        r.dispatch(mute, 1);

        // monitor dim section
        final DataModelNode dimSection = new DataModelNode();
        dimSection.getProperties().key = "dim";

        // dim enable switch
        this.dimEnabled = core.adapterFactory.forBoolean(SOLO_PATH + "/dim", false);
        dimSection.setParam(ParamKeys.on, dimEnabled);
        r.dispatch(dimEnabled, 1);

        // dim attenuation
        this.dimAttenuation = core.adapterFactory.forFloat(SOLO_PATH + "/dimatt", 0f, core.meters.dimAttScale);
        r.dispatch(dimAttenuation, 1);
        dimSection.setParam(ParamKeys.level, dimAttenuation);
        monitorSection.addChild(dimSection, false);

        // source section
        final DataModelNode srcSec = new DataModelNode();
        srcSec.getProperties().key = "src";
        srcSec.getProperties().name = "Source";
        // Passing this as converter provider ties the source model to getConverter; the default 4
        // is the "Aux" entry of that scale.
        source = core.adapterFactory.forIntConverter(SOLO_PATH + "/source", 4, this);
        srcSec.setParam(ParamKeys.SourceParams.src, source).setMirrored();
        r.dispatch(source, 1);

        // input trim
        this.sourceTrim = core.adapterFactory.forFloat(SOLO_PATH + "/sourcetrim", 0f, core.meters.trim);
        srcSec.setParam(ParamKeys.InputParams.trim, sourceTrim);
        r.dispatch(sourceTrim, 1);

        monitorSection.addChild(srcSec, false);

        monitorSection.addChild(dimSection, false);

        list.addChild(monitorSection, false);

        this.addChild(list, false);

        // listener
        r.addHandler(new ParamHelper(SOLO_PATH, (i, value) -> {
            switch (i)
            {
                case 1:
                {
                    // The model stores a position on its scale, not the raw reading, so the parsed
                    // value is first converted with valueToPosition; trim and dim attenuation
                    // below do the same.
                    soloLevel.setValue(soloLevel.getInfo().valueToPosition(ParamHelper.parseValue(value)), null);
                    break;
                }
                case 2:
                {// source
                    // Prefix order matters: LRPFL and LRAFL must be tested before LR, and Bus12,
                    // Bus34 and Bus56 before the plain Bus case, because startsWith would
                    // otherwise match the shorter prefix first. Text matching no prefix leaves
                    // source unchanged.
                    if (value.startsWith("O"))
                    {
                        source.setValue(0, null);
                    }
                    else if (value.startsWith("LRPFL"))
                    {
                        source.setValue(2, null);
                    }
                    else if (value.startsWith("LRAFL"))
                    {
                        source.setValue(3, null);
                    }
                    else if (value.startsWith("LR"))
                    {
                        source.setValue(1, null);
                    }
                    else if (value.startsWith("AUX"))
                    {
                        source.setValue(4, null);
                    }
                    else if (value.startsWith("USB"))
                    {
                        source.setValue(5, null);
                    }
                    else if (value.startsWith("Bus12"))
                    {
                        source.setValue(12, null);
                    }
                    else if (value.startsWith("Bus34"))
                    {
                        source.setValue(13, null);
                    }
                    else if (value.startsWith("Bus34"))
                    {
                        source.setValue(13, null);
                    }
                    else if (value.startsWith("Bus56"))
                    {
                        source.setValue(14, null);
                    }
                    else if (value.startsWith("Bus"))
                    {
                        // Single buses map to their number plus 5, matching scale entries 6 to 11:
                        // "Bus3" gives 3 + 5 = 8, which is "Bus 3". A suffix that is not an
                        // integer makes Integer.parseInt throw NumberFormatException.
                        final int src = Integer.parseInt(value.substring(3));
                        source.setValue(src + 5, null);
                    }
                    break;
                }
                case 3:
                {
                    // Float.parseFloat throws NumberFormatException on non-numeric text.
                    sourceTrim.setValue(sourceTrim.getInfo().valueToPosition(Float.parseFloat(value)), null);
                    break;
                }
                case 4:
                {// chmode
                    // True when the text starts with "A", false for any other text, including an
                    // empty string.
                    chMode.setValue(value.startsWith("A"), null);
                    break;
                }
                case 5:
                {
                    busMode.setValue(value.startsWith("A"), null);
                    break;
                }
                case 6:
                {// dim attenuation
                    dimAttenuation.setValue(dimAttenuation.getInfo().valueToPosition(Float.parseFloat(value)), null);
                    break;
                }
                case 7:
                {// dim mode
                    dimEnabled.setValue(ParamHelper.parseBoolean(value), null);
                    break;
                }
                case 8:
                {// mono
                    mono.setValue(ParamHelper.parseBoolean(value), null);
                    break;
                }
                case 9:
                {// mute
                    mute.setValue(ParamHelper.parseBoolean(value), null);
                    break;
                }
                case 10:
                {
                    dimPfl.setValue(ParamHelper.parseBoolean(value), null);
                    break;
                }
            }
        }));
    }


    @Override
    public BaseScale getConverter()
    {
        // Builds a new scale on each call with fifteen choices, indices 0 to 14, whose positions
        // equal the values the parser writes into source: 0 to 5 for Off, the LR variants, Aux and
        // USB, 6 to 11 for single buses and 12 to 14 for bus pairs.
        return new ChoiceScale("Source", new TextChoice[]{new TextChoice("Off", 0, 0),
                new TextChoice("LR", 1, 1),
                new TextChoice("LR PFL", 2, 2),
                new TextChoice("LR AFL", 3, 3),

                new TextChoice("Aux", 4, 4),
                new TextChoice("USB 17/18", 5, 5),

                new TextChoice("Bus 1", 6, 6),
                new TextChoice("Bus 2", 7, 7),
                new TextChoice("Bus 3", 8, 8),
                new TextChoice("Bus 4", 9, 9),
                new TextChoice("Bus 5", 10, 10),
                new TextChoice("Bus 6", 11, 11),

                new TextChoice("Bus 1/2", 12, 12),
                new TextChoice("Bus 3/4", 13, 13),
                new TextChoice("Bus 5/6", 14, 14),
        });
    }

    @Override
    public final Channel[] getChannels()
    {
        // The array holds just the monitor section, which carries the level and mute parameters
        // and the dim and source subsections.
        return new Channel[]{monitorSection};
    }
}
