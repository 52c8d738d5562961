/*
 * Sets up a mixer's channel layout from the configuration index (0, 1 or 2): each branch sets the
 * count and stereo flag of every channel type, then routes are added from inputs, aux, fx returns
 * and track to the destination types that ended up with channels. reindex runs last, after all
 * lengths and routes are set. Three extra types (stereo mix, track playback, track record) sit
 * beside the inherited ones, and the overrides of width, channel lists and lookup count them in
 * while fx sends are reached through negative indices.
 */
package blob.mixmodel;

import blob.device10.PartBase;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer31.ConsoleSpec;
import blob.routing5.SequenceRouting;

import java.util.ArrayList;
import java.util.List;

/**
 * A model for all TouchMix mixers.
 * 
 * @see AbstractMixer
 */
public final class TouchMixModel extends AbstractMixer {

  public final Channel stereoMix  = new Channel("St Mix", "StMix", 4, 4, true);
  /**
   * Track and track record get a length of 1 in every configuration branch; stereoMix gets one
   * only in configuration 1.
   */
  public final Channel track      = new Channel("Track", "Trk", 100, 0, true);
  public final Channel trackRecord = new Channel("Trk Rec", "Rec", 101, 4, true);

  public TouchMixModel(PartBase configuration) {
    // channelAt maps any negative index to fxSendType, so the fx sends get a negative start.
    fxSendType.start = -1;
    stereoMix.parent = mixType;
    // An index other than 0, 1 or 2 leaves every length at its default before the routes are
    // added.
    if (configuration.index == 0) {
      inputType.length = 8;
      auxType.length = 2;
      auxType.stereo = true;
      track.length = 1;
      trackRecord.length = 1;
      mixType.length = 4;

      fxReturnType.length = 4;
      fxReturnType.stereo = true;
      fxSendType.length = 4;

      mainType.length = 1;
      mainType.stereo = true;
      dcaType.length = 8;
    } else if (configuration.index == 1) {
      inputType.length = 16;
      auxType.length = 2;
      auxType.stereo = true;
      track.length = 1;
      trackRecord.length = 1;
      mixType.length = 6;
      stereoMix.length = 2;

      fxReturnType.length = 4;
      fxReturnType.stereo = true;
      fxSendType.length = 4;
      
      mainType.length = 1;
      mainType.stereo = true;
      dcaType.length = 8;
    } else if (configuration.index == 2) {
      inputType.length = 24;
      auxType.length = 3;
      auxType.stereo = true;
      track.length = 1;
      trackRecord.length = 1;
      mixType.length = 14;
      groupType.length = 8;

      fxReturnType.length = 6;
      fxReturnType.stereo = true;
      fxSendType.length = 6;

      mainType.length = 1;
      mainType.stereo = true;
      dcaType.length = 8;
    }
    inputType.addRoute(mixType);
    fxReturnType.addRoute(mixType);
    // Stereo mix and group routes are added only when that type has channels, so configuration 1
    // gains stereo mix routes and configuration 2 gains group routes.
    if (stereoMix.length > 0) {
      inputType.addRoute(stereoMix);
      fxReturnType.addRoute(stereoMix);
    }
    if (groupType.length > 0) inputType.addRoute(groupType);
    inputType.addRoute(fxSendType);
    auxType.addRoute(mixType);
    if (stereoMix.length > 0) auxType.addRoute(stereoMix);
    if (groupType.length > 0) auxType.addRoute(groupType);
    auxType.addRoute(fxSendType);
    track.addRoute(mixType);
    if (stereoMix.length > 0) track.addRoute(stereoMix);
    reindex();
  }

  /**
   * Returns the channel type for a signed index.
   * 
   * @param dataIndex a signed index; negative values select the fx sends
   * 
   * @return the described channel
   */
  @Override
  public final Channel channelAt(int dataIndex) {
    if (dataIndex < 0) {
      return fxSendType;
    }
    return super.channelAt(dataIndex);
  }

  @Override
  public final int totalWidth() {
    // Adds the three extra types and leaves out the fx sends; for configuration 0 that is the base
    // width + 0 + 1 + 1 - 4.
    return super.totalWidth() + stereoMix.length + track.length + trackRecord.length - fxSendType.length;
  }

  @Override
  public final java.util.List<Channel> sortedChannels() {
    // Lists destination types in a fixed order: mix, then stereo mix and groups if present, then
    // fx sends.
    List<Channel> channels = new ArrayList<>();
    channels.add(mixType);
    if (stereoMix.length > 0)  channels.add(stereoMix);
    if (groupType.length > 0)  channels.add(groupType);
    channels.add(fxSendType);
    return channels;
  }

  @Override
  public final java.util.List<Channel> allChannels() {
    // Lists every type except the fx sends, skipping the stereo mix and groups when they have no
    // channels.
    java.util.List<Channel> types = new java.util.ArrayList<Channel>();
    types.add(inputType);
    types.add(auxType);
    types.add(track);
    types.add(trackRecord);
    types.add(fxReturnType);
    types.add(mixType);
    if (stereoMix.length > 0) types.add(stereoMix);
    if (groupType.length > 0) types.add(groupType);
    types.add(mainType);
    types.add(dcaType);
    return types;
  }
  
  @Override
  public final ConsoleSpec createLayout() {
    return new SequenceRouting();
  }
  
  @Override
  public final String describe() {
    // With the constructor's input counts (8, 16 or 24) this returns "touchmix".
    if (inputType.length < 30) {
      return "touchmix";
    }
    return "touchmix30";
  }
}
