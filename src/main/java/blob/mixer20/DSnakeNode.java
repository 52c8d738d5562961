/*
 * Builds the settings node for an input channel: a name, a colour, an optional hidden mute strip
 * and, when enabled on an unlinked channel, a choice between a local source and a snake source.
 * build reads the public flags usbEnabled and dSnakeEnabled once, so set them before calling it.
 * In the snake case, two toggles, a source index model and a GateState that merges the toggles
 * feed two named signal groups and a hidden channel strip.
 */
package blob.mixer20;

import blob.adapter2.BindableAdapter;
import blob.adapter2.DataAdapter;
import blob.base2.BoolIntConverter;
import blob.mixer34.Key;
import blob.mixer37.MicInput;
import blob.model3.Model;
import blob.mixer13.AbstractModule;
import blob.mixer13.ChannelSettings;
import blob.mixer13.ParamKeys;
import blob.mixer13.SignalGroupSink;
import blob.routing17.Routable;
import blob.routing17.RouteKey;
import blob.ep.SignalSourceList;
import blob.strips.ChannelStrip;
import blob.strips.MuteStrip;
import blob.validation.MaxLengthValidator;
import blob.validation.NullOption;
import blob.validation.Validator;
import blob.view2.TableView;

public final class DSnakeNode extends AbstractModule<ChannelSettings, TableView> {
    public static final Key<MicInput> snakeType = Key.of("dSnake", MicInput.class);
    public static final Key<Integer> snakeSource = Key.ofInteger("dSnakeSrc");
    /**
     * These validators are shared by every channel name parameter built here.
     */
    public static final Validator[] modules = new Validator[]{new NullOption(), new MaxLengthValidator(6)};

    public boolean dSnakeEnabled;
    public boolean usbEnabled;
    private final String chName;

    public DSnakeNode(TableView view, String chName) {
        super(view);
        this.chName = chName;
    }

    public final ChannelSettings build() {
        String name;
        // Channel number 8 builds its name path from sequence rather than count; for example,
        // sequence 2 gives "#chName/2/2".
        if (this.factory.channel.number == 8) {
            name = new StringBuilder("#chName/2/")
                    .append(this.factory.sequence)
                    .toString();
        } else {
            name = new StringBuilder("#chName/0/")
                    .append(this.factory.count)
                    .toString();
        }

        final ChannelSettings components = new ChannelSettings();
        final Model nameModel = this.stringParam(name, "", modules);
        components.setName(new BindableAdapter<String>(nameModel, chName));
        components.setColor(DataAdapter.ofNumberStoreConverter(null, null, 7, null, io::getSecondaryAlt));

        if (this.usbEnabled) {
            final MuteStrip muteStrip;
            (muteStrip = new MuteStrip(this.factory)).getProperties().clearVisible();
            components.addNode(muteStrip, ParamKeys.HeadampParams.headamp);
        }

        // A linked channel gets none of the snake parameters, sources or strip, even when
        // dSnakeEnabled is set.
        if (this.dSnakeEnabled && !this.factory.linked) {
            final Model<Boolean> dSnakeEn = this.paramSource.forBoolean(
                    new StringBuilder("6/7/")
                            .append(this.factory.count)
                            .toString(), false);
            components.setParam("dSnakeEn", dSnakeEn).clearVisible();
            this.registry.addHandler(dSnakeEn);

            final Model<Boolean> usb = this.paramSource.forBoolean(
                    new StringBuilder("6/6/")
                            .append(this.factory.count)
                            .toString(), false);
            components.setParam("usb", usb).clearVisible();
            this.registry.addHandler(usb);

            // The snake source index defaults to the channel's sequence number and takes its
            // options from a level-1 provider, while the GateState below uses level 0.
            final Model<Integer> model = this.paramSource.forIntConverter(
                    new StringBuilder("6/24/")
                            .append(this.factory.count)
                            .toString(), this.factory.sequence, new SignalSourceList.SignalSourceListProvider(
                    this.context, this.factory.output, 1));
            this.registry.addHandler(model);

            components.setParam(snakeSource, model).compact().inline().wide().order = 20;
            // Combines the two toggles into one source index for the "Local" route.
            final GateState groupSettings = new GateState(
                    dSnakeEn,
                    usb,
                    new SignalSourceList.SignalSourceListProvider(this.context, this.factory.output, 0)
            );

            // "Local" routes through the merged toggle state and "dSnake" through the source index
            // model.
            components.setSources(new SignalGroupSink[]{
                    new SignalGroupSink("Local", new Routable[]{new RouteKey(groupSettings, "")}),
                    new SignalGroupSink("dSnake", new Routable[]{new RouteKey(model, "")}),
            });

            // Source selection follows dSnakeEn alone, mapping its two states to 1 and 0 through
            // the converter.
            components.setSourceSelect(new BoolIntConverter(dSnakeEn, 1, 0));

            // The hidden channel strip is given the same source index model plus the context's
            // headamps.
            final ChannelStrip channelStrip;
            (channelStrip = new ChannelStrip(this.factory,
                    model,
                    this.context.headamps))
                    .getProperties()
                    .clearVisible();
            components.addNode(channelStrip, snakeType);
        }

        return components;
    }
}
