package blob.text2;

import blob.app.Route;

/**
 * Route that supplies slot and run codes plus per-index label strings.
 */
public interface TextSpec extends Route {
   int getSlotOffset(int index);
   int getSlotBase();
   int getRunBase();
   int getRunLimit();
   int getRunOffset(int index);
   int getRunWidth(int index);
   String getNameFor(int index);
   String getValueFor(int index);
   String getTitleFor(int index);
   String getCaptionFor(int index);

   /** The parameter id (label) of the given index of this route; same as labelFor. */
   default String paramId(int index) {
      return labelFor(index);
   }

   /** The first index of this route's slot codes; same as getSlotBase. */
   default int baseIndex() {
      return getSlotBase();
   }

   /** The id of entry index of this route's id sequence: its slot code; same as getSlotOffset. */
   default int idAt(int index) {
      return getSlotOffset(index);
   }

   // The channel-strip names the send builders read these codes by.

   /** The code of the route's master gain (its fader); same as getRunBase. */
   default int gain() {
      return getRunBase();
   }

   /** The code of the route's master mute; same as getSlotBase. */
   default int mute() {
      return getSlotBase();
   }

   /**
    * The code of the route's switch index (0 the stereo (LR) switch, 1 the pre/post switch); same as
    * getRunWidth.
    */
   default int sendSwitch(int index) {
      return getRunWidth(index);
   }

   /** The parameter id of the level of send index; same as getNameFor. */
   default String sendLevel(int index) {
      return getNameFor(index);
   }

   /** The parameter id of the on switch of send index; same as getCaptionFor. */
   default String sendOn(int index) {
      return getCaptionFor(index);
   }

   /** The parameter id of the tap point of send index; same as getValueFor. */
   default String sendTap(int index) {
      return getValueFor(index);
   }

   /** The parameter id of the pan of send index (a stereo send's); same as getTitleFor. */
   default String sendThreshold(int index) {
      return getTitleFor(index);
   }
}
