package blob.message;

import static blob.packet.SysPackets.readBack;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;
import org.junit.jupiter.api.Test;

/** Replies that qulink.Session hands on (channel name, link state, scene index, route filter, dumps) and the version reply the connection takes the firmware from: sent whole as RadioClient sends them, read back past their 0x7F header. */
class ConsoleRepliesTest {

	@Test
	void channelNameAndLinkStateReadBackWhatTheSessionApplies() {
		ChannelNamePacket name = new ChannelNamePacket();
		name.kind = 2;
		name.channel = 17;
		name.label = "Kick";
		ChannelNamePacket gotName = readBack(name, new ChannelNamePacket(), 8);
		assertEquals("2/17 Kick", gotName.kind + "/" + gotName.channel + " " + gotName.label);
		name.label = "Overheads";
		assertEquals("Overhe", readBack(name, new ChannelNamePacket(), 8).label);

		LinkChannelPacket link = new LinkChannelPacket();
		link.channelA = 3;
		link.channelB = 4;
		link.linked = true;
		link.value = 70000;
		LinkChannelPacket gotLink = readBack(link, new LinkChannelPacket(), 9);
		assertEquals("3 4 true 70000", gotLink.channelA + " " + gotLink.channelB + " " + gotLink.linked + " " + gotLink.value);
	}

	/** The status updater's scene index and route filter; the filter reply declares its six bytes. */
	@Test
	void statusRepliesReadBackWhatTheUpdaterApplies() {
		SceneIndexReply index = new SceneIndexReply();
		index.next = 12;
		index.current = 5;
		SceneIndexReply gotIndex = readBack(index, new SceneIndexReply(), 11);
		assertEquals("12 5", gotIndex.next + " " + gotIndex.current);

		ShowGlobalFilterReply filter = new ShowGlobalFilterReply();
		filter.filter = new byte[] {1, 0, 3, 0, 5, 6};
		ShowGlobalFilterReply gotFilter = readBack(filter, new ShowGlobalFilterReply(), 14);
		assertArrayEquals(new byte[] {1, 0, 3, 0, 5, 6}, gotFilter.filter);
		assertEquals(6, gotFilter.header.length);
	}

	@Test
	void dumpsKeepTheirTypeIdAndData() {
		DumpReply dump = new DumpReply();
		dump.dumpType = 3;
		dump.id = 12;
		dump.data = new byte[] {1, 2, 3, 4, 5};
		DumpReply gotDump = readBack(dump, new DumpReply(), 7);
		assertEquals("3 12", gotDump.dumpType + " " + gotDump.id);
		assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, gotDump.data);

		DataDumpReply data = new DataDumpReply();
		data.data = new byte[] {9, 8, 7};
		assertArrayEquals(new byte[] {9, 8, 7}, readBack(data, new DataDumpReply(), 6).data);
	}

	/** MixerConnection takes the firmware from this reply; the build is there only in the 12-byte form. */
	@Test
	void versionReplyGivesModelAndVersionWithOrWithoutBuild() {
		FwVersionReply reply = new FwVersionReply();
		reply.model = 4;
		reply.major = 1;
		reply.minor = 95;
		reply.build = 123;
		FwVersionReply got = readBack(reply, new FwVersionReply(), 1);
		assertEquals("4 1.95.123", got.model + " " + got.getVersionString());

		reply.build = -1;
		got = readBack(reply, new FwVersionReply(), 1);
		assertEquals("4 1.95", got.model + " " + got.getVersionString());
	}

	/** The DSP section the parser reads after its 0xF7 mark: settings, then frequencies read as unsigned bytes and the level. */
	@Test
	void dspSectionReadsBackItsSettingsAndRange() {
		DspPacket sent = new DspPacket();
		sent.header = new DspHeader();
		sent.outputTarget = 2;
		sent.gainMode = 1;
		sent.lowFreq = 20;
		sent.highFreq = 200;
		sent.level = 1000;
		PacketBuffer in = new PacketBuffer(sent.write().getData());
		assertEquals(0xF7, in.readByte() & 0xff);
		DspPacket got = new DspPacket();
		got.read(in);
		assertEquals("4 2 1 4", got.inputSource + " " + got.outputTarget + " " + got.gainMode + " " + got.slope);
		assertEquals("20 200 1000", got.getMin() + " " + got.getMax() + " " + got.getCount());
	}
}
