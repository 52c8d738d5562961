package blob.spec;

import blob.devson.JsonObject;
import blob.devson.annotation.FieldInfo;
import blob.member.Member;

/**
 * Saved form of one layer item. Type 0 refers to a channel through member (member type -2: a
 * channel track by its position), type 1 holds a channel track of the old format in props, type 2
 * is an empty place.
 */
public final class ItemSpec {
    @FieldInfo(label = "type")
    public int type;
    @FieldInfo(label = "member")
    public Member member;
    /** The mix slot the item shows; -99 for none. */
    @FieldInfo(label = "slot")
    public int flagged = -99;
    @FieldInfo(label = "props")
    public JsonObject props;

    public ItemSpec() {
    }

    public ItemSpec(Member member) {
        this.member = member;
    }
}
