/*
 * Holds a component's current license status, which starts as code 0, and announces each
 * replacement to the event sink as event 3 with the new status and this source.
 */
package blob.license3;

import blob.events.EventDispatcher;
import blob.events.EventSink;

public abstract class AbstractStatusSource implements StatusSource
{
	private LicenseStatus status;
	private final EventSink notifier;
	
	protected AbstractStatusSource(final EventDispatcher eventDispatcher) {
		this.status = new LicenseStatus(0);
		this.notifier = eventDispatcher;
	}
	
	@Override
	public final LicenseStatus getStatus() {
		return this.status;
	}
	
	protected final void setStatus(final LicenseStatus status) {
		this.status = status;
		this.notifier.notifyAdded(3, (Object)status, this);
	}
}
