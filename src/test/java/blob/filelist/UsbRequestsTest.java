package blob.filelist;

import static blob.packet.SysPackets.readBack;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.packet.SysHeader;
import blob.packet.SysPacket;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The USB player's file list requests, as sent (the whole written buffer), and the status report that qulink.StatusUpdater applies to the players. */
class UsbRequestsTest {

	@Test
	void fileListRequestsSendTheirSubCodeAndFlag() {
		List<SysPacket> requests = List.of(new MtFileListRequest(), new StFileListRequest(), new StPlayFileListRequest());
		StringBuilder sent = new StringBuilder();
		for (SysPacket request : requests) {
			request.header = new SysHeader();
			byte[] wire = request.write().getData();
			sent.append(wire.length).append(':');
			for (int i = 0; i < 6; i++) {
				sent.append(' ').append(wire[i]);
			}
			sent.append(';');
		}
		assertEquals("8: 127 4 4 0 25 100;8: 127 4 4 0 27 100;8: 127 4 4 0 26 100;", sent.toString());
	}

	@Test
	void statusReportKeepsEachPlayersByte() {
		UsbStatusReport sent = new UsbStatusReport();
		sent.mt = 1;
		sent.st = 2;
		sent.stRec = 3;
		sent.global = -1;
		UsbStatusReport got = readBack(sent, new UsbStatusReport(), 10);
		assertEquals(4, got.header.length);
		assertEquals("1 2 3 -1", got.mt + " " + got.st + " " + got.stRec + " " + got.global);
	}
}
