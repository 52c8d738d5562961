package blob.crash;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import java.io.IOException;
import org.junit.jupiter.api.Test;

/** The crash report CrashHandler uploads: the exception and its causes under their labels, as CrashHandler.toJson maps it. */
class CrashReportTest {

	@Test
	void exceptionAndCausesAreWrittenAndACauseLoopStops() {
		CrashReport report = new CrashReport("App", null, new IllegalStateException("boom", new IOException("disk")));
		JsonObject doc = DevsonMapper.toDevsonObject(report, false);
		assertEquals(report.timestamp, doc.getLong("time"));
		JsonObject stack = doc.getObject("stack");
		assertEquals("N/A|IllegalStateException: boom|java.lang.IllegalStateException|IOException: disk|exceptionAndCausesAreWrittenAndACauseLoopStops", doc.getString("version", null) + "|"
				+ stack.getString("message", null) + "|" + stack.getString("className", null) + "|" + stack.getObject("innerError").getString("message", null)
				+ "|" + stack.get("stackTrace").getObject(0).getString("methodName", null));

		Exception a = new Exception();
		a.initCause(new Exception("b", a));
		JsonObject info = DevsonMapper.toDevsonObject(new CrashReport("App", "1", a), false).getObject("stack");
		int causes = 0;
		for (; info.getObject("innerError") != null; causes++) info = info.getObject("innerError");
		assertEquals(100, causes);
	}
}
