package blob.model4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.adapter2.DefaultAdapterFactory;
import blob.base2.NotBinding;
import blob.model3.Model;
import blob.paths.EventRouter;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The RTA pre switch (rta3.RtaSourceSelector): it shows the majority of the global and channel pre flags, and setting it sets them all. */
class MajorityValueTest {

    @Test
    void showsTheMajorityOfThePreFlagsAndSetsThemAll() {
        List<Model<?>> sent = new ArrayList<>();
        DefaultAdapterFactory factory = new DefaultAdapterFactory(new EventRouter() {
            @Override
            public <T> void onAdded(Model<T> model) {
                sent.add(model);
            }
        });
        Model<Boolean> global = factory.forBoolean("global/rta_pre", false);
        Model<Boolean> ch1 = factory.forBoolean("ch/01/rta_pre", true);
        Model<Boolean> ch2 = factory.forBoolean("ch/02/rta_pre", true);
        MajorityValue majority = new MajorityValue();
        majority.addObserver(global);
        Model post = new NotBinding(majority);
        majority.addObserver(ch1);
        majority.addObserver(ch2);
        assertTrue(majority.getValue());
        assertEquals(List.of(), sent);

        ch1.setValue(false, "strip");
        assertFalse(majority.getValue());
        assertTrue(ch2.getValue());
        assertEquals(List.of(ch1), sent);

        post.setValue(false, "ui");
        assertTrue(global.getValue() && ch1.getValue() && ch2.getValue());
        assertTrue(majority.getValue());
        assertEquals(List.of(ch1, global, ch1, ch2), sent);
    }
}
