/*
 * Keeps SmrEmt250Reverb's behaviour and only changes the reported module name to "SMR EMT".
 */
package blob.modules5;

import blob.sqrack.SqEffectChain;
import blob.effect.SmrEmt250Reverb;

public final class SmrEmt extends SmrEmt250Reverb
{
  public SmrEmt(SqEffectChain chain)
  {
    super(chain);
  }

  @Override
  public final String getModuleName()
  {
    return "SMR EMT";
  }
}
