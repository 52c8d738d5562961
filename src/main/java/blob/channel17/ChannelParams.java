/*
 * Builds the name, icon and colour parameters of one channel strip, each under the strip's channel
 * path plus "/config/...", and registers each with the strip's dispatcher at the strip index. A
 * later call to setupSource with a track adds the input source and the host index parameter.
 * Parsed config items numbered 1 to 4 come back through itemParsed, from the ParamHelper that the
 * constructor registers only for strip index 1, and are written into the models set up by these
 * two steps. So itemParsed relies on both steps having run first.
 */
package blob.channel17;

import blob.adapter2.BindableAdapter;
import blob.format.Formats;
import blob.mixer34.Key;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mixer13.ChannelSettings;
import blob.mixer13.SignalGroupSink;
import blob.parser.IconAdapter;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.routing17.RouteKey;
import blob.routing17.Routable;
import blob.ep.SignalSourceList.SignalSourceListProvider;
import blob.channel6.ChannelStrip;
import blob.track.Track;
import blob.validation.MaxLengthValidator;
import blob.validation.NullOption;
import blob.validation.Validator;

public final class ChannelParams extends ChannelSettings implements ItemListener {
    /**
     * Key under which setupSource publishes the host index parameter, shown and locked.
     */
    public static final Key<Integer> hostIdKey = Key.ofInteger("hId");
    private Model<Integer> indexParam;
    private Model<Integer> iconParam;
    /**
     * Validators applied to the name parameter, with the length limit set to 12.
     */
    public static final Validator[] nameConverters = {new NullOption(), new MaxLengthValidator(12)};

    protected ChannelParams() {
    }

    public ChannelParams(ChannelStrip channelStrip, String str) {
        MixerBase<?> mixerBase = channelStrip.channelSet;
        int stripIndex = channelStrip.stereo;
        String name3 = channelStrip.stripParams.getChannelPath();
        // One helper covers the whole "/config" node and hands its parsed items to itemParsed.
        ParamHelper paramHelper = new ParamHelper(name3 + "/config", this);
        Model nameParam = mixerBase.adapterFactory.forString(name3 + "/config/name", "", nameConverters);
        channelStrip.lookup.dispatch(nameParam, stripIndex);
        setName(new BindableAdapter<String>(nameParam, str));
        // The icon starts at 1, and its converter comes from the mixer's meters.
        this.iconParam = mixerBase.adapterFactory.forIntConverter(name3 + "/config/icon", 1, mixerBase.meters::getTertiary);
        channelStrip.lookup.dispatch(this.iconParam, stripIndex);
        setIcon(this.iconParam, new IconAdapter(this.iconParam));
        // The colour starts at 7, which the colour table in itemParsed maps to "WH".
        Model colorParam = mixerBase.adapterFactory.forIntConverter(name3 + "/config/color", 7, mixerBase.meters::getSecondaryAlt);
        channelStrip.lookup.dispatch(colorParam, stripIndex);
        setColor(colorParam);
        // Only strip index 1 adds the helper, so for other indices parsed config items do not
        // reach itemParsed this way.
        if (stripIndex == 1) {
            channelStrip.lookup.addHandler(paramHelper);
        }
    }

    public final void setupSource(ChannelStrip channelStrip, Track track) {
        String name3 = channelStrip.stripParams.getChannelPath();
        // The default source is sequence + 1, so the strip with sequence 0 starts on source 1; the
        // choices come from the track's source list.
        Model sourceParam = channelStrip.channelSet.adapterFactory.forIntConverter(name3 + "/config/source", channelStrip.sequence + 1, new SignalSourceListProvider(channelStrip.channelSet, track, 0));
        channelStrip.lookup.dispatch(sourceParam, channelStrip.stereo);
        // One sink holding one route over the source parameter; item 4 in itemParsed writes
        // through this first sink.
        setSources(new SignalGroupSink[]{new SignalGroupSink("", new Routable[]{new RouteKey(sourceParam, "")})});
        // The path is built from the strip count through Formats.twoDigits, and the default value
        // equals that count.
        this.indexParam = channelStrip.channelSet.adapterFactory.forInt("/-ha/" + Formats.twoDigits(channelStrip.count) + "/index", channelStrip.count);
        channelStrip.lookup.addHandler(this.indexParam);
        setParam(hostIdKey, this.indexParam).show().setLocked();
    }

    @Override
    public final void itemParsed(int item, String str) {
        int colorIndex;
        switch (item) {
            case 1:
                this.nameValue.setValue(str, null);
                return;
            case 2:
                // Parsed as a decimal integer; non-numeric text throws NumberFormatException.
                this.iconParam.setValue(Integer.valueOf(        Integer.parseInt(str)), null);
                return;
            case 3:
                // Eight base codes map to 0 to 7, and the same codes with a trailing "i" map to 8
                // to 15, e.g. "GN" gives 2 and "GNi" gives 10; any unknown code falls back to 0,
                // like "OFF".
                switch (str) {
                    case "OFF":
                        colorIndex = 0;
                        break;
                    case "RD":
                        colorIndex = 1;
                        break;
                    case "GN":
                        colorIndex = 2;
                        break;
                    case "YE":
                        colorIndex = 3;
                        break;
                    case "BL":
                        colorIndex = 4;
                        break;
                    case "MG":
                        colorIndex = 5;
                        break;
                    case "CY":
                        colorIndex = 6;
                        break;
                    case "WH":
                        colorIndex = 7;
                        break;
                    case "OFFi":
                        colorIndex = 8;
                        break;
                    case "RDi":
                        colorIndex = 9;
                        break;
                    case "GNi":
                        colorIndex = 10;
                        break;
                    case "YEi":
                        colorIndex = 11;
                        break;
                    case "BLi":
                        colorIndex = 12;
                        break;
                    case "MGi":
                        colorIndex = 13;
                        break;
                    case "CYi":
                        colorIndex = 14;
                        break;
                    case "WHi":
                        colorIndex = 15;
                        break;
                    default:
                        colorIndex = 0;
                        break;
                }
                this.color.setValue(Integer.valueOf(colorIndex), null);
                return;
            case 4:
                SignalGroupSink[] sinks = this.sources;
                // An empty sources array leaves the value untouched; otherwise quotes are stripped
                // before parsing, so "\"5\"" stores 5.
                if (sinks.length > 0) {
                    sinks[0].getFirstGroup().getPrimaryIndex().setValue(Integer.valueOf(Integer.parseInt(str.replace("\"", ""))), null);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
