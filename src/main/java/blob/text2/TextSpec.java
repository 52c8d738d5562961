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
}
