/*
 * Builds the channel settings card: a name with the given display label, a color choice from a
 * fixed list and, online with feature 12, a source select with two source groups. For each group,
 * ChannelBinding ties one integer parameter to a group adapter and a source adapter using the
 * channel converter. A route key then pairs those two adapters inside a SignalGroupSink.
 */
package blob.sections;

import blob.adapter2.BindableAdapter;
import blob.adapter2.ConvertingNumberAdapter;
import blob.adapter2.DataAdapter;
import blob.od.ChoiceOption;
import blob.io.IoRouting;
import blob.mixer13.AbstractModule;
import blob.mixer13.ChannelSettings;
import blob.mixer13.SignalGroupSink;
import blob.ep.SignalGroupList;
import blob.ep.SignalSourceList;
import blob.model3.Model;
import blob.modules2.ModuleController;
import blob.routing17.ChannelBinding;
import blob.routing17.Routable;
import blob.routing17.RouteKey;
import blob.scale.BaseScale;
import blob.validation.MaxLengthValidator;
import blob.validation.NullOption;
import blob.validation.Validator;

/**
 * Builds the channel settings: name, color and source selection.
 */
public final class ColorSectionBuilder extends AbstractModule<ChannelSettings, ModuleController> {

    private final String label;

    public ColorSectionBuilder(ModuleController pipeline, String label) {
        super(pipeline);
        this.label = label;
    }

    public final ChannelSettings build() {
        final ChannelSettings settings = new ChannelSettings();

        // Empty by default and limited to eight characters by the validators.
        final Model<String> name = stringParam(factory.pathBuilder.closePath(), "", new NullOption(), new MaxLengthValidator(8));
        settings.setName(new BindableAdapter<String>(name, label));

        // Stored as a color name string; the default Blue is one of COLOR_NAMES.
        final Model color = stringParam(factory.pathBuilder.lineToRelative(), "Blue", new Validator[0]);
        settings.setColor(new ChoiceOption(color, COLOR_NAMES, io.getSecondaryAlt()));

        // Source selection needs online mode and feature 12; without it the settings carry only
        // name and color.
        if (!factory.offline && factory.hasChannel(12)) {
            Model<Integer> sourceSelect = intParam(factory.pathBuilder.sceneNumberPath(), 0, io.getScale("chSrcSel"));
            settings.setSourceSelect(sourceSelect);
            final SignalGroupSink[] groups = new SignalGroupSink[2];
            // Exactly two groups, each bound to its own output source path by index.
            for (int i = 0; i < groups.length; i++) {
                final Model<Integer> groupParam = intParam(factory.pathBuilder.omniOutputSourcePath(i), 0, (BaseScale) null);
                final ConvertingNumberAdapter sourceFactory = DataAdapter.ofNumberStoreConverter(null, null, Integer.valueOf(0), null,
                        new SignalSourceList.SignalSourceListProvider(context, factory.output, i));
                final ConvertingNumberAdapter groupFactory = DataAdapter.ofNumberStoreConverter(null, null, Integer.valueOf(0), null,
                        new SignalGroupList.SignalGroupListProvider(context, factory.output, i));
                new ChannelBinding(groupParam, groupFactory, sourceFactory, IoRouting.channelConverter);
                // Group 0 is named A and group 1 B.
                groups[i] = new SignalGroupSink(i == 0 ? "A" : "B", new Routable[] { new RouteKey(sourceFactory, groupFactory, "") });
            }
            settings.setSources(groups);
        }

        return settings;
    }

    /**
     * Choices for the color parameter, in the order given here.
     */
    private static final String[] COLOR_NAMES = new String[] {
            "Purple",
            "Pink",
            "Red",
            "Orange",
            "Yellow",
            "Blue",
            "SkyBlue",
            "Green",
            "LtGreen",
            "White",
            "OFF",
    };

}
