package blob.prim;

import blob.app.RouteInfo;
import blob.paramids.ModulatorIds;

public class FlatKind extends RouteInfo implements ModulatorIds {
    public int getFlatType() { return 4096; }
    public int getFlatFormat() { return 4099; }

    /**
     * Every per-index getter here returns zero regardless of index.
     */
    public int getFlatSize(int index) { return 0; }
    public int getFlatIndex(int index) { return 0; }
    public int getFlatCount(int index) { return 0; }
    public int getFlatFirst(int index) { return 0; }
    public int getFlatMode(int index) { return 0; }
    public int getFlatStride(int index) { return 0; }
    /**
     * Offset grows with index: index 2 gives 4105.
     */
    public int getFlatOffset(int index) { return 4103+index; }

    /*
     * The modulator codes under the names ModulatorBuilder reads them by (ChannelBase and
     * ChannelPlugin pass the graphic-EQ ids of createGraphicEq): the type code is the EQ model
     * choice ("gqM"), the format code the on switch, and the offsets one level per host level, as
     * LevelMeterGroup reads them. The six per-index codes stand for the envelope points in
     * declaration order; they are zero here, so no envelope is built.
     */
    @Override public String resolve(int code) { return labelFor(code); }
    @Override public int modeCode() { return getFlatType(); }
    @Override public int enabledCode() { return getFlatFormat(); }
    @Override public int levelCode(int index) { return getFlatOffset(index); }
    @Override public int pointGainCode(int point) { return getFlatSize(point); }
    @Override public int pointPositionCode(int point) { return getFlatIndex(point); }
    @Override public int pointLevelCode(int point) { return getFlatCount(point); }
    @Override public int pointEnabledCode(int point) { return getFlatFirst(point); }
    @Override public int linkRankCode(int point) { return getFlatMode(point); }
    @Override public int linkTypeCode(int point) { return getFlatStride(point); }
}
