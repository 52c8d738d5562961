package blob.password;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.filter3.Option;
import blob.model3.Model;
import blob.model3.ModelCells;
import blob.slots2.Slot;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The console's access password as mixerapp.BaseMixerApp stores it in one strip name: six characters of allowed slots and visibility, then the password, which the login screen's one user must match. */
class PasswordStoreTest {

    @Test
    void passwordAndAllowedSlotsComeBackFromTheStoredName() {
        Model<String> stripName = ModelCells.cell("");
        PasswordStore store = new PasswordStore(stripName);
        assertEquals(List.of(), store.getOptions());
        assertEquals("", store.getName());

        assertTrue(store.matches("pa_ss", new int[] {-1, 1, 2, 3, 4, 5, 6}));
        assertEquals(11, stripName.getValue().length());
        assertEquals('_', stripName.getValue().charAt(0)); // a '/' of the key is kept out of the name
        assertEquals("pa_ss", store.getName());

        List<Option> users = store.getOptions();
        assertEquals(1, users.size());
        Option user = users.get(0);
        assertTrue(user.matchesText("pa_ss"));
        assertFalse(user.matchesText("pa/ss"));
        assertTrue(user.isVisible());
        assertTrue(user.matchesFilter(new Slot(1)));
        assertFalse(user.matchesFilter(new Slot(0)));
        assertTrue(user.matchesFilter(new Slot(5)));
        assertFalse(user.matchesFilter(new Slot(7)));

        assertFalse(store.matches("elevenchars", new int[] {1}));
        assertEquals("pa_ss", store.getName());
        assertTrue(store.matches("x", new int[] {7}));
        Option hidden = store.getOptions().get(0);
        assertFalse(hidden.isVisible());
        assertTrue(hidden.matchesFilter(new Slot(7)));
        assertFalse(hidden.matchesFilter(new Slot(0)));
    }
}
