/*
 * Checks JSON round trips of two object graphs and reports the first mismatch as the process exit
 * code; a normal return means success. A two-member MemberList goes through serialize and parse
 * and is then bound into a fresh list. The brand catalog goes from object to JSON object and back
 * with the flag set to true.
 */
package org.dranevik.mixingstation.gdx.desktop;

import blob.status2.DeviceCatalog;
import blob.devson.Binder;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.member.Member;
import blob.protocol5.MemberList;
import blob.mixer15.BaseMixer;

import java.io.IOException;

public class Selftest {

	public static void main(String[] args) throws IOException {
		MemberList in = new MemberList();
		in.members.add(new Member(10, 20));
		in.members.add(new Member(20, 30));

		JsonParser parser = new JsonParser();

		// round trip: object -> text -> object
		JsonObject parsed = parser.parse(parser.serialize(DevsonMapper.toDevsonObject(in, false)));

		MemberList out = new MemberList();

		Binder.bind(out, parsed, false);

		// Codes 1 to 4 cover the member list and 5 to 7 the catalog. The catalog checks read index
		// 1, so they need at least two manufacturers.
		if (out.members.size() != 2) {
			System.exit(1);
		}
		if (!(out.members.get(0) instanceof Member)) {
			System.exit(2);
		}
		if (!(out.members.get(1) instanceof Member)) {
			System.exit(3);
		}
		Member member1 = out.members.get(0);
		// The first member must come back as type 10 and offset 20, matching the first add.
		if (member1.type != 10 || member1.offset != 20) {
			System.exit(4);
		}

		DeviceCatalog in2 = new DeviceCatalog(BaseMixer.buildBrands().brands);
		JsonObject devsonOrMeta = DevsonMapper.toDevsonObject(in2, true);
		DeviceCatalog out2 = new DeviceCatalog();
		Binder.bind(out2, devsonOrMeta, true);

		if (out2.manufacturers.size() != in2.manufacturers.size()) {
			System.exit(5);
		}

		if (out2.manufacturers.get(1).series.size() != in2.manufacturers.get(1).series.size()) {
			System.exit(6);
		}

		if (!out2.manufacturers.get(1).series.get(0).name.equals(in2.manufacturers.get(1).series.get(0).name)) {
			System.exit(7);
		}
	}
}
