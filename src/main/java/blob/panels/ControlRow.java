package blob.panels;

import blob.cell.Cell;

/**
 * One labelled row of a channel panel: its label and the cells shown in it, in order.
 */
public final class ControlRow {
   public final String label;
   public final Cell[] cells;

   public ControlRow(String label, Cell[] cells) {
      this.label = label;
      this.cells = cells;
   }
}
