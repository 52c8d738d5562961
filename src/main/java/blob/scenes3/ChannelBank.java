/*
 * Exposes 300 scene slots for a device as a read-only scene list. Each slot has a title stored
 * across four integer parameters and an enabled flag. The bank also holds start and end index
 * parameters and a separate four-part name that is used when activating a slot. Every parameter
 * model it creates is registered as a handler on the device's controller. addSlot, removeSlot and
 * selectSlot send named events keyed by the slot index instead of editing models.
 */
package blob.scenes3;

import blob.adapter2.NullAdapter;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.paths.EventRouter;
import blob.refkey.RefKeys;
import blob.scale.BaseScale;
import blob.scene2.BasicSlot;
import blob.scene2.SceneController;
import blob.scene2.SceneNavigator;
import blob.scene2.Slot;
import blob.validation.MaxLengthValidator;
import blob.validation.NullOption;
import blob.validation.Validator;
import blob.text.TextLabelFactory;
import blob.vj.DynamicsEffect;

public final class ChannelBank extends SceneNavigator implements SceneController
{
	private final ObservableList<Channel> channels = new ObservableList();
	private final Model<Integer> primaryValue;
	private final Model<Integer> secondaryValue;
	private final EventRouter sender;
	/**
	 * Shared by every title: each ChunkedText receives the NullOption entry and a 16-character
	 * length cap.
	 */
	public static final Validator[] converters =
	{
		new NullOption(),
		new MaxLengthValidator(16)
	};
	private final Model<String> nameValue;

	public ChannelBank(DynamicsEffect device)
	{
		this.sender = device.getController();

		this.primaryValue = device.adapterFactory.forInt(device.settings.emptyKeyB(), 0);
		sender.addHandler(primaryValue);

		this.secondaryValue = device.adapterFactory.forInt(device.settings.emptyKeyA(), 0);
		sender.addHandler(secondaryValue);

		for (int k = 0; k < 300; k++)
		{
			// Each name is stored as four separate parameter fragments
			Model[] fragments = new Model[4];

			for (int i = 0; i < fragments.length; i++)
			{
				// Keyed by scene k and fragment i; 300 scenes times 4 fragments gives 1200
				// fragment models.
				Model chunk = device.adapterFactory.forIntFormatter(device.settings.sceneAttrKey(k, i), 0, (BaseScale) null);
				sender.addHandler(chunk);
				fragments[i] = chunk;
			}

			TextLabelFactory.ChunkedText title = new TextLabelFactory.ChunkedText(
					fragments, converters
			);

			Channel ch = new Channel(k, title);

			Model<Integer> enabled = device.adapterFactory.forInt(device.settings.sceneKeyFor(k), 0);
			sender.addHandler(enabled);
			ch.enabled = enabled;

			channels.add(ch);
		}

		{
			// The standalone name that activateChannel reads, built the same way from palette
			// keys.
			Model[] fragments = new Model[4];

			for (int i = 0; i < fragments.length; i++)
			{
				Model chunk = device.adapterFactory.forIntFormatter(device.settings.paletteKeyA(i), 0, (BaseScale) null);
				sender.addHandler(chunk);
				fragments[i] = chunk;
			}

			this.nameValue = new TextLabelFactory.ChunkedText(
					fragments, converters
			);
		}
	}

	@Override
	public final <T extends SceneController> T getScene(int screen)
	{
		// Every screen index returns this same object.
		return (T) this;
	}

	@Override
	public final Model<Integer> getStartIndexProperty()
	{
		return this.primaryValue;
	}

	@Override
	public final Model<Integer> getEndIndexProperty()
	{
		return this.secondaryValue;
	}

	@Override
	public final ObservableList<? extends Slot> getSlots()
	{
		return this.channels;
	}

	@Override
	public final int getCount()
	{
		return channels.size();
	}

	@Override
	public final Slot getSlot(int index)
	{
		return channels.get(index);
	}

	@Override
	public final void setName(int screen, String name)
	{

	}

	@Override
	public final void renameSlot(Slot slot, String value)
	{

		// Writes through the slot's title model, with this bank as the origin.
		slot.getTitleProperty().setValue(value, this);
	}

	@Override
	public final void addSlot(Slot slot)
	{
		// Sends an event built from the prefix, "SCENE___" and the slot's index; no model is
		// changed here.
		sender.onAdded(NullAdapter.ofName(RefKeys.buildKey("LibStr__", "SCENE___", slot.getIndex())));
	}

	@Override
	public final void removeSlot(int index)
	{
		sender.onAdded(NullAdapter.ofName(RefKeys.buildKey("LibRcl__", "SCENE___", index)));
	}

	@Override
	public final void selectSlot(int index)
	{
		sender.onAdded(NullAdapter.ofName(RefKeys.buildKey("LibClr__", "SCENE___", index)));
	}

	@Override
	public final boolean isReadOnly()
	{
		return true;
	}

	@Override
	public final Slot duplicateSlot(int index)
	{
		return SceneNavigator.findNext(this.channels, index);
	}

	@Override
	public final Slot createSlot(int index)
	{
		return SceneNavigator.findPrevious(this.channels, index);
	}

	public final void resetChannel(int index)
	{
		// Clears the slot by setting its flag to 0 and its title to null, both with a null origin.
		Channel ch = this.channels.get(index);
		ch.enabled.setValue(0, null);
		ch.nameProperty.setValue((String) null, null);
	}

	public final void activateChannel(int index)
	{
		Channel ch = this.channels.get(index);
		ch.enabled.setValue(1, null);
		// Copies the current standalone name into the slot title and records the index in the
		// start-index parameter.
		ch.nameProperty.setValue(this.nameValue.getValue(), null);
		this.primaryValue.setValue(index, null);
	}

	public final void resetDisabledChannels()
	{
		for (Channel ch : this.channels)
		{
			// Only slots whose flag reads 0 lose their title; any other value keeps it.
			if (ch.enabled.getValue() == 0)
			{
				ch.nameProperty.setValue((String) null, null);
			}
		}
	}

	/**
	 * Slot that carries the enabled flag. getNumber returns the index field, so numbers run from 0
	 * to 299, in the same order as the list.
	 */
	static final class Channel extends BasicSlot
	{
		public Model<Integer> enabled;

		public Channel(int index, TextLabelFactory.ChunkedText title)
		{
			super(index, title);
		}

		@Override
		public final int getNumber()
		{
			return index;
		}
	}
}
