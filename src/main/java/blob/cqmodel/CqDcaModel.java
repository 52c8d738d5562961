package blob.cqmodel;

import blob.device10.PartBase;

/**
 * The mixer of the CQ consoles with the DCA firmware: the same mixer, whose layout gets its DCAs
 * from the part's "dcaGrp" flag (effects2.DcaGroup sets it).
 */
public final class CqDcaModel extends CqModel {

    public CqDcaModel(PartBase part) {
        super(part);
    }
}
