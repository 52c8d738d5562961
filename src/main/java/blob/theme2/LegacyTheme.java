/*
 * Converts a theme of Color2 values to and from JSON: load serializes this theme under a data key
 * and stamps a version, while save optionally migrates incoming JSON and binds its data object
 * back into the fields. Despite the names, load produces JSON and save consumes it. save signals a
 * migration by throwing SettingsException after binding, which ThemeStore uses to decide whether
 * to rewrite the file.
 */
package blob.theme2;

import blob.color.Color2;
import blob.devson.Binder;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.errors.StateException;
import blob.migration.MigrationChain;
import blob.settings3.SettingsException;
import blob.settings3.SettingsStore;
import blob.theme.impl.DarkTheme;
import blob.theme.impl.ResolvedTheme;
import blob.palette.MenuPalette;
import blob.palette.SelectionPalette;
import blob.palette.ShapePalette;
import blob.palette.SofBgPalette;
import blob.palette.StatePalette;
import blob.palette.TextPalette;

/**
 * Old theme class, read from themes stored in the old format.
 */
@Deprecated
public final class LegacyTheme extends ResolvedTheme<Color2> implements SettingsStore
{
    public LegacyTheme (DarkTheme uiImpl)
    {
        // The color function passed to the superclass maps null to null and otherwise casts to
        // Color2 and returns its copy.
        super (uiImpl, color ->
        {
            if (color == null) return null;
            return ((Color2) color).copy ();
        });
    }

    @Override
    public final JsonObject load ()
    {
        try
        {
            final JsonObject s = new JsonObject ();
            s.putObject ("data", DevsonMapper.toDevsonObject (this, false));
            new MigrationChain ().writeVersion (s);
            return s;
        }
        catch (DevsonException e)
        {
            // A serialization failure yields null instead of an exception.
            return null;
        }
    }

    @Override
    public final void save (JsonObject data, boolean updatePersistentVersion) throws SettingsException, StateException
    {
        final MigrationChain migration = new MigrationChain ();
        if (updatePersistentVersion)
        {
            migration.migrateAll (data);
        }
        try
        {
            Binder.bind (this, data.getObject ("data"), false);
        }
        catch (DevsonException ex)
        {
            // A bind failure becomes a StateException, dropping the DevsonException.
            throw new StateException ();
        }
        // only tell the caller if we actually migrated
        if (migration.anyMigrated)
        {
            // Thrown only after the bind succeeded, so the fields are already filled when the
            // caller catches it.
            throw new SettingsException ();
        }
    }
}
