/*
 * Talkback setup screen. load looks up the talkback channel bank in the mixer document, navigates
 * back if there is none, and otherwise shows one TalkbackMixer that is reused until unload
 * disposes it. TalkbackMixer lays out a global strip and talk toggles on the left, a tabbed
 * SwitchableGroup of per-bus ChannelStrips in the center, and a send tab bar with a source meter
 * on the right. createView builds each tab's view from the strip at that index. ChannelStrip
 * arranges a PreampSection, one MixerGroup per remaining visible section and a scrollable
 * DestinationSection, then records its measured size in position.
 */
package blob.screens;

import static blob.ui.Metrics.gap;
import static blob.ui.Metrics.padding;
import static blob.ui.Metrics.unit;

import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;
import blob.mixer33.ChannelBank;
import blob.mixer33.ChannelBank.Strip;
import blob.buttons.PhantomPowerButton;
import blob.buttons.ToggleButton;
import blob.buttons.ValueStrip;
import blob.model3.Model;
import blob.anim.Button;
import blob.factory6.BaseComponent;
import blob.selection2.LayoutGroup;
import blob.selection2.SwitchableGroup;
import blob.element.LayoutItem;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.channels2.SourcePanel.EditorSlot;
import blob.meter5.PeakMeter;
import blob.mixer37.MixerBase;
import blob.mixer37.PrefKeys;
import blob.mixer34.Node2;
import blob.tabpanel.LayoutPanel;
import blob.containers.Panel;
import blob.mixer13.ParamKeys;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.scroll.ScrollPaneY;
import blob.aec.BarSlider;
import blob.mixer36.MixerGroup;
import blob.ui.tabs.CompactTabBar;
import blob.ui.tabs.TabItem;
import blob.screen2.ScreenManager;
import java.util.ArrayList;
import java.util.List;

public final class TalkbackScreen extends BaseComponent {

  private TalkbackMixer talkbackMixer;

  public TalkbackScreen(final DesktopScreen screenManager) {
    super(screenManager, 73);
  }

  @Override
  public final void load() {
    layout.showMessage("Mixer Setup");
    layout.showWarning("Talkback");
    final var bank = mixer.document.lookup(PrefKeys.TalkbackKeys.TALKBACK);
    // Without a talkback bank the screen navigates back instead of showing.
    if (bank == null) {
      layout.navigateBack();
      return;
    }
    // Built once and kept across loads; unload clears it, so the next load builds a new one from
    // the current bank.
    if (talkbackMixer == null) {
      talkbackMixer = new TalkbackMixer(layout, bank, mixer);
    }
    layout.activate(talkbackMixer);
  }

  @Override
  public final void unload() {
    if (talkbackMixer != null) {
      talkbackMixer.dispose();
      talkbackMixer = null;
    }
  }

  static final class TalkbackMixer extends LayoutPanel implements SwitchableGroup.ViewFactory {
    private final LayoutGroup talkBus = new LayoutGroup(screenMgr, "Talk");
    private final LayoutGroup sourceBus = new LayoutGroup(screenMgr, "Source");
    private final MixerGroup globalStrip;
    private final SwitchableGroup channelMixer;
    private final MixerBase<?> mixerState;
    private final CompactTabBar fader = new CompactTabBar(screenMgr);
    private final CompactTabBar sendFader = new CompactTabBar(screenMgr);
    private final EditorSlot meter = new EditorSlot(screenMgr);
    /**
     * Strips of the talkback bank. Tab i and createView slot i both refer to busDescriptors[i].
     */
    private final Strip[] busDescriptors;

    TalkbackMixer(
        final ScreenManager context, final ChannelBank talkback, final MixerBase<?> mixerState) {
      super(context);
      this.mixerState = mixerState;

      var atlasReference = new AssetRefs(context);
      layout.setTabs(atlasReference.atlas.session.noMessages());

      globalStrip = new MixerGroup(context, talkback, "Global");
      busDescriptors = talkback.getStrips();
      // Every strip gets a tab, but only strips with a TALK binding get a toggle in the Talk
      // group.
      TabItem[] tabItems = new TabItem[busDescriptors.length];
      for (int i = 0; i < busDescriptors.length; i++) {
        final var strip = busDescriptors[i];
        tabItems[i] = new TabItem(i, strip.getProperties().getTitle());
        Model send;
        if ((send = strip.getBinding(PrefKeys.TalkbackKeys.Params.TALK)) != null) {
          final ToggleButton busItem;
          (busItem = new ToggleButton(context, strip.getProperties().getTitle())).setStateValue(send);
          talkBus.addChild(busItem);
        }
      }
      channelMixer = new SwitchableGroup(context, tabItems, this);
      addChild(globalStrip);
      addChild(channelMixer);
      addChild(talkBus);
      addChild(fader);
      addChild(sendFader);
      sourceBus.addChild(meter);
      addChild(sourceBus);
      // register meter
      final var output = talkback.getOutputBus();
      final var source = talkback.getAux();
      // The source meter slot is bound to the bank's output bus and aux, with a fresh tracker
      // built from the mixer state.
      meter.bindSlot(output, mixerState.tracker().build(), mixerState, source);

      // Called last, once all children are added.
      channelMixer.reset();
    }

    @Override
    public final void layoutBounds(float x, float y, float width, float height) {
      final var talkbackStrips = new ColumnLayout(0, unit);
      // A hidden global strip is left out of the column, so the talk toggles move up.
      if (globalStrip.isVisible()) {
        talkbackStrips.addChild(globalStrip);
      }
      talkbackStrips.addChild(talkBus);
      // talkback
      var layout = new HorizontalLayout(0, unit);
      layout.crossSizeMode = 1;
      layout.addChild(talkbackStrips.build());
      // Both tab bars are given the full panel height.
      fader.setPreferredHeight(height);
      layout.addChild(fader);

      // stack left, center, right
      var dockLayout = new DockLayout(unit * 2);
      dockLayout.setLeft(layout.build());

      // source
      layout = new HorizontalLayout(0, unit);
      layout.crossSizeMode = 1;
      layout.addChild(sendFader);
      // Source group visibility follows the meter, and when hidden it is left out, so only the
      // send tab bar remains on the right.
      sourceBus.setVisible(meter.isVisible());
      if (sourceBus.isVisible()) {
        layout.addChild(sourceBus);
      }

      sendFader.setPreferredHeight(height);
      dockLayout.setRight(layout.build());

      // The center holds the tabbed strip view, aligned in the space left between the two sides.
      dockLayout.center = new AlignedLayout(channelMixer).build();
      dockLayout.layout(x, y, width, height);
      dockLayout.layout(x, y, width, height);
    }

    @Override
    public final ActorPanel createView(int slot) {
      final Strip strip = busDescriptors[slot];
      // Builds a new ChannelStrip for the strip at the tab's slot; slot must lie from 0 to
      // busDescriptors.length - 1.
      return new ChannelStrip(screenMgr, strip, mixerState);
    }

    @Override
    public final void notifyChanged() {
      // Any change in the group triggers a relayout of this panel.
      onBoundsChanged();
    }
  }

  static final class ChannelStrip extends ActorPanel {
    final Button header = new Button(screenMgr);
    final Strip channel;
    final PreampSection preamp;
    final List<MixerGroup> sendRows = new ArrayList<>();
    final DestinationSection destinationSection = new DestinationSection(screenMgr);

    public ChannelStrip(
        final ScreenManager context, final Strip channel, final MixerBase<?> mixerState) {
      super(context);
      this.channel = channel;
      preamp = new PreampSection(context, mixerState);

      addChild(header);
      addChild(preamp);
      // The preamp section gets the child keyed preamp, which may be null.
      preamp.applyChannel(channel.getChild("preamp"), channel);

      addChild(destinationSection);
      for (var mixer : channel.getChildren()) {
        final var section = mixer;
        // Hidden sections are skipped, and so are the preamp and dest children, since
        // PreampSection and DestinationSection show those.
        if (!section.getProperties().isVisible()
            || section.getKey().equals("preamp")
            || section.getKey().equals("dest")) {
          continue;
        }
        final var module = new MixerGroup(context, section, section.getProperties().getTitle());
        addChild(module);
        // cache for layout
        sendRows.add(module);
      }
      destinationSection.loadChannel(channel, mixerState);

      // position stays at -1, -1 until onBoundsChanged measures the strip.
      position.x = position.y = -1;
    }

    @Override
    public final void onBoundsChanged() {
      var stripColumn = new HorizontalLayout(0, unit);
      stripColumn.crossSizeMode = 1;
      if (preamp.isVisible()) {
        stripColumn.addChild(preamp);
      }
      for (var row : sendRows) {
        stripColumn.addChild(row);
      }

      var layout = new DockLayout(unit);
      layout.shrinkMode = 1;
      layout.minCenterWidth = gap;
      layout.setLeft(stripColumn.build());
      layout.center = destinationSection;
      // Capped by the bounds; otherwise it is the strip column's width plus room for the
      // destination. For example, unit 10 and gap 20 add 140 + 192 = 332.
      final float width =
          Math.min(boundsWidth, stripColumn.getBytes().x + unit * 14f + gap * 8f * 1.2f);
      // lay out at the computed width, then measure the resulting height
      new PairLayout(new PaddedNode(layout.build()).build(), header)
          .build()
          .layout(originX, originY, width, boundsHeight);
      // After the measurement, position holds the chosen width and the header pair's height plus
      // two units.
      layout.computePreferredHeight();
      final var headerLayout = new PairLayout(new PaddedNode(layout.build()).build(), header);
      position.y = headerLayout.getBytes().y + unit * 2f;
      position.x = width;
    }
  }

  /**
   * Preamp group holding a peak meter, a phantom power toggle and a gain slider.
   */
  static final class PreampSection extends LayoutGroup {
    private final ToggleButton level = new PhantomPowerButton(screenMgr);
    private final BarSlider muteControl = new BarSlider(screenMgr);
    private final PeakMeter sendKnob;

    public PreampSection(final ScreenManager context, final MixerBase<?> mixerState) {
      super(context, "Preamp");
      sendKnob = new PeakMeter(context, mixerState);
      sendKnob.setPreferredHeight(padding * 2f);
      addChild(sendKnob);
      addChild(level);
      addChild(muteControl);
    }

    public final void applyChannel(Node2 node, Strip channel) {
      var peakMeter = sendKnob;
      // The slider is hidden first, and the section stays visible only if the meter or slider is
      // visible at the end.
      muteControl.setVisible(false);
      peakMeter.setSource(channel.getOutput());
      // Without a preamp node, only the meter source is set, and phantom and gain stay unbound.
      if (node != null) {
        level.setStateValue(node.getBinding(ParamKeys.phantom));
        muteControl.attachSource(node.getBinding(ParamKeys.gain));
      }
      setVisible(sendKnob.isVisible() || muteControl.isVisible());
    }

    @Override
    public final LayoutItem createScene() {
      var inner = new HorizontalLayout(0, unit);
      var layoutColumn = new ColumnLayout(0, unit);
      layoutColumn.addChild(level);
      layoutColumn.addChild(muteControl);
      inner.addChild(layoutColumn.build());
      inner.addChild(sendKnob);

      return new HeaderFooterLayout(titleBar, divider, inner.build()).build();
    }
  }

  /**
   * Scrollable list of ValueStrip rows, one per send of the strip.
   */
  static final class DestinationSection extends Panel {
    final List<ValueStrip> rows = new ArrayList<>();

    public DestinationSection(ScreenManager screenManager) {
      super(screenManager, "Destination", true);
      scrollPane = new ScrollPaneY(screenManager);
      addChild(scrollPane);
    }

    public final void loadChannel(final Strip channel, MixerBase<?> mixerState) {
      var routes = channel.getNode("dest");
      var list = channel.getSends();
      for (int i = 0; i < list.size(); i++) {
        var action = new ValueStrip(screenMgr, mixerState);
        action.bindEntry(list.get(i));
        // Row i binds to send i and to the default binding of child i of the dest node, so dest
        // needs at least as many children as there are sends.
        action.setStateValue(routes.getChildren().get(i).getDefaultBinding());
        rows.add(action);
        scrollPane.addChild(action);
      }
    }

    @Override
    public final List<? extends Actor> visibleChildren() {
      // Reports the rows rather than the scroll pane that holds them.
      return rows;
    }
  }
}
