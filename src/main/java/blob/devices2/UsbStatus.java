package blob.devices2;

import blob.paths.EventRouter;
import blob.locator.Singleton;
import blob.model3.Model;
import blob.sessions.MixerSession;

/**
 * USB state and volume name, published as models
 */
@Singleton("usb")
public class UsbStatus
{
	/* Possible USB status */
	public static final String STATE_NONE = "-";
	public static final String STATE_IDLE = "IDLE";
	public static final String STATE_BUSY = "BUSY";
	public static final String STATE_ERR  = "ERR";

	public final Model<String> usbState;

	/* Name of the USB volume */
	public final Model<String> volumeName;


	/**
	 * Each model is registered with the session's event router right after creation so remote
	 * updates reach it; a model created without that call never changes from its default.
	 */
	public UsbStatus(MixerSession session)
	{
		EventRouter events = session.getController();

		/* USB state */
		this.usbState = session.adapterFactory.forString("$stat.usbstate", STATE_NONE);
		events.addHandler(this.usbState);

		/* USB volume name */
		this.volumeName = session.adapterFactory.forString("$stat.usbvolname", "<USB Volume>");
		events.addHandler(this.volumeName);
	}
}
