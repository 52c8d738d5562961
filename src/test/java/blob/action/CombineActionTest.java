package blob.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.channel3.DummyParam;
import blob.mixservice.ServiceContext;
import java.lang.reflect.Proxy;
import org.junit.jupiter.api.Test;

/** A combined action (builder.ControlBuilder.attachLabel): its cell's text is expanded by the first control combined. */
class CombineActionTest {

	@Test
	void theCellsTextIsExpandedByTheFirstControl() {
		ServiceContext context = (ServiceContext) Proxy.newProxyInstance(ServiceContext.class.getClassLoader(),
				new Class<?>[] {ServiceContext.class}, (p, m, a) -> null);
		CombineAction combine = new CombineAction(context);
		combine.getSubNodes().get(0).layers.appendLayer(new DummyParam(context).setLabel("Kick"));
		combine.getSubNodes().get(0).layers.appendLayer(new DummyParam(context).setLabel("Snare"));
		assertEquals("Mute Kick", combine.expandTemplate("Mute [label]")); // as cell.CellView expands a cell's label
	}
}
