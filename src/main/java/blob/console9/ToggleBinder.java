/*
 * Copies each track's "rm" main-mix value into its "ms" binding whenever "rm" changes, passing the
 * change source along. Tracks lacking either binding are skipped. The copy runs only from rm to
 * ms.
 */
package blob.console9;

public final class ToggleBinder {
	public ToggleBinder(blob.mixer39.MixerModule mixer) {
		blob.track.Track[] tracks;
		int length = (tracks = mixer.channels).length;
		for (int i = 0; i < length; ++i) {
			blob.track.Track track;
			blob.model3.Model msModel = (track = tracks[i]).mainMix.getBinding("ms");
			blob.model3.Model rmModel = track.mainMix.getBinding("rm");
			if (msModel != null && rmModel != null) {
				rmModel.addListener(new ToggleBinder.ToggleListener(msModel));
			}
		}

	}

	/**
	 * Holds the target model and forwards each received value and source to it unchanged.
	 */
	static final class ToggleListener implements blob.model3.DataListener {
		final private blob.model3.Model<Boolean> target;

		@Override
		public final void dataChanged(Object value, Object source) {
			this.notifyTarget((Boolean) value, source);
		}

		public ToggleListener(blob.model3.Model<Boolean> target) {
			this.target = target;
		}

		private void notifyTarget(Boolean value, Object source) {
			this.target.setValue(value, source);
		}

	}
	
}
