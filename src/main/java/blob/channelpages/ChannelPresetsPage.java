package blob.channelpages;

import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.channel9.Channel;
import blob.channel9.ChannelLibrary;
import blob.channel9.FlaggedChannel;
import blob.dialogs.PresetController;
import blob.grid.Column;
import blob.grid.GridTable;
import blob.grid.SelectableList;
import blob.log3.Log;
import blob.model.RowEntry;
import blob.model.RowList;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.screens.SlotPanel;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

/**
 * The channel library screen (screen 100): lists the console's channel presets; a preset is loaded
 * into the channel at slotIndex, limited to the sections of the load mask (one bit per
 * FlaggedChannel.sectionLabels entry, 63 for all), and the channel can be saved into a library
 * entry. The rows are handled by a dialogs.PresetController. The strip panels open it through
 * mixerui.ParameterBinder, which sets the channel and the mask first.
 */
public final class ChannelPresetsPage extends SlotPanel {
  /** Sections a load copies; set by runMixerAction, all six by default. */
  private int loadMask = 63;
  private PresetTable presetTable;

  public ChannelPresetsPage(final DesktopScreen context) {
    super(context, 100);
  }

  /** Sets the sections that the next load copies into the channel. */
  public void runMixerAction(final int mask) {
    this.loadMask = mask;
  }

  @Override
  public void onShow() {
    layout.showMessage("Ch " + (slotIndex + 1) + " Library");
    layout.showWarning(describeMask(loadMask));
    final ChannelLibrary library = mixer.locator.get(ChannelLibrary.class);
    // Without the console's library there is nothing to list, as on LibraryPage.
    if (library == null) {
      Log.log(layout, "Update your firmware to use this feature", 1);
      layout.navigateBack();
      return;
    }
    if (currentItem == null) {
      layout.navigateBack();
      return;
    }
    if (presetTable == null) {
      presetTable = new PresetTable(layout);
    }
    presetTable.addPresets(library.channelStrips, new ChannelPresets(library));
    layout.activate(presetTable);
  }

  @Override
  public void onHide() {
    super.onHide();
    if (presetTable != null) {
      presetTable.dispose();
    }
  }

  /** The names of the sections set in the mask, e.g. 3 gives "Headamp, Config". */
  private static String describeMask(final int mask) {
    final StringBuilder text = new StringBuilder();
    for (int i = 0; i < FlaggedChannel.sectionLabels.length; i++) {
      if ((mask & (1 << i)) != 0) {
        if (text.length() > 0) {
          text.append(", ");
        }
        text.append(FlaggedChannel.sectionLabels[i]);
      }
    }
    return text.toString();
  }

  /** Loads, saves and deletes channel library entries for the channel this page shows. */
  final class ChannelPresets extends PresetController {
    ChannelPresets(final ChannelLibrary library) {
      // Saving needs a console, so the demo connection turns it off.
      super(library, layout, mixer.isDemo());
    }

    @Override
    protected String getTitle() {
      return "Load into " + getDefaultName() + ": " + describeMask(loadMask);
    }

    @Override
    protected String getDefaultName() {
      return currentItem.getName().getText();
    }

    @Override
    protected String getPresetName(final Channel preset) {
      return preset.name.getValue();
    }

    @Override
    protected void loadPreset(final Channel preset) {
      store.loadChannelLib(preset, slotIndex, loadMask);
      layout.navigateBack();
    }

    @Override
    protected void savePreset(final Channel preset, final String name) {
      store.saveChannelLib(preset, name, slotIndex);
    }

    @Override
    protected void deletePreset(final Channel preset) {
      store.deleteChannelLib(preset);
    }
  }

  /**
   * One row per library entry, numbered from 1; the name cell is the entry's own name model. The
   * effects library (presets.FxPresetsPage) lists its entries with it too.
   */
  public static final class PresetTable extends ActorPanel {
    private final GridTable<RowEntry<Channel>> table = new SelectableList<>(screenMgr);

    public PresetTable(final ScreenManager screenManager) {
      super(screenManager);
      table.setColumns(new Column[]{
          new Column("#", true, 0.1f),
          new Column("Name", true, 0.5f)
      });
      addChild(table);
    }

    @SuppressWarnings("unchecked")
    public void addPresets(final Channel[] presets, final PresetController controller) {
      table.listener = controller;
      final RowList<Channel> rows = new RowList<>();
      for (final Channel preset : presets) {
        final RowEntry<Channel> row = RowList.buildRow(preset, String.valueOf(preset.index + 1), "");
        row.cells[1] = preset.name;
        rows.add(row);
      }
      table.setModel(rows);
    }

    @Override
    public void onBoundsChanged() {
      final LinearLayout columnLayout = new ColumnLayout(2, Metrics.padding);
      columnLayout.crossSizeMode = 1;
      table.setPreferredSize(-1.0f, -1.0f);
      columnLayout.addChild(table);
      columnLayout.build();
      columnLayout.layout(originX, originY, boundsWidth, boundsHeight);
    }
  }
}
