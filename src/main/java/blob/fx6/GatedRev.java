/*
 * Presents a gated reverb as an early-reflection panel whose reverb type list holds just two
 * choices, Type-A and Type-B.
 */
package blob.fx6;

import blob.choice.TextChoice;

public class GatedRev extends EarlyRefPanel {
  public GatedRev(OperatorSection section) {
    super(section);
  }

  @Override
  final TextChoice[] reverbTypes() {
    return new TextChoice[]{
        new TextChoice("Type-A", 0, 0),
        new TextChoice("Type-B", 1, 1)};
  }

  @Override
  public String getModuleName() {
    return "Gated Rev";
  }
}
