/*
 * Serves scene and channel preset data for the mixer console over HTTP. It reports the recall
 * state and the last recall error from the owning AppState, and lists the scopes a client may
 * choose. It exports the console as a scene or a single channel as a preset. The two recall routes
 * build a loader and queue it on settings.hardware with this handler as listener. The export and
 * recall routes use the same ScopeTable and ScopedChannel shapes, so exported data can be posted
 * back.
 */
package blob.api2;

import java.util.Collections;

import blob.channel14.ChannelRegistry;
import blob.channel14.ChannelEntry;
import blob.mixer14.ChannelList;
import blob.settings3.SettingsException;
import blob.http.Request;
import blob.http.Response;
import blob.devson.JsonObject;
import blob.console7.MixerTabs;
import blob.params5.StatusMessage;
import blob.routing3.BitPermissions;
import blob.routing3.NamedBit;
import blob.routing3.RouteSource;
import blob.routing3.ScopeTable;
import blob.routing3.ScopedChannel;
import blob.sync5.PresetBase;
import blob.sync5.PresetListener;
import blob.sync5.PresetStore;
import blob.progress.ProgressListener;
import blob.server2.Route;
import blob.scene4.SceneManager;
import blob.scene4.SceneSnapshot;
import blob.status2.LoadState;
import blob.track.Track;

public final class PresetHandler extends ApiBase implements ProgressListener, PresetListener {
  private volatile boolean ready = false;
  /**
   * Supplies the status and subscriber values read by the two state routes.
   */
  private final AppState owner;

  public PresetHandler(AppState owner) {
    this.owner = owner;
  }

  @Route(path = "Get preset recall state",
      name = "Returns the current state of the preset recall subsystem",
      type = LoadState.class)
  final Response getPresetRecallState(Request request) {
    LoadState state = owner.status.getValue();
    return request.response().json(state);
  }

  @Route(path = "Returns any error messages that occurred during the last "
      + " recall",
      type = StatusMessage.class)
  public final Response getRecallErrors(Request request) {
    StatusMessage sm = new StatusMessage();
    // With no error recorded, an empty StatusMessage whose msg is unset is returned.
    blob.sync5.StatusMessage em = owner.subscriber.getValue();
    if (em == null) {
      return request.response().json(sm);
    }
    sm.msg = em.message;
    return request.response().json(sm);
  }

  @Route(path = "Returns all available scopes",
      type = BitPermissions.class)
  public final Response getScopes(Request request) {
    BitPermissions scopes = new BitPermissions();
    // Only entries with linkEnabled false are offered: mixer tabs become global scope bits and
    // channel types become per-channel scope bits.
    for (ChannelEntry e: MixerTabs.createTabs()) {
      if (!e.linkEnabled) {
        NamedBit bit = new NamedBit(e);
        scopes.global.add(bit);
      }
    }
    for (ChannelEntry e: ChannelRegistry.createChannelTypes()) {
      if (!e.linkEnabled) {
        NamedBit bit = new NamedBit(e);
        scopes.channel.add(bit);
      }
    }
    return request.response().json(scopes);
  }

  @Route(path = "Recalls the given MS Scene data")
  public final Response recallScene(Request request, ScopeTable value) {
    requireConsole();
    PresetBase base = new SceneManager(console);
    try {
      base.setSettings(value.data);
    } catch (SettingsException e) {
      // Ignore
    }
    SceneSnapshot snapshot;
    // A non-zero global scope or any channel route makes the request define the snapshot; with
    // globalScope 0 and an empty route list the snapshot is taken from the whole current console.
    if (value.globalScope != 0 || !value.channelScopes.isEmpty()) {
      snapshot = new SceneSnapshot();
      snapshot.scope = value.globalScope;
      for (blob.routing3.Route route: value.channelScopes) {
        SceneSnapshot.SnapshotEntry entry;
        entry = new SceneSnapshot.SnapshotEntry(
            route.src,  route.dest, route.scope);
        snapshot.entries.add(entry);
      }
    } else {
      snapshot = SceneSnapshot.create(console);
    }
    // The load is queued rather than run here, so the null JSON reply is sent without waiting for
    // the recall to finish.
    PresetStore store = settings.hardware.snapshot();
    SceneManager.SceneLoader loader;
    loader = new SceneManager.SceneLoader(console, snapshot);
    settings.hardware.enqueueLoadWithListener(store, loader, null, value.data, this);
    return request.response().json(null);
  }

  @Route(path = "Returns the current mixer state as MS Scene",
      type = ScopeTable.class)
  public final Response getMixerScene(Request request) {
    requireConsole();
    SceneManager base = new SceneManager(console);
    base.initDefaults();
    JsonObject settings = base.getSettings();
    ScopeTable table = new ScopeTable();
    table.data = settings;
    return request.response().json(table);
  }

  @Route(path = "Recalls the given MS Preset data")
  public final Response recallPreset(Request request,
                                     ScopedChannel scopedChannel)
  {
    requireConsole();
    PresetBase base = new ChannelRegistry(console);
    try {
      base.setSettings(scopedChannel.data);
    } catch (SettingsException e) {
      // Ignore
    }
    ChannelList channels = console.model.channelList;
    // The channel reference is resolved against the console's channel list, and the loader gets a
    // one-element list, so only that track is recalled within scopedChannel.scope.
    Track track = scopedChannel.channel.resolveTrack(channels, console);
    PresetStore store = settings.hardware.snapshot();
    ChannelRegistry.ProgressiveLoader loader;
    loader = new ChannelRegistry.ProgressiveLoader(
        console, Collections.singletonList(track), scopedChannel.scope);
    settings.hardware.enqueueLoadWithListener(store, loader, null, scopedChannel.data, this);
    return request.response().json(null);
  }

  @Route(path = "Returns the state of a single channel as MS Preset",
      type = ScopedChannel.class)
  public final Response getChannelPreset(Request request, RouteSource source) {
    requireConsole();
    ChannelRegistry base = new ChannelRegistry(console);
    ChannelList channels = console.model.channelList;
    Track t = source.src.resolveTrack(channels, console);
    // Only the parts selected by source.scope are captured; the reply echoes that scope and the
    // channel reference so it matches what recallPreset accepts.
    base.saveScope(t, source.scope);
    JsonObject settings = base.getSettings();
    ScopedChannel sc = new ScopedChannel();
    sc.data = settings;
    sc.scope = source.scope;
    sc.channel =  source.src;
    return request.response().json(sc);
  }

  /**
   * Progress and preset events from queued loads arrive through these four callbacks, and none of
   * them acts on the event.
   */
  @Override
  public final void onPercent(int percent) {

  }

  @Override
  public final void onRefresh() {

  }

  @Override
  public final void onPresetLoaded(blob.sync5.StatusMessage ev) {

  }

  @Override
  public final void onPresetRemoved(blob.sync5.StatusMessage ev) {

  }
}
