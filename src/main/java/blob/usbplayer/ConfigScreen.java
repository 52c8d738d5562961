/*
 * Screen 119, the USB player configuration. load creates its panel on first use, binds it to the
 * mixer and shows it, and unload disposes it. The panel has two framed columns, one for each of
 * the first two USB record outputs of the "outRouting" document node: a channel list bound to the
 * output's source and an insert-name list bound to its tap. A mode selector offering Single and
 * Folder is bound to the first player device. The lists are filled once in the constructor, while
 * their selections and the modes are bound in bindMixer.
 */
package blob.usbplayer;

import blob.panels.PanelBase;
import blob.anim.Button;
import blob.selectors.SignalBase;
import blob.mixer37.MixerBase;
import blob.factory6.BaseComponent;
import blob.mixer13.ParamKeys;
import blob.player.PlayerDeviceInfo;
import blob.routing17.Item;
import blob.routing8.Routing;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.tree.StringListView;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;
import blob.player2.PlayerDevice;

public final class ConfigScreen extends BaseComponent {

    private ConfigPanel view;

    public ConfigScreen(DesktopScreen appWindow) {
        // 119 is the id UsbPlayerScreen passes to create when its Setup item is chosen.
        super(appWindow, 119);


    }

    @Override
    public final void load() {

        layout.showMessage("USB Player");
        layout.showWarning("Config");


        // The panel is kept between loads until unload; after unload, the next load builds a fresh
        // one.
        if (view == null) {
            view = new ConfigPanel(layout);
        }

        // Rebinds on every load, so selections follow the current mixer even when the panel is
        // reused.
        view.bindMixer(mixer);

        layout.handleSelectionOf(view);
    }


    @Override
    public final void unload() {
        if (view != null) {
            view.dispose();
            view = null;
        }
    }

    public static final class ConfigPanel extends ActorPanel {

        private final StringListView leftOut = new StringListView(screenMgr);
        private final StringListView rightOut = new StringListView(screenMgr);
        private final StringListView leftIn = new StringListView(screenMgr);
        private final StringListView rightIn = new StringListView(screenMgr);
        private final SignalBase modeSelector = new SignalBase(screenMgr);

        private final Routing routing;
        private final Label sourceLeft = new Label(screenMgr, "Source L", 0, 1);
        private final Label sourceRight = new Label(screenMgr, "Source R", 0, 1);
        private final Label modes = new Label(screenMgr, "Modes", 0, 1);
        private final Button leftBox, rightBox;


        public ConfigPanel(ScreenManager screenManager) {
            super(screenManager);

            leftBox = new Button(screenMgr);
            rightBox = new Button(screenMgr);
            MixerBase mixer = new AssetRefs(screenManager).sounds.console;

            // Routing is read from the document's "outRouting" child; the cast fails if that child
            // is not a Routing.
            Routing routing = (Routing)mixer.document.getChild("outRouting");
            this.routing = routing;
            Item[] items = routing.buildChannels(mixer, false);

            // Both channel lists get the same items, and both insert lists the same name array.
            PanelBase.populate(screenManager, leftOut, items, mixer);

            String[] insertNames = routing.getInsertNames();
            rightOut.setItems(insertNames);

            PanelBase.populate(screenManager, leftIn, items, mixer);
            rightIn.setItems(insertNames);

            addChild(leftBox);
            addChild(rightBox);
            addChild(sourceLeft);
            addChild(sourceRight);
            addChild(leftOut);
            addChild(leftIn);
            addChild(rightOut);
            addChild(rightIn);
            addChild(modes);
            addChild(modeSelector);


        }

        public final void bindMixer(MixerBase<?> mixer) {
            PlayerDevice[] devices = mixer.plugins;
            // With no player devices nothing is bound: the lists keep their items without
            // selections, and the mode selector gets no choices.
            if (devices.length == 0) {
                return;
            }

            // Output 0 drives the left framed column (leftOut, rightOut) and output 1 the right
            // one (leftIn, rightIn); the src binding picks the channel and the tap binding picks
            // the insert.
            leftOut.bindSelection(routing.usbRecOutputs[0].getBinding(ParamKeys.SourceParams.src));
            rightOut.bindSelection(routing.usbRecOutputs[0].getBinding(ParamKeys.MeterParams.tap));

            leftIn.bindSelection(routing.usbRecOutputs[1].getBinding(ParamKeys.SourceParams.src));
            rightIn.bindSelection(routing.usbRecOutputs[1].getBinding(ParamKeys.MeterParams.tap));

            // Only the first device is used, and it must be a PlayerDeviceInfo.
            PlayerDeviceInfo info = (PlayerDeviceInfo)devices[0];

            // The two labels are passed together with the device's mode values.
            modeSelector.setChoices(info.modes, new String[] {"Single","Folder"});


        }

        @Override
        public final void onBoundsChanged() {

            float scale = Metrics.gap;

            float columnWidth = Metrics.padding;
            float knobWidth = columnWidth * 2f;
            float knobHeight = Metrics.knobHeight;

            float labelHeight = Metrics.rowScale * 0.75f;

            // space left over after the fixed columns, split into seven gaps
            float usableWidth = (columnWidth * 2f) + (knobWidth * 2f) + (scale * 7f) + columnWidth;

            // Splits what remains into seven equal gaps; e.g. padding 40 and gap 8 give fixed
            // widths 336, so a width of 700 gives (700 - 336) / 7 = 52. A width below the fixed
            // total gives a negative gap.
            float labelWidth = (boundsWidth - usableWidth) / 7f;

            // List height leaves three gaps and one label row.
            float height = boundsHeight - (scale * 3f) - labelHeight;

            float otaX = originX + 7f;
            float otaY = originY + scale;

            // Each source label spans a channel list, the gap after it and the insert list, so one
            // label covers its pair.
            float infoWidth = knobWidth + columnWidth + labelWidth;

            sourceLeft.setBounds(otaX, otaY, infoWidth, labelHeight);
            // Each frame reaches one gap beyond its pair of lists on every side.
            leftBox.setBounds(otaX - scale, otaY + labelHeight - scale, infoWidth + (scale * 2f), height + (scale * 2f));
            leftOut.setBounds(otaX, otaY + labelHeight, knobWidth, height);

            // x moves past each list and its following gap, giving channel, insert, channel,
            // insert, then the mode column.
            otaX += knobWidth + labelWidth;
            rightOut.setBounds(otaX, otaY + labelHeight, columnWidth, height);

            otaX += columnWidth + labelWidth;
            sourceRight.setBounds(otaX, otaY, infoWidth, labelHeight);
            rightBox.setBounds(otaX - scale, otaY + labelHeight - scale, infoWidth + (scale * 2f), height + (scale * 2f));
            leftIn.setBounds(otaX, otaY + labelHeight, knobWidth, height);

            otaX += knobWidth + labelWidth;
            rightIn.setBounds(otaX, otaY + labelHeight , columnWidth, height);

            otaX += columnWidth + labelWidth;

            modes.setBounds(otaX, otaY, columnWidth, labelHeight);
            modeSelector.setBounds(otaX, otaY + labelHeight, columnWidth, knobHeight);

        }
    }
}
