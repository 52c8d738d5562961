package blob.effects6;

// ------------------------------------------------------------

public
abstract
class                     BaseEffect
extends blob.rack2.Module <blob.channel8.AbstractChannel>
  {
// ------------------------------------------------------------

protected BaseEffect(
          final blob.channel8.AbstractChannel  bank_
          )
  {
    // Every effect shares the channel it is built on; its parameters are slots in that channel's
    // eqBands array.
    super( bank_ );
  }

// ------------------------------------------------------------
  }
