package blob.text2;

import blob.app.Route;

/**
 * Route that supplies slot and run codes plus per-index label strings.
 */
public interface TextSpec extends Route {
   /*
    * The layouts implement each value under one of two names (the slot layouts use the address and
    * param names); each name calls the other by default.
    */
   default int getSlotOffset(int index) { return channelAddress(index); }
   default int channelAddress(int index) { return getSlotOffset(index); }
   default int getSlotBase() { return levelAddress(); }
   default int levelAddress() { return getSlotBase(); }
   default int getRunBase() { return baseAddress(); }
   default int baseAddress() { return getRunBase(); }
   default int getRunLimit() { return labelAddress(); }
   default int labelAddress() { return getRunLimit(); }
   default int getRunOffset(int index) { return delayAddress(index); }
   default int delayAddress(int index) { return getRunOffset(index); }
   default int getRunWidth(int index) { return sourceAddress(index); }
   default int sourceAddress(int index) { return getRunWidth(index); }
   default String getNameFor(int index) { return sourceParam(index); }
   default String sourceParam(int index) { return getNameFor(index); }
   default String getValueFor(int index) { return typeParam(index); }
   default String typeParam(int index) { return getValueFor(index); }
   default String getTitleFor(int index) { return nameParam(index); }
   default String nameParam(int index) { return getTitleFor(index); }
   default String getCaptionFor(int index) { return polarityParam(index); }
   default String polarityParam(int index) { return getCaptionFor(index); }
}
