package blob.param2;

import blob.app.RouteInfo;

/**
 * Label lookups by fixed index; the hint reads 4104, which lies between error at 4103 and info at
 * 4105.
 */
public class LabelTable extends RouteInfo {
    public String getTitle() {
        return labelFor(4096);
    }
    public String getSubtitle() {
        return labelFor(4097);
    }
    public String getHint() {
        return labelFor(4104);
    }
    public String getCaption() {
        return labelFor(4098);
    }
    public String getFooter() {
        return labelFor(4099);
    }
    public String getTooltip() {
        return labelFor(4100);
    }
    public String getMessage() {
        return labelFor(4101);
    }
    public String getWarning() {
        return labelFor(4102);
    }
    public String getError() {
        return labelFor(4103);
    }
    public String getInfo() {
        return labelFor(4105);
    }
    public String getStatus2() {
        return labelFor(4106);
    }
}
