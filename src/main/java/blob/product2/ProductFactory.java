/*
 * Adapter built on an X32Model that supplies this console's navigation menu, presenter pages and
 * module registry. Each call creates new objects. createLayout returns the same kind of
 * ViewProvider as newFormatter. The two extra presenters are added only when the current preset's
 * project state does not set skipExtraPages.
 */
package blob.product2;

import blob.binding5.Binding;
import blob.registry2.ControlProvider;
import blob.screen.DesktopScreen;
import blob.x32.X32Model;
import blob.mixerui.SectionProvider;
import blob.mixservice.ServiceContext;
import blob.registry.ModuleRegistry;
import blob.nav2.NavMenu;
import blob.presenters.AudioSettingsPresenter;
import blob.presenters.ListEditorPresenter;
import blob.adapter3.Adapter;

import java.util.List;

public final class ProductFactory extends Adapter {

    public ProductFactory() {
        super(new X32Model());
    }

    @Override
    public final NavMenu newFormatter(ServiceContext ctx) {
        return new blob.navigation.ViewProvider(ctx);
    }

    @Override
    public final List<Binding> createPages(ServiceContext ctx) {
        // The superclass list is changed in place, so it must be mutable. With skipExtraPages set,
        // it is returned unchanged.
        List pages = super.createPages(ctx);
        if (ctx.getCurrentPreset().projectState.skipExtraPages) {
            return pages;
        }
        pages.add(new ListEditorPresenter(ctx));
        pages.add(new AudioSettingsPresenter(ctx));
        return pages;
    }

    @Override
    public final ModuleRegistry createNode(DesktopScreen ctx) {
        // Uses the DesktopScreen constructor, which wraps the screen in a DeviceFactory, and
        // passes the adapter's meter config.
        return new SectionProvider(ctx, this.getMeterConfig());
    }

    @Override
    public final ControlProvider createLayout(ServiceContext ctx) {
        return this.newFormatter(ctx);
    }
}
