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

    String formatBase();

    String formatNone();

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

    /**
     * The address of a numbered parameter of the channel's parameter group, or null when the
     * channel has none.
     */
    String getParam(int idx);

    String formatUnused2();

    /**
     * The address of the channel name.
     */
    String getChannelName();

    /**
     * The address of the channel's label, or null when it has none.
     */
    String getLabel();

    /**
     * The address of the name of a send, or null when it has none.
     */
    String getName(int send);

    /**
     * The address of the main fader level.
     */
    String getLevelMain();

    /**
     * The address of the channel on flag.
     */
    String getActive();

    /**
     * The address of the pan position.
     */
    String getPanValue();

    /**
     * The address of the stereo link.
     */
    String getStereo();

    /**
     * The address of the flag that joins the channel with the next one into a pair (its route's
     * enabled flag): the stereo link.
     */
    default String getRouteEnabled() {
        return getStereo();
    }

    /**
     * The address of the mono link.
     */
    String getMono();

    /**
     * The address of a send level.
     */
    String getLevel(int send);

    /**
     * The address of a send's on flag for one side of a pair.
     */
    String getOn(int send, int side);

    /**
     * The address of a send's level for one side of a pair.
     */
    String getSendLevel(int send, int side);

    /**
     * The address of the input trim.
     */
    String getTrim();

    /**
     * The address of the phantom power flag.
     */
    String getPhantom();

    /**
     * The address of the input source type.
     */
    String getInputType();

    /**
     * The address of the tap point flag.
     */
    String getTap();

    /**
     * The address of the high-pass filter on flag.
     */
    String getHighPassOn();

    /**
     * The address of the high-pass filter frequency.
     */
    String getHighPassFreq();

    /**
     * The address of the low-cut frequency.
     */
    String getLowCutFreq();

    /**
     * The address of the high-cut frequency.
     */
    String getHighCutFreq();

    /**
     * The address of the gate on flag.
     */
    String getGateOn();

    /**
     * The address of the gate threshold.
     */
    String getGateThreshold();

    /**
     * The address of the gate range.
     */
    String getGateRange();

    /**
     * The address of the gate attack.
     */
    String getGateAttack();

    /**
     * The address of the gate release.
     */
    String getGateRelease();

    /**
     * The address of the compressor on flag.
     */
    String getDynamicsOn();

    /**
     * The address of the compressor threshold.
     */
    String getThreshold();

    /**
     * The address of the compressor gain.
     */
    String getGain();

    /**
     * The address of the compressor ratio.
     */
    String getRatio();

    /**
     * The address of the compressor attack.
     */
    String getAttack();

    /**
     * The address of the compressor release.
     */
    String getRelease();

    /**
     * The address of the equalizer on flag.
     */
    String getEqOn();

    /**
     * The address of an equalizer band's type.
     */
    String getBandType(int band);

    /**
     * The address of an equalizer band's gain.
     */
    String getBandGain(int band);

    /**
     * The address of an equalizer band's frequency.
     */
    String getBandFreq(int band);

    /**
     * The address of an equalizer band's Q.
     */
    String getBandQ(int band);

    /**
     * The address of the delay time.
     */
    String getDelayTime();

    /**
     * The address of the mute flag.
     */
    String muteKey();

    /**
     * The address of the limiter's on flag, or null when the channel has no limiter.
     */
    String limiterKey();

    /**
     * The address of the limiter threshold.
     */
    String limiterThresholdKey();

    /**
     * The address of the limiter attack.
     */
    String limiterAttackKey();

    /**
     * The address of the limiter release.
     */
    String limiterReleaseKey();

    /**
     * The address of the channel state flag.
     */
    String stateKey();

    /**
     * The address of the bus type.
     */
    String busTypeKey();

    /**
     * The address of the channel mode.
     */
    String modeKey();
}
