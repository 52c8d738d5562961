/*
 * Common base for the effect modules: it hands the channel to Module, through which subclasses
 * reach it as bank, and also stores it in the channel field.
 */
package blob.effects6;

// ------------------------------------------------------------

public
abstract
class                     BaseEffect
extends blob.rack2.Module <blob.channel8.AbstractChannel>
  {
// ------------------------------------------------------------

/**
 * The channel this effect is built on; the same object as bank.
 */
protected final blob.channel8.AbstractChannel channel;

// ------------------------------------------------------------

protected BaseEffect(
          final blob.channel8.AbstractChannel  bank_
          )
  {
    super( bank_ );
    channel = bank_;
  }

// ------------------------------------------------------------
  }
