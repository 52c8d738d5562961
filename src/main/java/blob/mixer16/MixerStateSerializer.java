/*
 * Converts console settings to and from two message types. Type 4098 carries single-byte settings
 * in a 12-byte payload, and type 4099 carries the input send-mix bytes. matches writes incoming
 * payloads back into settings.
 */
package blob.mixer16;

import blob.mixer18.ConsoleSettings;
import blob.mixer18.DrBoxDevice;
import blob.layout3.ChannelLayout;
import blob.message2.Message;

public class MixerStateSerializer extends DrBoxDevice
{
	@Override
	public final int getCommandId()
	{
		return 0x1002;
	}
	
	@Override
	public final int getSubCommand()
	{
		return 0x1003;
	}
	
	@Override
	public final Message applyPage(ConsoleSettings params, ChannelLayout layout)
	{
		Message m = new Message();
		m.type = 4099;

		// Sized from half the input count plus one (32 inputs give 17 bytes), with inputSendMix
		// copied to the start.
		byte[] b = new byte[layout.inputCount() / 2 + 1];
		System.arraycopy(params.inputSendMix, 0, b, 0, params.inputSendMix.length);
		
		m.payload = b;
		return m;
	}
	
	@Override
	public final Message pageFor(ConsoleSettings params)
	{
		byte[] b = new byte[12];
		b[0] = (byte) params.mixGain;
		b[1] = (byte) params.sendGain;
		b[2] = (byte) params.mixFader;
		b[3] = (byte) params.sendFader;
		b[4] = (byte) params.mixMute;
		b[5] = (byte) params.sendMute;
		b[6] = (byte) params.mixMatrixAssign;
		b[7] = (byte) params.sendMatrixAssign;
		b[8] = (byte) params.mixCount;
		b[9] = (byte) (params.channelBypass ? 1 : 0);
		// b[11] is never written and stays zero.
		b[10] = (byte) params.preFader;
		
		Message m = new Message();
		m.type = 4098;
		m.payload = b;

		return m;
	}
	
	@Override
	public final boolean matches(Message m)
	{
		// Type 4099 returns before the base class is called, and the payload array itself is
		// stored, not copied.
		if (m.type == 4099)
		{
			settings.inputSendMix = m.payload;
			return true;
		}

		// Every other type goes to the base class first; its result is ignored, and only 4098 then
		// returns true.
		super.matches(m);
		
		if (m.type == 4098)
		{
			// Only preFader is read back here, and only when byte 10 exists.
			if (m.payload.length >= 11)
			{
				settings.preFader = m.payload[10];
			}

			return true;
		}
		
		return false;
	}
}
