/*
 * A popup that assigns one signal source to several channels at once. The list shows every input
 * and aux channel with a checkbox backed by sourceToggles and a label built by provide. All and
 * None set every checkbox; each source button writes its id into the secondary index of the first
 * source group of every checked channel. onSourceChanged checks the given channel, binds the
 * checkboxes to the list, and binds the USB source selector to the routing model.
 */
package blob.popups;

import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.abs.HorizontalLayout;
import blob.buttons.ActionButton;
import blob.channels2.GroupListPanel;
import blob.channels2.SendValueProvider;
import blob.popup.AbstractPopup;
import blob.base2.ChoiceProperty;
import blob.base2.FormattedStringBinding;
import blob.mixer13.SignalGroupSink;

import java.util.ArrayList;
import java.util.List;

public final class SourcePage
    extends AbstractPopup
    implements ClickListener, SendValueProvider
{
    /**
     * Input channels followed by aux channels; position i here pairs with sourceToggles[i] and
     * with the list's checkboxes.
     */
    private final List<blob.track.Track> sourceItems;
    /**
     * Choice labels used by provide to turn each channel's secondary index into a port name.
     */
    private final blob.choice.Holder<String>[] devicePorts;
    private final blob.model3.Model<Boolean>[] sourceToggles;
    /**
     * Button ids drive onClick: -1 checks all, -2 clears all, and 0, 1 and 2 are written as the
     * source value. Keeping the select ids negative stops them being taken as source values.
     */
    private final ActionButton allButton =
            new ActionButton(screenMgr, "All", -1);
    private final ActionButton noneButton =
            new ActionButton(screenMgr, "None", -2);
    private final ActionButton localButton =
            new ActionButton(screenMgr, "Local", 0);
    private final ActionButton dSnakeButton =
            new ActionButton(screenMgr, "dSnake", 1);
    private final ActionButton usbButton =
            new ActionButton(screenMgr, "USB", 2);
    private final blob.selectors.SignalBase
        usbSourceButton = new blob.selectors.SignalBase(screenMgr, "USB Source");
    private final GroupListPanel sourceList;

    private final blob.widget2.Label sourceLabel =
        new blob.widget2.Label(screenMgr, "Source");
    private final blob.widget2.Label selectLabel =
            new blob.widget2.Label(screenMgr, "Select");
    private final blob.widget2.Label usbSourceLabel =
            new blob.widget2.Label(screenMgr, "USB Source");
    public SourcePage(blob.screen2.ScreenManager screen,
                      blob.mixer37.MixerBase<?> mixer,
                      blob.choice.Holder<String>[] devicePorts) {
        super(screen);
        this.devicePorts = devicePorts;
        setTitle("Source");
        this.allButton.clickListener = this;
        this.noneButton.clickListener = this;
        this.localButton.clickListener = this;
        this.dSnakeButton.clickListener = this;
        this.usbButton.clickListener = this;

        this.sourceItems = new ArrayList<blob.track.Track>(
                mixer.channelsInBlock(mixer.model.inputType));
        this.sourceItems.addAll(mixer.channelsInBlock(mixer.model.auxType));
        // One unchecked model per channel, sized to match sourceItems.
        this.sourceToggles = new blob.model3.Model[sourceItems.size()];
        for (int i = 0; i < sourceToggles.length; i++)
        {
            sourceToggles[i] =
                    blob.adapter2.DataAdapter.of(false);
        }
        // This page is passed as the SendValueProvider, so provide builds the text of each row.
        this.sourceList =
                new GroupListPanel(screen, mixer, this.sourceItems, this, false);
        addChild(sourceList);
        addChild(allButton);
        addChild(noneButton);
        addChild(dSnakeButton);
        addChild(localButton);
        addChild(usbButton);
        addChild(usbSourceButton);
        addChild(usbSourceLabel);
        addChild(sourceLabel);
        addChild(selectLabel);
    }

    public final void onSourceChanged(
        blob.mixer37.MixerBase<?> mixer, blob.track.Track selected)
    {
        // route.index selects which checkbox to set, so it must lie within 0 to
        // sourceToggles.length - 1.
        int mediaSource = selected.route.index;
        sourceToggles[mediaSource].setValue(true, this);
        // Binding runs after the toggle is set, so the list opens with that channel already
        // checked.
        sourceList.bindChecks(sourceToggles);
        blob.portrouting.RoutingModel routeInfo = mixer.document
                .getParam(blob.fxrouting.FxRoutingModule.routingKey);
        // The USB selector is bound to the routing model's globalUsbSource with two fixed choice
        // labels.
        usbSourceButton.bindItems(routeInfo.globalUsbSource,
                new blob.choice.Holder[]{
                        blob.choice.Holder.of("Qu-Drive"),
                        blob.choice.Holder.of("USB B")});
    }

    @Override
    public final float contentHeightFor(
        float widthHint, float heightHint)
    {
        return heightHint * 0.8f;
    }

    @Override
    public final float contentWidthFor(float widthHint)
    {
        // Fixed width of seven columns; the width hint is ignored.
        return Metrics.COLUMN_WIDTH * 7;
    }

    @Override
    public final void layoutContent(float x, float y, float x1, float y1)
    {
        // The channel list fills the centre and the option row docks along the bottom.
        blob.abs.DockLayout container = new blob.abs.DockLayout(0);

        container.center = sourceList;
        final blob.abs.LinearLayout options =
            new HorizontalLayout(4, Metrics.SPACING * 2);
        final blob.abs.LinearLayout usbSource =
                new HorizontalLayout(0, 0.0f);
        usbSource.addChild(usbSourceLabel);
        usbSource.addChild(usbSourceButton);
        options.addChild(usbSource.build());

        final blob.abs.LinearLayout mediaOptionsWithLabel =
                new HorizontalLayout(0, 0.0f);
        mediaOptionsWithLabel.addChild(sourceLabel);
        final blob.abs.LinearLayout mediaOptions =
                new HorizontalLayout(0, Metrics.SPACING);
        mediaOptions.addChild(localButton);
        mediaOptions.addChild(dSnakeButton);
        mediaOptions.addChild(usbButton);
        mediaOptionsWithLabel.addChild(mediaOptions.build());
        options.addChild(mediaOptionsWithLabel.build());

        final blob.abs.LinearLayout selectOptionsWithLabel =
                new HorizontalLayout(0, 0.0f);
        selectOptionsWithLabel.addChild(selectLabel);
        final blob.abs.LinearLayout selectOptions =
                new HorizontalLayout(0, Metrics.SPACING);
        selectOptions.addChild(allButton);
        selectOptions.addChild(noneButton);
        selectOptionsWithLabel.addChild(selectOptions.build());
        options.addChild(selectOptionsWithLabel.build());

        container.setBottom(options.build());

        container.layout(x, y, x1, y1);
    }

    @Override
    public final void onClick(int id)
    {
        if (id == -1)
        {
            for (blob.model3.Model<Boolean> toggle : sourceToggles)
            {
                toggle.setValue(true, this);
            }
        }
        else if (id == -2)
        {
            for (blob.model3.Model<Boolean> toggle : sourceToggles)
            {
                toggle.setValue(false, this);
            }
        }
        else
        {
            // apply the chosen source to every checked channel
            for (int i = 0; i < sourceItems.size(); i++)
            {
                // Only checked rows change. For example, with rows 0 and 3 checked and the id-1
                // button pressed, both get 1 written and every other row is left as is.
                if (sourceToggles[i].getValue())
                {
                    blob.model3.Model channelFlag =
                        sourceItems.get(i).config.sources[0].getFirstGroup().
                            getSecondaryIndex();
                    channelFlag.setValue(id, this);
                }
            }
        }
    }

    @Override
    public final blob.adapter2.DataAdapter provide(
            blob.track.Track strip, int index)
    {
        // Each row label has two lines: the channel name, then the port name that ChoiceProperty
        // pairs from the first group's secondary index and devicePorts.
        SignalGroupSink[] configData = strip.config.sources;
        ChoiceProperty deviceGuides = new ChoiceProperty(
                configData[0].getFirstGroup().getSecondaryIndex(), devicePorts);
        return new FormattedStringBinding("%s\n%s",
                strip.config.nameValue,
                deviceGuides);
    }
}
