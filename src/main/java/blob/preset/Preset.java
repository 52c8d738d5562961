package blob.preset;

/**
 * Parameter addresses of one channel on a console that names each parameter "object/param": the
 * object number holds its bank in the bits above the low 8. The static helpers build such
 * addresses; an implementation gives the address of each channel parameter.
 */
public interface Preset {

    /**
     * The object number for an object inside a bank.
     */
    static int resolve(int bank, int object) {
        return (bank << 8) + object;
    }

    /**
     * The object number of an object in bank 0.
     */
    static int paramBase(int object) {
        return resolve(0, object);
    }

    /**
     * The address of a parameter of an object, such as "21/3".
     */
    static String format(int object, int param) {
        return object + "/" + param;
    }

    String formatIndexed(int tab, int param);

    String formatSlot(int param);

    String formatSlotOffset(int tab, int param);

    String formatLength(int tab);

    String formatCurrent();

    String formatBase();

    String formatNone();

    String formatLevel();

    String formatLabel();

    String formatField1();

    String formatField2();

    String formatField3();

    String formatField4();

    String formatField5();

    String formatField6();

    String formatField7();

    String formatField11();

    String formatField12();

    String formatField13();

    String formatItem(int param);

    String formatItemNext(int param);

    String formatItem2(int param);

    String formatItem3(int param);

    String formatRow1();

    String formatRow2();

    String formatRow3();

    String formatRow4();

    String formatRow5();

    String formatRow6();

    String formatRow7();

    String formatUnused();

    String formatBlock1();

    String formatBlock2();

    String formatBlock3();

    String formatBlock4();

    String formatBlock5();

    String formatBlock6();

    String formatBlock22();

    String formatPatch(int idx);

    String formatUnused2();
}
