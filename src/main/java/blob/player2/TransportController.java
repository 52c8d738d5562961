/*
 * Keeps a player's seven transport button models in step with an integer playback state, and turns
 * a cleared button into a device command. The constructor subscribes to the state model, so each
 * new state value goes through dataChanged to applyState, which writes a TransportState into every
 * button the device offers. It also hooks each button model so that setting the button to null
 * calls setVolumeLevel with that button's code. Buttons the device returns as null are skipped in
 * both directions.
 */
package blob.player2;

import blob.model3.DataListener;
import blob.model3.Model;

public class TransportController implements DataListener<Integer> {
	/**
	 * The device whose button models are written and commanded; fixed for the controller's life.
	 */
	final PlayerDevice device;
	final Model<Integer> stateSource;
	public TransportController(PlayerDevice device, Model<Integer> stateModel) {
		this.device = device;
		this.stateSource = stateModel;
		// Registering here makes every later state change reach applyState through dataChanged.
		stateModel.addListener(this);
		// Each cleared button sends its own code: Stop 0, Play 1, Record 2, Fast forward 3, Rewind
		// 4, Skip back 5, Skip forward 6. These codes differ from the button ids that applyState
		// writes; for example, Fast forward has id 5 there but code 3 here.
		runWhenCleared(device.getFastForwardState(), () -> device.setVolumeLevel(3));
		runWhenCleared(device.getRewindState(), () -> device.setVolumeLevel(4));
		runWhenCleared(device.getPlayState(), () -> device.setVolumeLevel(1));
		runWhenCleared(device.getRecordState(), () -> device.setVolumeLevel(2));
		runWhenCleared(device.getStopState(), () -> device.setVolumeLevel(0));
		runWhenCleared(device.getSkipForwardState(), () -> device.setVolumeLevel(6));
		runWhenCleared(device.getSkipBackState(), () -> device.setVolumeLevel(5));
	}
	/**
	 * Maps a state to values for all seven buttons: -1 makes every button inactive and labelled
	 * N/A, 0 is stopped, 1 playing, 2 paused, 5 fast forward, 6 rewind, 3 recording and 4 record
	 * paused. Any other value leaves the buttons unchanged. TransportState arguments are
	 * highlighted, button id, active and label.
	 */
	public void applyState(Integer state, Object source) {
		// The Integer is unboxed for the comparison, so a null state throws NullPointerException.
		if (state == -1) {
			setButtonState(device.getFastForwardState(), new TransportState(false, 5, false, "N/A"), source);
			setButtonState(device.getRewindState(), new TransportState(false, 6, false, "N/A"), source);
			setButtonState(device.getPlayState(), new TransportState(false, 1, false, "N/A"), source);
			setButtonState(device.getRecordState(), new TransportState(false, 4, false, "N/A"), source);
			setButtonState(device.getStopState(), new TransportState(false, 3, false, "N/A"), source);
			setButtonState(device.getSkipForwardState(), new TransportState(false, 7, false, "N/A"), source);
			setButtonState(device.getSkipBackState(), new TransportState(false, 8, false, "N/A"), source);
		} else if (state == 0) {
			setButtonState(device.getFastForwardState(), new TransportState(false, 5, true, ""), source);
			setButtonState(device.getRewindState(), new TransportState(false, 6, true, ""), source);
			setButtonState(device.getPlayState(), new TransportState(false, 1, true, ""), source);
			setButtonState(device.getRecordState(), new TransportState(false, 4, true, ""), source);
			setButtonState(device.getStopState(), new TransportState(true, 3, true, "Stopped"), source);
			setButtonState(device.getSkipForwardState(), new TransportState(false, 7, true, ""), source);
			setButtonState(device.getSkipBackState(), new TransportState(false, 8, true, ""), source);
		} else if (state == 1) {
			setButtonState(device.getFastForwardState(), new TransportState(false, 5, true, ""), source);
			setButtonState(device.getRewindState(), new TransportState(false, 6, true, ""), source);
			setButtonState(device.getPlayState(), new TransportState(true, 1, true, "Playing"), source);
			setButtonState(device.getRecordState(), new TransportState(false, 4, false, ""), source);
			setButtonState(device.getStopState(), new TransportState(false, 3, true, ""), source);
			setButtonState(device.getSkipForwardState(), new TransportState(false, 7, true, ""), source);
			setButtonState(device.getSkipBackState(), new TransportState(false, 8, true, ""), source);
		} else if (state == 2) {
			setButtonState(device.getFastForwardState(), new TransportState(false, 5, true, ""), source);
			setButtonState(device.getRewindState(), new TransportState(false, 6, true, ""), source);
			// Paused uses the Play button but gives it button id 2 instead of 1, with the label
			// Paused.
			setButtonState(device.getPlayState(), new TransportState(true, 2, true, "Paused"), source);
			setButtonState(device.getRecordState(), new TransportState(false, 4, false, ""), source);
			setButtonState(device.getStopState(), new TransportState(false, 3, true, ""), source);
			setButtonState(device.getSkipForwardState(), new TransportState(false, 7, true, ""), source);
			setButtonState(device.getSkipBackState(), new TransportState(false, 8, true, ""), source);
		} else if (state == 5) {
			setButtonState(device.getFastForwardState(), new TransportState(true, 5, true, "FFW"), source);
			setButtonState(device.getRewindState(), new TransportState(false, 6, true, ""), source);
			setButtonState(device.getPlayState(), new TransportState(false, 1, true, ""), source);
			setButtonState(device.getRecordState(), new TransportState(false, 4, false, ""), source);
			setButtonState(device.getStopState(), new TransportState(false, 3, true, ""), source);
			setButtonState(device.getSkipForwardState(), new TransportState(false, 7, true, ""), source);
			setButtonState(device.getSkipBackState(), new TransportState(false, 8, true, ""), source);
		} else if (state == 6) {
			setButtonState(device.getFastForwardState(), new TransportState(false, 5, true, ""), source);
			setButtonState(device.getRewindState(), new TransportState(true, 6, true, "REW"), source);
			setButtonState(device.getPlayState(), new TransportState(false, 1, true, ""), source);
			setButtonState(device.getRecordState(), new TransportState(false, 4, false, ""), source);
			setButtonState(device.getStopState(), new TransportState(false, 3, true, ""), source);
			setButtonState(device.getSkipForwardState(), new TransportState(false, 7, true, ""), source);
			setButtonState(device.getSkipBackState(), new TransportState(false, 8, true, ""), source);
		} else if (state == 3) {
			setButtonState(device.getFastForwardState(), new TransportState(false, 5, false, ""), source);
			setButtonState(device.getRewindState(), new TransportState(false, 6, false, ""), source);
			setButtonState(device.getPlayState(), new TransportState(false, 1, false, ""), source);
			setButtonState(device.getRecordState(), new TransportState(true, 4, true, "Recording"), source);
			setButtonState(device.getStopState(), new TransportState(false, 3, true, ""), source);
			setButtonState(device.getSkipForwardState(), new TransportState(false, 7, false, ""), source);
			setButtonState(device.getSkipBackState(), new TransportState(false, 8, false, ""), source);
		} else if (state == 4) {
			setButtonState(device.getFastForwardState(), new TransportState(false, 5, false, ""), source);
			setButtonState(device.getRewindState(), new TransportState(false, 6, false, ""), source);
			setButtonState(device.getPlayState(), new TransportState(false, 1, false, ""), source);
			// Record paused puts button id 2 on the Record button, the same id that Paused uses on
			// Play.
			setButtonState(device.getRecordState(), new TransportState(true, 2, true, "Rec paused"), source);
			setButtonState(device.getStopState(), new TransportState(false, 3, true, ""), source);
			setButtonState(device.getSkipForwardState(), new TransportState(false, 7, false, ""), source);
			setButtonState(device.getSkipBackState(), new TransportState(false, 8, false, ""), source);
		}
	}
	/**
	 * Runs the action only when the button's new value is null; other values are ignored. The
	 * listener's source argument is not used.
	 */
	private static void runWhenCleared(Model<TransportState> button, Runnable action) {
		if (button == null) return;
		button.addListener((value, source) -> {
			if (value == null) action.run();
		});
	}
	/**
	 * A null button is skipped, so a device without that control still receives the rest of the
	 * state.
	 */
	protected static void setButtonState(Model<TransportState> button, TransportState state, Object source) {
		if (button == null) return;
		button.setValue(state, source);
	}
	@Override
	public void dataChanged(Integer state, Object source) {
		applyState(state, source);
	}
}
