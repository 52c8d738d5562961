/*
 * Builds the main menu from six BasePanel children: a link panel from the session registry, a
 * registry-created screen, a dynamic mixer panel, an EQ panel, a switchable panel and an overlay.
 * Five of them are attached to the overview panel, and the switchable panel gets a click router
 * instead. update forwards the track and view state to each child. Layout stacks five children in
 * a weighted vertical layout and docks the overlay on the right.
 */
package blob.menu2;

import blob.element.LayoutItem;
import blob.abs.DockLayout;
import blob.abs.LinearLayout2;
import blob.abs.PaddedNode;
import blob.screens.OverviewPanel;
import blob.registry.ModuleRegistry;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget.ClickRouter;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

public final class MainMenu extends ActorPanel {

    private final BasePanel background;
    private final BasePanel footer;
    private final BasePanel header;
    private final SwitchablePanel switchPanel;
    private final BasePanel overlay;
    private final BasePanel meter;

    public MainMenu(ScreenManager screenManager, OverviewPanel overviewPanel) {
        super(screenManager);
        // A local AssetRefs is used to reach the registry and the console state. That console
        // state goes to the registry screen and to the overlay.
        final AssetRefs context = new AssetRefs(screenManager);
        ModuleRegistry view2 = context.atlas.session;
        MixerBase mixerViewState = context.sounds.console;
        header = view2.createLinkPanel(screenManager);
        footer = ModuleRegistry.createScreen(screenManager, mixerViewState);
        background = new DynamicMixerPanel<>(screenManager);
        meter = new EqPanel<>(screenManager);
        switchPanel = new SwitchablePanel(screenManager);
        overlay = new OverlayPanel(screenManager, mixerViewState);
        header.attach(overviewPanel);
        footer.attach(overviewPanel);
        meter.attach(overviewPanel);
        background.attach(overviewPanel);
        // The switchable panel's own attach does nothing, so the router is its only link set up
        // here.
        switchPanel.setStyle(new ClickRouter(screenManager, 1));
        overlay.attach(overviewPanel);
        addChild(header);
        addChild(footer);
        addChild(meter);
        addChild(background);
        addChild(switchPanel);
        addChild(overlay);
    }

    public final void update(Track track, MixerBase<?> mixerViewState) {
        header.update(track, mixerViewState);
        footer.update(track, mixerViewState);
        background.update(track, mixerViewState);
        switchPanel.update(track, mixerViewState);
        overlay.update(track, mixerViewState);
        meter.update(track, mixerViewState);
    }

    @Override
    public final void onBoundsChanged() {
        final float spacing = Metrics.spacing;
        // One row plus 4 scaled units, set on header and overlay before layout. For example,
        // rowHeight 40 and scale 2 give 48.
        final float headerHeight = (Metrics.rowHeight + Metrics.scale * 4);
        final DockLayout splitLayout = new DockLayout(0);
        header.setHeaderHeight(headerHeight);
        overlay.setHeaderHeight(headerHeight);
        final LinearLayout2 verticalLayout = layoutSelector().createLinearLayout(1);
        verticalLayout.gap = spacing;
        // The meter's weight is twice that of the footer, background and switchable panel, and the
        // header's is slightly lower than theirs.
        verticalLayout.addWeightedChild(header, 0.18f);
        verticalLayout.addWeightedChild(footer, 0.2f);
        verticalLayout.addWeightedChild(meter, 0.4f);
        verticalLayout.addWeightedChild(background, 0.2f);
        verticalLayout.addWeightedChild(switchPanel, 0.2f);
        for (LayoutItem sizable : verticalLayout.getChildren()) {
            sizable.setPreferredHeight(-1);
        }
        splitLayout.center = verticalLayout.build();
        PaddedNode paddedNode;
        // All margins are zeroed except the left one, which keeps one spacing gap between the
        // overlay and the stacked panels.
        final PaddedNode rightNode = paddedNode = new PaddedNode(overlay).setMargins(0);
        paddedNode.leftMargin = spacing;
        splitLayout.setRight(rightNode.build());
        splitLayout.build().layout(originX, originY, boundsWidth, boundsHeight);
    }
}
