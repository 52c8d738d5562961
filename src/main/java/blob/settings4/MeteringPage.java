/*
 * Builds the Metering tab. On load it first queues a task on the service bus that attaches the
 * mixer scene to the current preset, then runs the normal page load. The General list binds
 * meterbridge toggles and meter dropdowns to baseline keys. A tap-point list adds one dropdown per
 * mixer route that has at least two sends, storing each choice under the route index in the app
 * node's "metering" then "tap" child.
 */
package blob.settings4;

import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.mixer14.ChannelList;
import blob.choice.ChoiceScale;
import blob.choice.Holder;
import blob.choice.TextChoice;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.pref.IntPref;
import blob.afs.ProjectScreen;
import blob.mixer32.RoutingBase;
import blob.screen.DesktopScreen;

import java.util.List;

public final class MeteringPage extends TabbedSettingsPage {

    public MeteringPage(DesktopScreen screen) {
        super(screen, 50);
    }

    @Override
    public final void load() {
        // The attach is queued on the bus, and a DevsonException from it is swallowed.
        service.bus.offerTask(() -> {
            try {
                mixer.scene.attach(service.currentPreset);
            } catch (DevsonException ignore) {
            }
        });
        super.load();
    }

    @Override
    protected final String getTitle() {
        return "Metering";
    }


    @Override
    protected final SettingsGroup buildItems() {
        final SettingsGroup page = new SettingsGroup();
        page.add(new SettingsList("General")
                .add(SettingBuilder.toggle("Meterbridge").bind("showMeterbridge", baseline)
                        .withHelp("showMeterbridge.help").requiresPro())
                .add(SettingBuilder.toggle("Meterbridge Faders").bind("showFdrMeterbridge", baseline)
                        .withHelp("showMeterbridgeFaders.help").requiresPro())
                .add(SettingBuilder.toggle("Use Layers for Meterbridge").bind("useLayersForMeterBridge", baseline)
                        .withHelp("layerInMeterbrg.help").requiresPro())
                .add(SettingBuilder.dropdownBinding("Meter style",
                                new IntPref("meteringStyle", baseline, new ChoiceScale("Style", new TextChoice[]{
                                        new TextChoice("LEDs", 0, 0),
                                        new TextChoice("Smooth", 1, 1)})))
                        .withHelp("meterStyle.help").requiresPro())
                .add(SettingBuilder.dropdownBinding("Meter Count",
                                new IntPref("meteringType", baseline, new ChoiceScale("Style", new TextChoice[]{
                                        new TextChoice("Default", 0, 0),
                                        new TextChoice("Pre & Post", 1, 1)})))
                        .withHelp("meterCount.help").requiresPro())
                .add(
                        SettingBuilder.dropdownBinding("Peak Hold",
                                        new IntPref("peakHoldMs", baseline, new ChoiceScale("Peak Hold", new TextChoice[]{
                                                new TextChoice("Inf.", 0, 0),
                                                new TextChoice("4 sec", 1, 4000),
                                                new TextChoice("3 sec", 2, 3000),
                                                new TextChoice("2 sec", 3, 2000),
                                                new TextChoice("1 sec", 4, 1000),
                                                new TextChoice("0.5 sec", 5, 500)})))
                                .withHelp("meterPkHold.help").requiresPro())
                .add(
                        SettingBuilder.dropdownBinding("Decay",
                                        new IntPref("meterDecay", baseline, new ChoiceScale("Decay", new TextChoice[]{
                                                new TextChoice("10dB/sec", 0, 10),
                                                new TextChoice("20dB/sec", 1, 20),
                                                new TextChoice("40dB/sec", 2, 40),
                                                new TextChoice("60dB/sec", 3, 60),
                                                new TextChoice("80dB/sec", 4, 80),
                                                new TextChoice("100dB/sec", 5, 100)})))
                                .withHelp("meterDecay.help").requiresPro())
                .add(SettingBuilder.toggle("GR level plot").bind("showDynamicsTimeline", baseline)
                        .withHelp("grTimeline.help").requiresPro()));

        // Routes come from the mixer scene. With none, the page has only the General list.
        final List<RoutingBase.Route> points = mixer.scene.getRoutes();
        if (!points.isEmpty()) {
            final SettingsList taps = new SettingsList("Tap points (mixer specific)");
            final JsonObject node = appNode.child("metering").child("tap");
            // A missing tap node returns the page without any tap-point list.
            if (node == null) return page;
            final ChannelList channelList = mixer.model.channelList;
            for (RoutingBase.Route tap : points) {
                // Only routes offering at least two sends get a dropdown.
                if (tap.sends.size() >= 2) {
                    final SettingBuilder.DropdownBuilder tapSetting =
                            SettingBuilder.dropdown(channelList.getById(tap.index).name);
                    tapSetting.options = tap.sends.toArray(new Holder[0]);
                    taps.add(tapSetting
                            .bind(String.valueOf(tap.index), node)
                            .withHelp("meterTap.help").requiresPro());
                }
            }
            // The list is added even when every route was skipped.
            page.add(taps);
        }

        return page;
    }
}
