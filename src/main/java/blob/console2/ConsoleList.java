/*
 * Describes mixer series for listing, and for connected consoles, the model and firmware in use.
 * Console fills its fields from a Brand and a Mixer. It builds the models and modelEnums lists in
 * parallel from the mixer's visible mix outputs. ConnectedConsole reuses that constructor with the
 * brand and mixer taken from the live console's context. It then adds the current model index and
 * name and the formatted firmware version. Both classes keep an empty constructor, which leaves
 * the lists empty and the other fields at their defaults.
 */
package blob.console2;

import blob.server2.ApiOperation.FieldDoc;
import blob.devson.annotation.FieldInfo;
import blob.mixer15.Brand;
import blob.mixer15.MixOutput;
import blob.mixer15.Mixer;
import blob.version3.VersionNumber;
import blob.mixer37.MixerBase;
import blob.choice.NamedId;
import blob.netinfo.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class ConsoleList {

  public static class Console {

    @FieldInfo
    public String manufacturer;

    @FieldInfo
    public int manufacturerId;

    @FieldInfo
    public String name;

    @FieldInfo
    @FieldDoc(value = "ID of this mixer series")
    public long consoleId;

    @Deprecated
    @FieldInfo
    public List<String> models = new ArrayList<>();

    @FieldInfo
    @FieldDoc(value = "App-internal mixer models. This value is used when creating a mixer (for offline mode) and may be presented to the user as a selection.")
    public List<NamedId> modelEnums = new ArrayList<>();

    @FieldInfo
    @FieldDoc(value = "Human readable list of the supported mixer models. This is not a 1:1 relation to the 'models'. This field is for information purposes only and is not used otherwise.")
    public String[] supportedHardwareModels;

    @FieldInfo
    public boolean canSearch;


    /**
     * Leaves both model lists empty and every other field at its default value.
     */
    public Console() { }

    public Console(Brand brand, Mixer mixer) {

      manufacturer = brand.name;
      manufacturerId = brand.id;
      consoleId = mixer.getId();
      name = mixer.getName();
      // This comes from getMixOutputNames, while the model lists below use only the visible
      // outputs, so the two can differ in length.
      supportedHardwareModels = mixer.getMixOutputNames();
      canSearch = mixer.isEnabled();

      // For each visible output, models gets the label and modelEnums gets the same label paired
      // with the output id, so both lists stay index-aligned.
      for (MixOutput output : mixer.getVisibleMixOutputs()) {
        models.add(output.label);
        modelEnums.add(new NamedId(output.label, output.id));
      }

    }
  }


  public static class ConnectedConsole extends Console {

    @FieldInfo
    public String currentModel;

    @FieldInfo
    public int currentModelId;

    @FieldInfo
    public String ipAddress;

    @FieldInfo
    public String firmwareVersion;


    public ConnectedConsole() { }

    public ConnectedConsole(MixerBase<?> console) {
      // The brand and the mixer both come from the same context, so the inherited fields describe
      // the connected series.
      super(console.getContext().mixer.getBrand(), console.getContext().mixer);

      // The current model id is the context index, and the name comes from the context.
      this.currentModelId = console.getContext().index;
      this.currentModel = console.getContext().getName();

      VersionNumber firmware;
      // firmwareVersion stays null when the context has no owner version.
      if ((firmware = console.getContext().owner) != null) {
        firmwareVersion = firmware.format();
      }

      if (!console.isReady()) {
        ipAddress = NetUtils.formatAddress(console.getTransport().getAddress());
      }

    }
  }


  @FieldInfo
  public List<Console> consoles = new ArrayList<>();

}
