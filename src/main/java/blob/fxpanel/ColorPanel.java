package blob.fxpanel;

import blob.track.Track;

/** Channel panel built on a bus panel, with a label meter beside its display. */
public final class ColorPanel extends blob.channel.ChannelPanelBase {
    private final blob.wing.BusPanel meter = new blob.wing.BusPanel(screenMgr);
    private final blob.meter5.LabelMeter colorPanel;

    public ColorPanel(final blob.screen2.ScreenManager screen) {
        super(screen);

        // Needs meter to be built first, since it reads the bus display; field initializers run
        // before this constructor body, so it is.
        this.colorPanel = new blob.meter5.LabelMeter(screen, this.meter.busDisplay, "black");

        addChild(meter);
        addChild(colorPanel);
    }

    @Override
    public final blob.element.LayoutItem createContent() {
        // The bus panel is the whole content; the label meter is placed by hand in
        // onBoundsChanged.
        return meter;
    }

    @Override
    public final void onBoundsChanged() {
        // Must run first so the bus display has its new bounds before they are read below.
        super.onBoundsChanged();

        // Placed directly left of the bus display, with the same size.
        final blob.scene5.Actor parent = meter.busDisplay;
        colorPanel.layout(parent.originX - parent.boundsWidth, parent.originY, parent.boundsWidth, parent.boundsHeight);
    }

    private void applyParams(final blob.effect7.BaseEffect params, final Track track) {
        super.loadEffect(params, track);

        // The source is set straight from the effect's inputs, not through a binding.
        meter.busMeter.source = params.inputs;
        meter.knob1.attachSource(params.getRelease());
        meter.knob2.attachSource(params.getRatio());
        meter.knob3.attachSource(params.getPan());
        meter.knob4.attachSource(params.getTone());
        meter.knob5.attachSource(params.getGain());

        meter.busDisplay.setSource(params.state);
    }

    @Override
    public final void bindItem(final blob.effect7.BaseEffect node, final Track track, final blob.mixer37.MixerBase mixer) {
        applyParams(node, track);
    }
}
