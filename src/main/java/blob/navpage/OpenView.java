/*
 * Provides a navigation action that opens a mixer screen chosen by a string page id, either on the
 * local screen manager or on a connected app-link peer. readConfig loads the id and optional
 * paramObj, and onStart maps the id to a numeric page index and creates activeState, a Boolean
 * model this page listens to. activeState is a ViewSelector for app-link and a MatchGate
 * otherwise. applyTrigger then opens that index when switched on and sends a back or deselect when
 * switched off. createResults builds the menu tree of choosable views, whose leaf values are the
 * same id/paramObj objects that readConfig and writeConfig round-trip.
 */
package blob.navpage;

import blob.control4.Control;
import blob.afr.ExportData;
import blob.mixer13.InsertSlot;
import blob.devson.DevsonRuntimeException;
import blob.devson.Binder;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer37.MixerBase;
import blob.mixservice.ServiceContext;
import blob.screen.DesktopScreen;
import blob.effects.FxCategory;
import blob.amm.FxRack;
import blob.amm.FxRackSet;
import blob.applink.ChannelObserver;
import blob.applink.ViewPeer;
import blob.applink.ViewHost;
import blob.controller.ScreenController;
import blob.adapter2.DataAdapter;
import blob.ui.tabs.TabItem;
import blob.activation.MatchGate;
import blob.player2.PlayerDevice;
import blob.afs.ProjectScreen;
import blob.settings3.ItemList;
import blob.registry.ModuleRegistry;
import blob.binding4.ValueFormatter;
import blob.tree.TreeItem;
import blob.menu.MenuNode;
import blob.nav3.Screen;

import java.io.IOException;
import java.util.List;
import java.util.Stack;

public class OpenView extends NavPage implements DataListener
{
  /**
   * Resolved by pageIdToIndex. readConfig defaults it to "home" and rewrites null or "sidebars" to
   * "layouts".
   */
  public String pageId;
  /**
   * Stays null until onStart runs with a non-null pageId, or after app-link start finds no model;
   * while null, isOn and applyTrigger return false.
   */
  protected Model<Boolean> activeState;
  /**
   * Object stored under "params": an "id" plus an optional "paramObj". writeConfig builds it from
   * pageId when absent.
   */
  public JsonObject params;
  /**
   * Extra view arguments such as idx, rackIndex, fxPage, c or plyIdx, passed to the screen or the
   * peer.
   */
  public JsonObject paramObj;
  /**
   * Legacy keys; findItem uses param and paramB only when paramObj is null.
   */
  @Deprecated
  public int param;
  @Deprecated
  public int paramB;
  /**
   * Label of the matching menu node, found in onStart and cleared by readConfig.
   */
  private String title;
  protected boolean appLink;
  private int pageIndex;
  /**
   * Non-null only after app-link start found a model; onStop uses it to unregister viewSelector.
   */
  private ViewHost<?> sessionSource;
  private ViewSelector viewSelector;
  /**
   * FX page count per rack; each rack gets this many Slot entries.
   */
  private int fxRackCount;

  public OpenView(ServiceContext context)
  {
    super("openView", context);
  }


  /**
   * For example, a title of "Dashboard" gives "Open Dashboard".
   */
  @Override
  public final String getDefaultLabel()
  {
    if (title == null) return "Open View";
    return "Open " + title;
  }

  @Override
  public final void onStart()
  {
    super.onStart();

    // Without an id, no state model is created and the page reports off.
    if (pageId == null)
      return;

    // Looks up the node matching save() in the first tree item; each popped index selects a child,
    // walking down from the root. An empty path leaves title unchanged.
    MenuNode items = this.createResults().items.get(0);

    Stack<Integer> path;
    if (!(path = items.pathTo(save())).isEmpty()) {
      while (!path.isEmpty()) {
        items = items.children.get(path.pop());
      }
      title = items.title;
    }

    // Unknown ids give -1.
    pageIndex = pageIdToIndex(pageId);

    startIfEnabled();

    setActive(true);
  }

  /**
   * In app-link mode, a missing model returns early, so activeState stays null and the page reads
   * as off. In both modes this page is added as a listener, so dataChanged refreshes it.
   */
  private void startIfEnabled() {
    if (appLink) {
      if ((sessionSource = context.getModel()) == null)
        return;

      viewSelector = new ViewSelector(pageIndex, paramObj);
      sessionSource.addObserver(viewSelector);

      // Only the first connected peer is tracked
      for (ViewPeer peer : sessionSource.peers) {
        // onAdded ignores any later peer once one is set.
        viewSelector.onAdded(peer);
        break;
      }

      activeState = viewSelector;
    }
    else {
      activeState = new MatchGate(manager.screenContext.gameLoop, pageIndex, paramObj);
    }
    activeState.addListener(this);
  }

  @Override
  public final void onStop()
  {
    // Listener removal comes first, so no refresh arrives mid-teardown. The observer is then
    // dropped so no new peer attaches, and finally the tracked peer's viewId listener is released.
    if (activeState != null) {
      activeState.removeListener(this);
    }
    if (sessionSource != null) {
      sessionSource.removeObserver(viewSelector);
      if (viewSelector.source != null) viewSelector.onRemoved(viewSelector.source);
    }
    super.onStop();
  }

  @Override
  public ItemList<MenuNode> createResults()
  {
    final ItemList<MenuNode> resultsA = super.createResults();

    final TreeItem viewItem = TreeItem.of("View");
    viewItem.key = "params";
    viewItem.expanded = true;

    TreeItem item;

    // The root must be a ProjectScreen, or the cast throws.
    final DesktopScreen document = ((ProjectScreen) context.getRoot()).document;

    final TreeItem channelItem = TreeItem.of("Channel");
    channelItem.key = "params";
    channelItem.counter = 1;

    item = TreeItem.of("Overview");
    item.value = idParams("chov");
    channelItem.add(item);

    item = TreeItem.of("Config");
    item.value = idParams("chcfg");
    channelItem.add(item);

    item = TreeItem.of("Assignment");
    item.value = idParams("chasgn");
    channelItem.add(item);

    item = TreeItem.of("Gate");
    item.value = idParams("chgate");
    channelItem.add(item);

    item = TreeItem.of("PEQ");
    item.value = idParams("chpeq");
    channelItem.add(item);

    item = TreeItem.of("GEQ");
    item.value = idParams("chgeq");
    channelItem.add(item);

    item = TreeItem.of("Dynamics");
    item.value = idParams("chdyn");
    channelItem.add(item);

    item = TreeItem.of("Sends");
    item.value = idParams("chsnd");
    channelItem.add(item);

    item = TreeItem.of("Mains");
    item.value = idParams("chmain");
    channelItem.add(item);

    final MixerBase<?> device = context.getConsole();
    TreeItem sceneItem;
    // Scene entry only exists on consoles with channel DSP, labelled with the current scene's
    // plural name; it lands in viewItem before the Channel group.
    if (device.channelDsp != null) {
      sceneItem = TreeItem.of(device.channelDsp.getCurrentScene().getPluralName());
      sceneItem.value = idParams("scene");
      sceneItem.counter = 1;
      viewItem.add(sceneItem);
    }

    InsertSlot[] inserts;
    // Insert count is read from channel 0, so channels must be non-empty. With two inserts, the
    // entries are "1" with idx 0 and "2" with idx 1.
    if ((inserts = device.channels[0].getInserts()).length > 0)
    {
      final TreeItem insertsItem = TreeItem.of("Insert");
      insertsItem.key = "params";
      insertsItem.counter = 1;
      channelItem.add(insertsItem);

      for (int i = 0; i < inserts.length; i++) {
        JsonObject insertParams = idParams("ins");
        JsonObject p;
        (p = new JsonObject()).putInt("idx", i);
        insertParams.putObject("paramObj", p);
        TreeItem insertItem = TreeItem.of(String.valueOf(i + 1));
        insertItem.value = insertParams;
        insertsItem.add(insertItem);
      }
    }

    viewItem.add(channelItem);

    item = TreeItem.of("Home / Mixer");
    item.value = idParams("home");
    item.counter = 1;
    viewItem.add(item);

    item = TreeItem.of("Dashboard");
    item.value = idParams("dashboard");
    item.counter = 1;
    viewItem.add(item);

    TreeItem rfItem = TreeItem.of("RF Overview");
    rfItem.value = idParams("rf");
    rfItem.counter =  1;
    viewItem.add(rfItem);

    final TreeItem scblstrp;
    (scblstrp = TreeItem.of("Scribble Strip")).value = idParams("scblstrp");
    scblstrp.counter = 1;
    viewItem.add(scblstrp);

    final TreeItem lyots;
    (lyots = TreeItem.of("Layouts")).value = idParams("layouts");
    lyots.counter = 1;
    viewItem.add(lyots);

    final TreeItem layers;
    (layers = TreeItem.of("Layers")).value = idParams("layers");
    layers.counter = 1;
    viewItem.add(layers);

    final TreeItem mutegrp;
    (mutegrp = TreeItem.of("Mute Groups")).value = idParams("mutegrp");
    mutegrp.counter = 1;
    viewItem.add(mutegrp);

    final TreeItem dca;
    (dca = TreeItem.of("DCAs")).value = idParams("dcaassign");
    dca.counter = 1;
    viewItem.add(dca);

    addMetering(viewItem, document);

    addAudioPlayer(viewItem);

    addMixerSetup(viewItem, document);

    FxRackSet multiFxRack;
    if ((multiFxRack = device.fxRacks) != null) {
      final FxRackSet rack = multiFxRack;
      final TreeItem fxovItem = TreeItem.of("FX Racks");
      fxovItem.value = idParams("fxov");
      fxovItem.key = "params";
      fxovItem.counter = 1;
      viewItem.add(fxovItem);

      // Each category gets an fxov entry with paramObj {c: category id}.
      final List<FxCategory> categories = rack.getCategories();
      for (final FxCategory categoryFxPreset : categories) {
        JsonObject p;

        final JsonObject categoryParams = idParams("fxov");
        (p = new JsonObject()).putInt("c", categoryFxPreset.id);
        categoryParams.putObject("paramObj", p);

        TreeItem categoryFxovItem = TreeItem.of("Category " + categoryFxPreset.getName());
        categoryFxovItem.value = categoryParams;
        fxovItem.add(categoryFxovItem);
      }

      final TreeItem fxItem = TreeItem.of("FX");
      fxItem.value = idParams("fx");
      fxItem.key = "params";
      fxItem.counter = 1;

      // With a page count of 2, rack 0 gets "Slot 1" {rackIndex 0, fxPage 0} and "Slot 2"
      // {rackIndex 0, fxPage 1} beneath its own {rackIndex 0} entry.
      fxRackCount = rack.getPageCount();
      int rackNo = 0;
      for (FxRack fxRack : rack.racks) {
        JsonObject p;
        final String label = fxRack.getName();

        final JsonObject fxParams = idParams("fx");
        (p = new JsonObject()).putInt("rackIndex", rackNo);
        fxParams.putObject("paramObj", p);

        TreeItem fxItem2 = TreeItem.of("FX " + (rackNo + 1) + " " + label);
        fxItem2.key = "params";
        fxItem2.value = fxParams;
        fxItem.add(fxItem2);

        if (fxRackCount > 0) {
          for (int i = 0; i < fxRackCount; i++) {

            final JsonObject slotParams = idParams("fx");
            (p = new JsonObject()).putInt("rackIndex", rackNo);
            p.putInt("fxPage", i);
            slotParams.putObject("paramObj", p);

            TreeItem slotItem = TreeItem.of("Slot " + (i + 1));
            slotItem.value = slotParams;
            fxItem2.add(slotItem);
          }
        }
        rackNo++;
      }
      viewItem.add(fxItem);
    }

    resultsA.add(viewItem);

    // Separate top-level entry keyed "appLink", alongside the view tree.
    item = TreeItem.of( "Open via App-Link");
    item.key = "appLink";
    resultsA.add(item);

    return resultsA;
  }

  /**
   * A null id yields an object without "id"; readConfig then falls back to "home".
   */
  protected static JsonObject idParams(String pageId) {
    final JsonObject config;
    config = new JsonObject();
    if (pageId != null) {
      config.putString("id", pageId);
    }
    return config;
  }

  /**
   * Each meter's tooltip serves as the page id, and its badge, when present, as paramObj.
   */
  private static void addMetering(TreeItem viewItem, DesktopScreen document)
  {
    final TreeItem meteringItem;
    (meteringItem = TreeItem.of("Metering")).key = "params";
    meteringItem.counter = 1;

    ModuleRegistry session = document.getContext().session;
    for (TabItem meter : ModuleRegistry.createMeteringList(document.getService().console)) {
      final JsonObject meteringParams = idParams(meter.tooltip);
      if (meter.badge != null) {
        meteringParams.putObject("paramObj", meter.badge);
      }
      TreeItem slotItem;
      (slotItem = TreeItem.of(meter.label)).value = meteringParams;
      slotItem.counter = 1;
      meteringItem.add(slotItem);
    }

    viewItem.add(meteringItem);
  }

  /**
   * Tabs without a tooltip have no page id and are skipped; the group is left out entirely if none
   * remain.
   */
  private static void addMixerSetup(TreeItem viewItem, DesktopScreen document)
  {
    final TreeItem mixerSetupItem;
    (mixerSetupItem = TreeItem.of("Mixer Setup")).key = "params";
    mixerSetupItem.counter = 1;
    for (final TabItem tab : document.getContext().session.noMessages()) {
      if (tab.tooltip == null) continue;
      TreeItem page;
      (page = TreeItem.of(tab.label)).value = idParams(tab.tooltip);
      page.counter = 1;
      mixerSetupItem.add(page);
    }

    if (mixerSetupItem.children.isEmpty()) return;

    viewItem.add(mixerSetupItem);
  }

  /**
   * Skipped when the console has no players. plyIdx counts players in array order from 0.
   */
  protected void addAudioPlayer(MenuNode viewItem)
  {
    final MixerBase<?> device = context.getConsole();

    if (device.plugins.length == 0) return;

    TreeItem plyItem;
    (plyItem = TreeItem.of("Audio Player")).key = "params";
    plyItem.counter = 1;
    int j = 0;

    JsonObject p;
    for (final PlayerDevice player : device.plugins) {
      final JsonObject params = idParams("audioPlayer");
      (p = new JsonObject()).putInt("plyIdx", j++);
      params.putObject("paramObj", p);
      TreeItem sndItem;
      (sndItem = TreeItem.of(player.getName())).value = params;
      plyItem.add(sndItem);
    }

    viewItem.add(plyItem);
  }

  @Override
  public final String getValueText()
  {
    return ValueFormatter.formatOnOff(isOn());
  }

  /**
   * When no "params" was read, {id: pageId} is written, so a later readConfig restores the same
   * page.
   */
  @Override
  public final void writeConfig(JsonObject config)
  {
    if (params == null) {
      params = idParams(pageId);
    }
    config.putObject("params", params);
    config.putBoolean("appLink", appLink);
    config.putInt("param", param);
    config.putInt("paramB", paramB);
  }

  /**
   * A top-level "id" is overridden by params.id. For
   * {"params":{"id":"fx","paramObj":{"rackIndex":1}}}, pageId becomes "fx" and paramObj
   * {rackIndex:1}.
   */
  @Override
  public void readConfig(JsonObject config, boolean paste)
  {
    pageId = config.getString("id", "home");

    params = config.getObject("params");
    if (params != null) {
      pageId = params.getString("id", "home");
      paramObj = params.getObject("paramObj");
    }
    else {
      // Reset so a paramObj from an earlier config does not carry over.
      paramObj = null;
    }

    // Missing legacy keys keep their current values.
    param = config.getInt("param", param);
    paramB = config.getInt("paramB", paramB);
    appLink = config.getBoolean("appLink", false);

    if (pageId == null || pageId.equals("sidebars")) pageId = "layouts";

    // Cleared so the next onStart looks the label up again.
    title = null;
  }

  @Override
  public final boolean isOn()
  {
    if (activeState == null || !activeState.getValue()) return false;

    return true;
  }

  /**
   * Switching on opens the page and reports whether that succeeded; switching off always reports
   * true.
   */
  @Override
  public final boolean applyTrigger(boolean on, Object owner)
  {
    if (manager == null || activeState == null)
      return false;

    if (on) {
      return openIndex(pageIndex);
    }
    else {
      reloadSelection();
      return true;
    }
  }

  /**
   * Called from dataChanged, passing the originator on to this page's listeners.
   */
  private void refresh(Object originator)
  {
    notifyListeners(true, true, false, originator, 0);
  }

  /**
   * Fixed ids map to fixed page numbers, for example "chpeq" gives 11. Any other id is matched
   * against the tooltips of the session's setup tabs and returns that tab's id, or -1 when nothing
   * matches.
   */
  public int pageIdToIndex(String pageId)
  {
    switch (pageId)
    {
      case "home":
        return 6;

      case "dashboard":
        return 38;

      case "chov":
        return 8;

      case "chcfg":
        return 9;

      case "chgate":
        return 10;

      case "chpeq":
        return 11;

      case "chdyn":
        return 12;

      case "chsnd":
        return 13;

      case "chasgn":
        return 69;

      case "chmain":
        return 14;

      case "chgeq":
        return 40;

      case "meteringCh":
        return 7;

      case "meteringRta":
        return 23;

      case "meteringIo":
        return 51;

      case "rf":
        return 80;

      case "mutegrp":
        return 27;

      case "layouts":
        return 31;

      case "layers":
        return 19;

      case "scene":
        return 57;

      case "scblstrp":
        return 24;

      case "dcaassign":
        return 28;

      case "ins":
        return 68;

      case "audioPlayer":
        return 67;

      case "fxov":
        return 25;

      case "fx":
        return 26;

      default:
      {
        // Without a manager, the session tabs are not consulted.
        if (manager == null) {
          return -1;
        }
        // Other ids are looked up among the registered setup pages
        for (final TabItem tab : session.session.noMessages()) {
          if (pageId.equals(tab.tooltip)) {
            return tab.id;
          }
        }
      }
    }
    return -1;
  }

  /**
   * Does nothing while off or on the home page. App-link mode asks the peer to go back; local mode
   * clears activeState.
   */
  private void reloadSelection()
  {
    if (!isOn() || "home".equals(pageId)) return;

    if (appLink) {
      if (viewSelector == null) return;
      viewSelector.pressSelect();
    }
    else {
      activeState.setValue(Boolean.FALSE, this);
    }
  }

  /**
   * App-link mode hands index and paramObj to the tracked peer; local mode creates the screen and
   * shows it, failing when creation returns null.
   */
  private boolean openIndex(int index)
  {
    Screen item;
    if (appLink) {
      return viewSelector.apply(index, paramObj);
    }
    else if ((item = findItem(index)) == null) {
      return false;
    }

    manager.setScreen(item);

    return true;
  }

  /**
   * With paramObj, the screen gets paramObj.copy() attached; otherwise it receives the legacy pair
   * {param, paramB} as keys.
   */
  private Screen findItem(int primaryIndex)
  {
    Screen result;
    if ((result = (Screen) manager.create(primaryIndex)) == null) {
      return null;
    }

    if (paramObj != null) {
      result.attach(paramObj.copy());
    }
    else {
      result.setKeys(new int[] {param, paramB});
    }
    return result;
  }

  /**
   * Any change of activeState triggers a refresh, whatever the new value.
   */
  @Override
  public void dataChanged(Object newValue, Object originator)
  {
    Boolean transmittedToMe = (Boolean) newValue;
    refresh(originator);
  }

  /**
   * Boolean model that tracks one peer's viewId. It becomes true when the peer's JSON lists an
   * entry for this index whose payload does not conflict with params.
   */
  static final class ViewSelector extends DataAdapter<Boolean> implements DataListener, ChannelObserver
  {
    private final int index;
    private final JsonObject params;
    private ViewPeer source;

    protected ViewSelector(int index, JsonObject params)
    {
      super(Boolean.FALSE);
      this.index = index;
      this.params = params;
    }

    /**
     * Once a peer is tracked, further peers are ignored until onRemoved clears it.
     */
    @Override
    public final void onAdded(ViewPeer peer)
    {
      if (this.source != null) {
        return;
      }
      this.source = peer;
      source.viewId.addListener(this);
    }

    public final void reattach()
    {
      if (source != null) {
        onAdded(source);
      }
    }

    /**
     * Removals of other peers are ignored.
     */
    @Override
    public final void onRemoved(ViewPeer peer)
    {
      if (source == peer) {
        source.viewId.removeListener(this);
        source = null;
      }
    }

    @Override
    public final void onUpdated(ViewPeer peer)
    {
    }

    /**
     * Parse or bind failures return early, leaving the value unchanged. An entry with payload
     * {rackIndex:1} against params {rackIndex:0} gives false; a null payload or null params gives
     * true. No entry for the index gives false.
     */
    private void evaluate(String json)
    {
      ExportData bundle;
      try {
        final JsonObject config = new JsonParser().parse(json);
        bundle = new ExportData();
        Binder.bind(bundle, config, false);
      }
      catch (IOException | DevsonRuntimeException e) {
        return;
      }
      for (ExportData.Entry v : bundle.entries) {
        if (index == v.index) {
          if (v.payload != null && params != null && !params.equals(v.payload)) {
            setValue(Boolean.FALSE, this);
          }
          else {
            setValue(Boolean.TRUE, this);
          }
          return;
        }
      }
      setValue(Boolean.FALSE, this);
    }

    /**
     * Sends index back to the peer; no-op without a peer.
     */
    public final void pressSelect()
    {
      if (source == null) {
        return;
      }
      source.sendBack(index);
    }

    /**
     * The index argument shadows the field; returns false when no peer is tracked.
     */
    public final boolean apply(int index, JsonObject p)
    {
      if (source == null) {
        return false;
      }
      source.openView(index, p);
      return true;
    }

    /**
     * newValue is the peer's viewId JSON text.
     */
    @Override
    public final void dataChanged(Object newValue, Object originator)
    {
      evaluate((String) newValue);
    }
  }
}
