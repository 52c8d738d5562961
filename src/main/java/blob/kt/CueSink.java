/*
 * Scene controller variant that reports the type name "Cue" and is disabled by default.
 * Implementers supply four cue callbacks that take two to four int ids.
 */
package blob.kt;

import blob.scene2.SceneController;

public interface CueSink extends SceneController {
	@Override
	default String getTypeName() {
		return "Cue";
	}

	default boolean isEnabled() {
		return false;
	}

	void onCueSelected( int id1, int id2 );

	void onCueChanged( int id1, int id2 );

	void onCueRangeSet( int id1, int id2, int id3, int id4 );

	void onCueStepSet( int id1, int id2, int id3 );
}
