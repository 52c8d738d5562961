package blob.model4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.adapter2.DefaultAdapterFactory;
import blob.ep.DecibelAxis;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.scale.BaseScale;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The fader of several selected channels (mixer12.TrackController): it shows their average level, and moving it moves each by the same dB, keeping their offsets. */
class ScaledValueTest {

    @Test
    void showsTheAverageLevelAndMovesEachFaderKeepingItsOffset() {
        List<Model<?>> sent = new ArrayList<>();
        DefaultAdapterFactory factory = new DefaultAdapterFactory(new EventRouter() {
            @Override
            public <T> void onAdded(Model<T> model) {
                sent.add(model);
            }
        });
        BaseScale levelScale = new DecibelAxis.DecibelRuler();
        Model<Float> ch1 = factory.forFloat("ch/01/mix/fader", -10f, levelScale);
        Model<Float> ch2 = factory.forFloat("ch/02/mix/fader", -20f, levelScale);
        ScaledValue level = new ScaledValue(levelScale);
        level.addObserver(ch1);
        level.addObserver(ch2);
        assertEquals(-15f, level.getValue(), 0.01f);
        assertEquals(-10f, ch1.getValue());
        assertEquals(-20f, ch2.getValue());
        assertEquals(List.of(), sent);

        level.setValue(-10f, "ui");
        assertEquals(-5f, ch1.getValue(), 0.01f);
        assertEquals(-15f, ch2.getValue(), 0.01f);
        assertEquals(List.of(ch1, ch2), sent);
    }
}
