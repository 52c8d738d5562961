/*
 * Payload wrapping a list of members, initialised empty rather than null.
 */
package blob.protocol5;

import blob.devson.annotation.FieldInfo;
import blob.member.Member;

import java.util.ArrayList;
import java.util.List;

public class MemberList {
    @FieldInfo
    public List<Member> members = new ArrayList<>();
}
