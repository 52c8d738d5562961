/*
 * Builds sixteen soft keys for a mixer device and exposes them as patch entries. Each key holds a
 * pressed state, a selector, a mode value and a text label. Its constructor registers a pressed
 * model and a linked preference with the device's event router. Whenever the mode value changes,
 * the key rebuilds a menu tree of key types and parameters from the host's current channels, DCAs
 * and mute groups. It then walks that tree with the selector, the high byte and the low byte of
 * the mode value to compose the label.
 */
package blob.controls2;

import blob.adapter2.DataAdapter;
import blob.mixer37.MixerBase;
import blob.keymap.KeyCodes;
import blob.locator.Singleton;
import blob.menu.MenuNode;
import blob.mixer38.MixerDevice;
import blob.mixer33.PatchSource;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.prefs.LinkedPref;
import blob.settings3.Setting;
import blob.track.Track;

import java.util.List;

/**
 * Marked as a singleton under the value cBtn; the constructor fills every slot in index order, so
 * slot i holds the key built with index i.
 */
@Singleton(value = "cBtn")
public class SoftKeys implements PatchSource {
   public SoftKeys(MixerDevice device, KeyCodes codes) {
      // The size is fixed at sixteen, and each key looks up its slot and item codes by its index,
      // 0 to 15.
      this.keys = new SoftKeys.SoftKey[16];

      for(int i = 0; i < this.keys.length; ++i) {
         this.keys[i] = new SoftKeys.SoftKey(i, device, codes);
      }

   }

   @Override
   public final SoftKeys.SoftKey[] getPatches() {
      // Returns the field itself, not a copy, so writes into the returned array replace keys for
      // every caller.
      return this.keys;
   }

   public SoftKeys.SoftKey[] keys;

   /**
    * Wraps an Integer model behind a Boolean value that starts false, so a press can be set as a
    * boolean while the wrapped model receives a numeric pulse.
    */
   static final class FeedbackToggle extends DataAdapter {
      private final Model<Integer> target;

      public FeedbackToggle(Model<Integer> target) {
         super(Boolean.valueOf(false));
         this.target = target;
      }

      private void setToggled(Boolean toggled, Object source) {
         // The boolean is stored first, so this adapter holds the new state before the target is
         // pulsed.
         super.setValue(toggled, source);
         // A null source only updates the local boolean and sends nothing to the target.
         if(source != null) {
            // writes 256 and then 0 to the target model
            this.target.setValue(Integer.valueOf(256), source);
            // Resetting to 0 right away means true and false both produce the same pulse; the
            // boolean itself is never written to the target.
            this.target.setValue(Integer.valueOf(0), source);
         }

      }

      @Override
      public final void setValue(Object value, Object source) {
         // Any value that is neither a Boolean nor null makes this cast throw ClassCastException.
         this.setToggled((Boolean)value, source);
      }
   }

   /**
    * One programmable key whose label is derived from its selector and mode value, and whose
    * pressed state forwards to a device model.
    */
   public static final class SoftKey implements PatchEntry {
      private final MixerBase<?> host;
      private final int index;
      public final Model<Integer> selector;
      public final Model<Integer> modeValue;
      public final Model<Boolean> pressed;
      public final Model<String> label;

      public SoftKey(int index, MixerDevice device, KeyCodes codes) {
         this.host = device;
         this.index = index;
         EventRouter router = device.getController();
         // The label must exist before updateLabel runs at the end of the constructor.
         this.label = DataAdapter.ofString("");
         // The pressed model is bound to this key's slot code and starts at 0; it is registered
         // with the router directly, while callers only see the wrapper below.
         Model pressedModel = device.adapterFactory.forInt(codes.getSlotCode(index), 0);
         router.addHandler(pressedModel);
         // isActive returns this wrapper, so setting a boolean on it pulses pressedModel rather
         // than storing the boolean there.
         this.pressed = new SoftKeys.FeedbackToggle(pressedModel);
         this.selector = device.adapterFactory.forInt(null, 0);
         this.modeValue = device.adapterFactory.forInt(null, 0);
         // Selector and modeValue are both created before this call, because the linked preference
         // ties them to this key's item code.
         router.addHandler(new LinkedPref(router, codes.getItemCode(index), this.selector, this.modeValue, 2));
         // Only modeValue is listened to; a change to selector alone does not refresh the label
         // here.
         this.modeValue.addListener((value, source) -> {
            this.updateLabel();
         });
         // Sets the first label now rather than waiting for a later modeValue change.
         this.updateLabel();
      }

      /**
       * Rebuilds the whole menu on every call, so titles follow the host's current tracks and
       * mute-group labels.
       */
      private void updateLabel() {
         MenuNode typeMenu = this.buildMenu().children.get(0);
         int selected = this.selector.getValue().intValue();
         // high byte picks the first parameter, low byte the second
         int firstParam = this.modeValue.getValue().intValue() >> 8 & 255;
         // For example, a mode value of 259 (0x0103) gives firstParam 1 and secondParam 3.
         int secondParam = this.modeValue.getValue().intValue() & 255;
         MenuNode typeNode;
         // With no matching type the label falls back to a 1-based name, so index 0 shows "Soft
         // Key 1".
         if((typeNode = typeMenu.findChild(Integer.valueOf(selected))) == null) {
            this.label.setValue("Soft Key " + (this.index + 1), this);
         } else {
            String text = typeNode.title;
            MenuNode firstNode;
            // Each level is looked up only under the node matched at the level above. For example,
            // selector 21 with mode value 256 matches Amm In/Out, then AMM2, and AMM2 has no
            // children, so the label is "Amm In/Out\nAMM2".
            if((firstNode = typeNode.findChild(Integer.valueOf(firstParam))) != null) {
               text = text + "\n" + firstNode.title;
               MenuNode secondNode;
               if((secondNode = firstNode.findChild(Integer.valueOf(secondParam))) != null) {
                  text = text + "\n" + secondNode.title;
               }
            }

            this.label.setValue(text, this);
         }
      }

      @Override
      public final Model<String> getName() {
         return this.label;
      }

      @Override
      public final Model<Boolean> isActive() {
         return this.pressed;
      }

      // menu tree of soft key types and their parameters
      private MenuNode buildMenu() {
         // Both lists are read fresh on each build, so item counts and titles follow the current
         // configuration.
         List channelTracks = this.host.channelsInBlock(this.host.model.inputType);
         List dcaTracks = this.host.channelsInBlock(this.host.model.dcaType);
         // The root's only child is the Type node, which updateLabel reads as children.get(0).
         MenuNode root = MenuNode.create("");
         MenuNode type = MenuNode.create("Type");
         type.key = "type";
         root.add(type);
         MenuNode unassigned = MenuNode.create("Unassigned");
         // Each type node's value is the code matched against the selector; the menu order is not
         // the numeric order of these codes.
         unassigned.value = Integer.valueOf(0);
         type.add(unassigned);
         MenuNode ammChannel = MenuNode.create("Amm Ch On/Off");
         ammChannel.value = Integer.valueOf(22);
         ammChannel.key = "paramA";

         for(int i = 0; i < channelTracks.size(); ++i) {
            MenuNode item = MenuNode.create(((Track)channelTracks.get(i)).toString());
            // Amm channel items are numbered by their position in the list, unlike Ch Mute items,
            // which use each track's route index.
            item.value = Integer.valueOf(i);
            ammChannel.add(item);
         }

         type.add(ammChannel);
         MenuNode ammInOut = MenuNode.create("Amm In/Out");
         ammInOut.value = Integer.valueOf(21);
         ammInOut.key = "paramA";
         MenuNode amm1 = MenuNode.create("AMM1");
         amm1.value = Integer.valueOf(0);
         MenuNode amm2 = MenuNode.create("AMM2");
         amm2.value = Integer.valueOf(1);
         type.add(ammInOut.add(amm1).add(amm2));
         MenuNode channelMute = MenuNode.create("Ch Mute");
         channelMute.value = Integer.valueOf(1);
         type.add(channelMute);
         Track[] channels;
         int channelCount = (channels = this.host.channels).length;

         for(int i = 0; i < channelCount; ++i) {
            Track track;
            // Auxiliary tracks are left out of the mute list and, through the copy below, out of
            // the PAFL list.
            if(!(track = channels[i]).isAuxiliary()) {
               MenuNode item = MenuNode.create(track.toString());
               item.value = track.route.index;
               channelMute.add(item);
            }
         }

         MenuNode channelPafl = MenuNode.create("Ch PAFL");
         channelPafl.value = Integer.valueOf(10);
         // addAll copies references, so Ch PAFL lists the very same child nodes as Ch Mute.
         channelPafl.children.addAll(channelMute.children);
         type.add(channelPafl);
         MenuNode dawControl = MenuNode.create("DAW Control");
         dawControl.value = Integer.valueOf(17);
         MenuNode bankUp = MenuNode.create("Bank Up");
         bankUp.value = Integer.valueOf(0);
         MenuNode bankDown = MenuNode.create("Bank Down");
         bankDown.value = Integer.valueOf(1);
         type.add(dawControl.add(bankUp).add(bankDown));
         MenuNode dcaMute = MenuNode.create("DCA Mute");
         dcaMute.value = Integer.valueOf(3);
         type.add(dcaMute);

         for(int i = 0; i < dcaTracks.size(); ++i) {
            MenuNode item = MenuNode.create(((Track)dcaTracks.get(i)).toString());
            item.value = Integer.valueOf(i);
            dcaMute.add(item);
         }

         MenuNode dcaPafl = MenuNode.create("DCA PAFL");
         dcaPafl.value = Integer.valueOf(11);
         // As with channels, DCA PAFL lists the same child nodes as DCA Mute.
         dcaPafl.children.addAll(dcaMute.children);
         type.add(dcaPafl);
         MenuNode dcaSpill = MenuNode.create("DCA Spill");
         dcaSpill.value = Integer.valueOf(25);
         MenuNode spillOnSel = MenuNode.create("Spill on Sel");
         spillOnSel.value = Integer.valueOf(255);
         // DCA Spill has a single parameter choice.
         type.add(dcaSpill.add(spillOnSel));
         MenuNode midiNote = MenuNode.create("Midi Note");
         midiNote.value = Integer.valueOf(23);
         type.add(midiNote);
         MenuNode midiPc = MenuNode.create("Midi PC");
         midiPc.value = Integer.valueOf(24);
         type.add(midiPc);
         MenuNode mixSelect = MenuNode.create("Mix Select");
         mixSelect.value = Integer.valueOf(19);
         type.add(mixSelect);
         MenuNode mmc = MenuNode.create("MMC");
         mmc.value = Integer.valueOf(16);
         type.add(mmc);
         MenuNode muteGroup = MenuNode.create("Mute Group");
         muteGroup.value = Integer.valueOf(2);
         type.add(muteGroup);

         for(int i = 0; i < this.host.muteGroups.length; ++i) {
            // Mute groups without a label source are titled "MuteGrp " plus a 1-based number, e.g.
            // "MuteGrp 1" for the first.
            MenuNode item = MenuNode.create(this.host.muteGroups[i].labelSource == null ? "MuteGrp " + (i + 1) : this.host.muteGroups[i].labelSource.getValue());
            item.value = Integer.valueOf(i);
            muteGroup.add(item);
         }

         MenuNode paflClear = MenuNode.create("PAFL Clear");
         paflClear.value = Integer.valueOf(12);
         type.add(paflClear);
         MenuNode recallScene = MenuNode.create("Recall Scene");
         recallScene.value = Integer.valueOf(5);
         type.add(recallScene);
         MenuNode sceneNext = MenuNode.create("Scene Next");
         sceneNext.value = Integer.valueOf(8);
         type.add(sceneNext);
         MenuNode scenePrev = MenuNode.create("Scene Prev");
         scenePrev.value = Integer.valueOf(9);
         type.add(scenePrev);
         MenuNode sceneRecallGo = MenuNode.create("Scene Recall Go");
         sceneRecallGo.value = Integer.valueOf(7);
         type.add(sceneRecallGo);
         MenuNode sceneStore = MenuNode.create("Scene Store Current");
         sceneStore.value = Integer.valueOf(6);
         type.add(sceneStore);
         // The three SQ Drive types share parameter codes 0 to 5, but each offers only some of
         // them. Play lacks 3 and 5, and Rec lacks 0 and 4. So Rec with firstParam 0 finds no
         // parameter, and its label is just the type title.
         MenuNode driveMt = MenuNode.create("SQ Drive MT");
         driveMt.value = Integer.valueOf(15);
         MenuNode mtPrevious = MenuNode.create("Previous");
         mtPrevious.value = Integer.valueOf(0);
         MenuNode mtStop = MenuNode.create("Stop");
         mtStop.value = Integer.valueOf(1);
         MenuNode mtStartPause = MenuNode.create("Start / Pause");
         mtStartPause.value = Integer.valueOf(2);
         MenuNode mtArmRec = MenuNode.create("Arm Rec");
         mtArmRec.value = Integer.valueOf(3);
         MenuNode mtNext = MenuNode.create("Next");
         mtNext.value = Integer.valueOf(4);
         MenuNode mtArmRecStop = MenuNode.create("Arm / Rec / Stop");
         mtArmRecStop.value = Integer.valueOf(5);
         type.add(driveMt.add(mtPrevious).add(mtStop).add(mtStartPause).add(mtArmRec).add(mtNext).add(mtArmRecStop));
         MenuNode drivePlay = MenuNode.create("SQ Drive St Play");
         drivePlay.value = Integer.valueOf(13);
         MenuNode playPrevious = MenuNode.create("Previous");
         playPrevious.value = Integer.valueOf(0);
         MenuNode playStop = MenuNode.create("Stop");
         playStop.value = Integer.valueOf(1);
         MenuNode playStartPause = MenuNode.create("Start / Pause");
         playStartPause.value = Integer.valueOf(2);
         MenuNode playNext = MenuNode.create("Next");
         playNext.value = Integer.valueOf(4);
         type.add(drivePlay.add(playPrevious).add(playStop).add(playStartPause).add(playNext));
         MenuNode driveRec = MenuNode.create("SQ Drive St Rec");
         driveRec.value = Integer.valueOf(14);
         MenuNode recStop = MenuNode.create("Stop");
         recStop.value = Integer.valueOf(1);
         MenuNode recStartPause = MenuNode.create("Start / Pause");
         recStartPause.value = Integer.valueOf(2);
         MenuNode recArmRec = MenuNode.create("Arm Rec");
         recArmRec.value = Integer.valueOf(3);
         MenuNode recArmRecStop = MenuNode.create("Arm / Rec / Stop");
         recArmRecStop.value = Integer.valueOf(5);
         type.add(driveRec.add(recStop).add(recStartPause).add(recArmRec).add(recArmRecStop));
         MenuNode talk = MenuNode.create("Talk");
         talk.value = Integer.valueOf(18);
         type.add(talk);
         MenuNode tapTempo = MenuNode.create("Tap Tempo");
         tapTempo.value = Integer.valueOf(4);
         type.add(tapTempo);
         MenuNode globalTapTempo = MenuNode.create("Global Tap Tempo");
         globalTapTempo.value = Integer.valueOf(20);
         type.add(globalTapTempo);
         // A new tree is returned on each call; nothing keeps it between label updates.
         return root;
      }
   }
}
