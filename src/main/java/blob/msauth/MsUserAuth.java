/*
 * Keeps a password and a 12-bit flag mask in one snapshot slot: the slot's name holds the password
 * and its scope string holds the flags as characters. matches writes the password and the flags,
 * and getOptions reads them back as a single UserCredential. getOptions returns that credential
 * only when the first 12 characters show the alternating marker and at least one flag is set.
 */
package blob.msauth;

import blob.adapter2.DataAdapter;
import blob.slots2.Slot;
import blob.base2.CharFlagBinding;
import blob.filter3.Option;
import blob.filter3.OptionSource;
import blob.snapshot.SnapshotManager;
import blob.snapshot.SnapshotSlot;
import blob.util.BitUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MsUserAuth implements OptionSource {
  private final SnapshotManager registers;
  private final SnapshotSlot store;

  public MsUserAuth(final SnapshotManager registers, final SnapshotSlot store) {
    this.registers = registers;
    this.store = store;
  }

  @Override
  public final List<Option> getOptions() {
    int checksum = 0;

    // Positions 0 to 11 must read false at even and true at odd indices, the alternation that
    // matches writes as '-' and '+'; any mismatch means no credential is stored.
    for (int i = 0; i < 12; i++) {
      final DataAdapter<Boolean> flag = new CharFlagBinding(store.scope, i);

      if (i % 2 != (flag.getValue() ? 1 : 0)) {
        return new ArrayList<>();
      }
    }

    // Checksum bit k comes from character k+47, so characters 47 to 58 fill bits 0 to 11.
    for (int i = -1; i <= 10; i++) {
      checksum = BitUtils.setBit(checksum, i + 1, ((Boolean) new CharFlagBinding(store.scope, i + 47 + 1).getValue()).booleanValue());
    }

    if (checksum == 0) {
      return new ArrayList<>();
    }

    return Collections.singletonList(new UserCredential("MS User", checksum, getName()));
  }

  @Override
  public final boolean matches(final String password, final int[] bits) {
    final String scopeValue = store.scope.getValue();
    final StringBuilder builder = new StringBuilder(scopeValue);

    // Rewrites the marker and then clears every later character, which drops older flags; the
    // scope must have at least 12 characters and extend past the highest bit + 48.
    for (int i = 0; i < 12; i++) {
      builder.setCharAt(i, i % 2 == 0 ? '-' : '+');
    }

    for (int i = 12; i < scopeValue.length(); i++) {
      builder.setCharAt(i, '-');
    }

    // Flag b is written at character b+48, which getOptions reads back as bit b+1; for example
    // bits {0, 2} give checksum 0b1010 = 10, the same +1 offset that matchesFilter applies.
    for (final int bit : bits) {
      builder.setCharAt(bit + 1 + 47, '+');
    }

    store.scope.setValue(builder.toString(), this);
    store.name.setValue(password, this);
    registers.setName(store.getIndex(), password);
    // Returns true after storing, whatever the password or bits.
    return true;
  }

  @Override
  public final boolean matchesOption(final String password, final Option option) {
    // Ignores option and compares the password with the stored name.
    return store.name.getValue().equals(password);
  }

  @Override
  public final String getName() {
    return store.name.getValue();
  }

  @Override
  public final String getLabel() {
    return "Password is stored in the last snapshot slot";
  }

  @Override
  public final int getCount() {
    return 15;
  }

  static final class UserCredential implements Option {
    private final String label;
    /**
     * Checksum mask from getOptions: bit 0 drives isVisible, and bit n+1 answers a filter whose
     * current is n.
     */
    private final int slot;
    private final String expected;

    public UserCredential(final String label, final int slot, final String expected) {
      this.label = label;
      this.slot = slot;
      this.expected = expected;
    }

    @Override
    public final String getText() {
      return label;
    }

    @Override
    public final boolean matchesText(final String text) {
      return expected.equals(text);
    }

    @Override
    public final boolean isVisible() {
      return BitUtils.isBitSet(slot, 0);
    }

    @Override
    public final boolean matchesFilter(final Slot filter) {
      return BitUtils.isBitSet(slot, filter.current + 1);
    }
  }

}
