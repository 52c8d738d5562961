/*
 * Builds the default source routing. Only when hasChannel(13) holds does it bind the source
 * selector and the tap flag, which defaults to off; otherwise neither is set.
 */
package blob.sections;

import blob.modules2.ModuleController;
import blob.mixer13.AbstractModule;
import blob.mixer13.DefaultSourceRouting;

public final class RoutingBuilder extends AbstractModule<DefaultSourceRouting, ModuleController> {
   public RoutingBuilder(ModuleController module) {
      super(module);
   }

   public final DefaultSourceRouting create() {
      DefaultSourceRouting routing = new DefaultSourceRouting();
      if (this.factory.hasChannel(13)) {
         routing.setSource(this.intParam(this.factory.pathBuilder.sourcePath(), this.io.routeSource));
         routing.setTap(this.boolParam(this.factory.pathBuilder.sourceTapPath(), false));
      }

      return routing;
   }
}
