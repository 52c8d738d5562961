package blob.status2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.connstate.DownState;
import blob.connstate.StateEvent;
import blob.connstate.TopState;
import blob.devson.Binder;
import blob.devson.DevsonMapper;
import blob.devson.JsonParser;
import org.junit.jupiter.api.Test;

/** The app state over the remote API: written as api2.ClientEndpoints answers "Get app state", read back as remote4.MixerSocket binds a state push. */
class StateSnapshotTest {

	private static StateEvent relay(StateEvent sent) throws Exception {
		String json = DevsonMapper.toJson(new StateSnapshot(sent), false);
		return Binder.bind(new StateSnapshot(), new JsonParser().parse(json), false).toStateDetails();
	}

	@Test
	void statesTravelByLabelAndProgressOnlyWhileSyncing() throws Exception {
		StateEvent syncing = relay(new StateEvent(TopState.CONNECTING, DownState.SYNCHRONIZING).putInt("prg", 40));
		assertEquals("CONNECTING:SYNCHRONIZING 40", syncing + " " + syncing.getInt("prg"));
		assertEquals(25, relay(new StateEvent(TopState.CONNECTED, DownState.BACKGROUND_SYNC).putInt("prg", 25)).getInt("prg"));
		StateEvent connected = relay(new StateEvent(TopState.CONNECTED, DownState.CONNECTED).putInt("prg", 40));
		assertEquals("CONNECTED:CONNECTED 0", connected + " " + connected.getInt("prg"));
		StateEvent unknown = Binder.bind(new StateSnapshot(),
				new JsonParser().parse("{\"state\":\"warp\",\"topState\":\"connected\"}"), false).toStateDetails();
		assertEquals("CONNECTED:IDLE", unknown.toString()); // an unknown label falls back to IDLE
	}
}
