package blob.pafl3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.adapter2.DataAdapter;
import blob.model3.Model;
import org.junit.jupiter.api.Test;

/** The PAFL delay setting folds mode and route into one choice: Off (-2), PAFL (-1) or a track. */
class PaflModuleTest {

    /** Choosing Off after a track writes mode 2 with route -1, and reads back as Off. */
    @Test
    void offIsSentAsRouteMinusOne() {
        Model<Integer> route = DataAdapter.of(0), mode = DataAdapter.of(0);
        Model<Boolean> enabled = DataAdapter.of(false);
        PaflModule.ModeParameter setting = new PaflModule.ModeParameter(route, mode, enabled, null);
        setting.setValue(3, null);
        setting.setValue(-2, null);
        assertEquals(-1, route.getValue());
        assertEquals(2, mode.getValue());
        assertEquals(-2, setting.getValue());
        assertEquals(true, enabled.getValue());
    }
}
