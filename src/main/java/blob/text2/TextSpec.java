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
}
