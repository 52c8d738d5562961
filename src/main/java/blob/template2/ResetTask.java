/*
 * Command that handles itself by writing the int 26 into its inherited payload.
 */
package blob.template2;

import blob.packet2.RawCommand;

public final class ResetTask extends RawCommand {
   @Override
   public final void handle() {
      this.payload.writeInt(26);
   }
}
