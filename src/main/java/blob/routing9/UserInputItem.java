/*
 * An eight-channel slot whose channel names follow user-input assignments. labelFor reads
 * userInputs[offset + j], looks that value up in the full source list and describes the matched
 * item with its group. For example, offset 8 and j 2 read userInputs[10].
 */
package blob.routing9;

import blob.model3.Model;
import blob.routing27.UserRouting;
import blob.routing17.Item;
import blob.routing17.Match;

public final class UserInputItem extends SlotItem {
  private final UserRouting source;


  public UserInputItem(String label, int page, UserRouting source) {
    super(label, null, page, 8);
    this.source = source;
  }

  @Override
  public final String labelFor(int j) {
    UserRouting source = this.source;
    Model<Integer> p = source.userInputs[offset + j];

    Match<Item> match = UserRouting.listAllSources().findItem(p.getValue());
    return Item.describe(match.item, match.group);
  }
}
