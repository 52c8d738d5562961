package blob.locator;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.meter4.MeterBank;
import org.junit.jupiter.api.Test;

/** A mixer's service registry, as mixerapp.BaseMixerApp registers its meter bank: found by the class's @Singleton name; a class without one is an error. */
class ServiceLocatorTest {

	@Test
	void servicesAreFoundByTheirSingletonName() {
		ServiceLocator locator = new ServiceLocator();
		assertNull(locator.get(MeterBank.class));
		MeterBank meters = new MeterBank();
		locator.register(meters);
		assertSame(meters, locator.get(MeterBank.class));
		assertSame(meters, locator.getByName("ioMeters"));
		assertThrows(RuntimeException.class, () -> locator.get(String.class));
	}
}
