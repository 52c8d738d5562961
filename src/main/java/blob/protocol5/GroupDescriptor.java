/*
 * Payload describing a group by index with its member list; the nested GroupList wraps a list of
 * these under the field dcas.
 */
package blob.protocol5;

import blob.devson.annotation.FieldInfo;
import blob.member.Member;

import java.util.ArrayList;
import java.util.List;

public class GroupDescriptor {
    @FieldInfo
    public int index;
    @FieldInfo
    public List<Member> members = new ArrayList<>();

    public static class GroupList {
        @FieldInfo
        public List<GroupDescriptor> dcas = new ArrayList<>();
    }
}
