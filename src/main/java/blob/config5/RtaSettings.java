/*
 * Stores the RTA style, offset and averaging. The offset is also exposed through a BoundValue
 * whose lambdas read and write the rtaOffset field, with a LinearAxis mapping attached in the
 * constructor. getBackend has no migrations.
 */
package blob.config5;

import blob.settings3.AbstractSettingsStore;
import blob.bind.BoundValue;
import blob.devson.annotation.FieldInfo;
import blob.ek.LinearAxis;
import blob.migration.MigrationChain;

public final class RtaSettings extends AbstractSettingsStore
{
	@FieldInfo(label="style")
	public int style = 0;
	
	@FieldInfo(label="rtaO")
	public float rtaOffset = 0f;
	public BoundValue<Float> rtaOffsetProperty = new BoundValue<>(() -> rtaOffset, value ->
	{
		rtaOffset = value;
	});
	
	@FieldInfo(label="rtaAveraging")
	public int rtaAveraging = 1;
	
	public RtaSettings()
	{
		rtaOffsetProperty.mapping = new LinearAxis(-20f, 60f, 1f, " dB", 0, "RTA Offset", 0.7f);
	}
	
	@Override
	public MigrationChain getBackend()
	{
		return new MigrationChain();
	}
}
