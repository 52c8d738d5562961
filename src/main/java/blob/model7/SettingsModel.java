/*
 * Base for models saved as settings. toSettings first stores whatever computeModelVersion returns
 * in modelVersion, then serializes the whole object, so the written version is always freshly
 * computed.
 */
package blob.model7;

import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.devson.annotation.Exported;
import blob.devson.annotation.FieldInfo;

public abstract class SettingsModel
{
	@FieldInfo(label= "modelVersion")
	public int modelVersion;
	
	@Exported
	@FieldInfo
	public JsonObject settingsData;
	
	protected abstract int computeModelVersion();
	
	public final JsonObject toSettings(){
		modelVersion = computeModelVersion();
		return DevsonMapper.toDevsonObject(this, false);
	}
}
