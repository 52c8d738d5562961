package blob.show;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.mixer38.MixerDevice;
import blob.mixer38.MixerDeviceDirectOut;
import blob.model3.ListChangeListener;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.platform.AppEnvironment;
import blob.scene2.Slot;
import blob.session5.SessionManager;
import blob.settings.AppSettings;
import blob.sq.SqDescriptor;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** An SQ console's show (show.SceneShowFactory, as mixer21.RecordDecoder and preset2.SessionHandler fill its cues): of 300 cues only those that target a scene are listed, ordered by cue number; the console's bound preferences split into scene (low 16 bits) and cue (high 16 bits) bounds; the clear preference drops a cue. */
class CueManagerTest {

	@SuppressWarnings("unchecked")
	private static Model<Integer> pref(MixerDevice sq, String key) {
		return (Model<Integer>) sq.getController().getHandlers().get(key);
	}

	private static String listed(CueManager cues) {
		List<String> out = new ArrayList<>();
		for (Slot s : cues.getSlots()) {
			out.add(s.getIndex() + ":" + s.getNumberText() + ":" + s.getTitleProperty().getValue());
		}
		return String.join(" ", out);
	}

	@Test
	@SuppressWarnings("unchecked")
	void cuesThatTargetScenesAreListedByNumber() throws Exception {
		if (SessionManager.engine == null) SessionManager.engine = new AppEnvironment(); // the console's timers
		MixerDeviceDirectOut sq = (MixerDeviceDirectOut) new SqDescriptor().getFirmwares(0)[2].createMixer();
		sq.adapterFactory = sq.createClock(); // as MixerBase.initialize, before onPrepare
		sq.onPrepare(new AppSettings(null));
		Show show = new ShowBuilder<Show, MixerDevice>(sq, sq.processor, 300) {
			@Override
			protected Show createShow() { // as SceneShowFactory.newCueShow
				CueShow s = new CueShow(context, sceneCount);
				s.cueManager = new CueManager(context, s);
				return s;
			}
		}.build();
		CueManager cues = show.cueManager;
		((ObservableList<Slot>) cues.getSlots()).addChangeListener(new ListChangeListener<Slot>() { // as panel2.SelectionPanel shows the list
			@Override
			public boolean onItemAdded(Slot t, blob.model3.ObservableList<Slot> list, int index, int size) {
				return false;
			}

			@Override
			public void onItemChanged(Slot old, Slot t, blob.model3.ObservableList<Slot> list, int index) {
			}

			@Override
			public void onItemRemoved(Slot t, blob.model3.ObservableList<Slot> list, int index, int size) {
			}
		});
		assertEquals(300, show.getCount());
		assertEquals(0, cues.getCount());
		assertSame(cues, show.getScene(0));
		assertSame(show, show.getScene(1));

		show.getSlot(4).getTitleProperty().setValue("Verse", null);
		cues.onCueRangeSet(7, 12, 5, 4);
		cues.onCueRangeSet(2, 3, 0, 1);
		cues.onCueRangeSet(9, 11, 90, 4);
		assertEquals("2:3.00:Scene 2 9:11.90:Verse 7:12.05:Verse", listed(cues));
		assertSame(cues.cues.get(9), cues.getSlot(9));
		assertSame(cues.cues.get(2), cues.getSlot(55)); // an unlisted index falls back to the first cue

		cues.onCueStepSet(2, 20, 0);
		assertEquals("9:11.90:Verse 7:12.05:Verse 2:20.00:Scene 2", listed(cues));

		pref(sq, sq.processor.startBoundKey()).setValue(3 << 16 | 5, null);
		assertEquals(5, show.startBound.getValue());
		assertEquals(3, cues.lowerBound.getValue());

		pref(sq, sq.processor.cueClearKey()).setValue(9, null);
		assertEquals("7:12.05:Verse 2:20.00:Scene 2", listed(cues));
	}
}
