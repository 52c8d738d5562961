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
    public String getStatusLabel() {
        return labelFor(4106);
    }

    /*
     * The same labels in code order (4096 to 4106) under the names the preamp model builder
     * (dynamics11.PreampFactory) reads its eleven parameters by.
     */

    /** The preamp model's on switch. */
    public String onId() {
        return getTitle();
    }

    /** The preamp model's model. */
    public String modelId() {
        return getSubtitle();
    }

    /** The preamp model's tube stage: its input level. */
    public String tubeStageId() {
        return getCaption();
    }

    /** The preamp model's fine gain. */
    public String fineId() {
        return getFooter();
    }

    /** The preamp model's mode. */
    public String modeId() {
        return getTooltip();
    }

    /** The preamp model's stage 1 type. */
    public String s1tId() {
        return getMessage();
    }

    /** The preamp model's stage 1 amount. */
    public String s1hId() {
        return getWarning();
    }

    /** The preamp model's stage 2 type. */
    public String s2tId() {
        return getError();
    }

    /** The preamp model's stage 2 amount. */
    public String s2bId() {
        return getHint();
    }

    /** The preamp model's stage 2 switch. */
    public String s2hId() {
        return getInfo();
    }

    /** The preamp model's high-frequency level. */
    public String hflId() {
        return getStatusLabel();
    }
}
