/*
 * Applies incoming parameter messages to a TF mixer model. For most ids, dispatchMessage looks up
 * one channel group of the target model and one inherited codec, and hands the pair to applyParam.
 * Three ids instead copy the current byteSource value into one port of every effects module bank.
 * The target, context, codecs and byteSource all come from PacketDispatcher, so they must be set
 * up there before messages arrive.
 */
package blob.device7;

import blob.tfdevice.TfMixerDevice;
import blob.model6.TfMixerModel;
import blob.rack2.ModuleBank;
import blob.session3.PacketDispatcher;

public final class TfParamHandler extends PacketDispatcher<TfMixerModel>
{

   public TfParamHandler(TfMixerDevice model)
   {
      super(model);
   }

   // Routes each parameter id to the channel group and codec it belongs to.
   @Override
   public final void dispatchMessage(int paramId, int value)
   {
      // One group can sit under several ids, each with its own codec. For example, inputType takes
      // the gain, type, on, bool, frequency and level codecs under six different ids, and sub
      // takes the gain, bool, on and level codecs.
      switch (paramId)
      {
         case -2147418112:
            applyParam(this.target.inputType, gainCodec);
            break;
         case -2147352576:
            applyParam(this.target.inputType, typeCodec);
            break;
         case -2147221504:
            applyParam(this.target.inputType, onCodec);
            break;
         case -2147024896:
            applyParam(this.target.inputType, boolCodec);
            break;
         case -2146893824:
            applyParam(this.target.auxType, gainCodec);
            break;
         case -2146500608:
            applyParam(this.target.auxType, boolCodec);
            break;
         case -2146435072:
            applyParam(this.target.fxReturnType, gainCodec);
            break;
         case -2146238464:
            applyParam(this.target.fxReturnType, boolCodec);
            break;
         case -2145779712:
            applyParam(this.target.mixType, gainCodec);
            break;
         case -2145648640:
            applyParam(this.target.mixType, onCodec);
            break;
         case -2145452032:
            applyParam(this.target.mixType, boolCodec);
            break;
         case -2145386496:
            applyParam(this.target.stMix, gainCodec);
            break;
         case -2145320960:
            applyParam(this.target.stMix, onCodec);
            break;
         case -2145058816:
            applyParam(this.target.stMix, boolCodec);
            break;
         case -2144993280:
            applyParam(this.target.mainType, gainCodec);
            break;
         case -2144862208:
            applyParam(this.target.mainType, onCodec);
            break;
         case -2144665600:
            applyParam(this.target.mainType, boolCodec);
            break;
         case -2144600064:
            applyParam(this.target.sub, gainCodec);
            break;
         case -2144337920:
            applyParam(this.target.sub, boolCodec);
            break;
         case -2143158272:
            applyParam(this.target.matrixType, gainCodec);
            break;
         case -2142961664:
            applyParam(this.target.matrixType, boolCodec);
            break;
         case -2113732608:
            applyParam(this.target.inputType, frequencyCodec);
            break;
         case -2113601536:
            applyParam(this.target.inputType, levelCodec);
            break;
         case -2112028672:
            applyParam(this.target.mixType, levelCodec);
            break;
         case -2111700992:
            applyParam(this.target.stMix, levelCodec);
            break;
         case -2111242240:
            applyParam(this.target.mainType, levelCodec);
            break;
         case -2110914560:
            applyParam(this.target.sub, onCodec);
            break;
         case -2110914304:
            applyParam(this.target.sub, levelCodec);
            break;
         // These last three ids name no channel group. Each selects effects port 0, 1 or 2 for
         // forwardPayload.
         case -2110717952:
            this.forwardPayload(0);
            break;
         case -2110652416:
            this.forwardPayload(1);
            break;
         case -2110586624:
            this.forwardPayload(2);
            break;
         // An id without a case does nothing: applyParam is not called and the model is left
         // unchanged.
         default:
            break;
      }
   }

   /**
    * Writes the current byteSource value into the given port of each bank in the context's
    * effects. If there is no effects object it returns at once, and an empty bank list writes
    * nothing.
    */
   private void forwardPayload(int port)
   {
      if (this.context.effects == null)
      {
         return;
      }
      for (ModuleBank im : this.context.effects.banks)
      {
         // getPort must accept ports 0 to 2, the only values dispatchMessage passes here.
         im.getPort(port).setValue(this.byteSource.getValue());
      }
   }
}
