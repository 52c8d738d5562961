/*
 * Groups setting builders into named categories and turns plain setting specs into builders.
 * fromSpecs makes one SettingsList per input group and keeps the group's name. addControls picks
 * the builder kind from the runtime type of each spec's current value, then copies the pro flag,
 * summary, help tag and path onto the builder.
 */
package blob.settings5;

import blob.settings3.ItemList;
import blob.settings3.Setting;

import java.util.List;

/**
 * A named category of setting builders.
 */
public class SettingsList extends ItemList<SettingBuilder<?>> {
    public SettingsList(String name) {
        super(name);
    }

    public static SettingsGroup fromSpecs(List<ItemList<Setting<?>>> settingGroups) {
        SettingsGroup output = new SettingsGroup();

        for (ItemList<Setting<?>> group : settingGroups) {
            SettingsList result = new SettingsList(group.name);
            result.addControls(group.items);
            output.add(result);
        }

        return output;
    }

    @Override
    public final SettingsList add(SettingBuilder<?> setting) {
        super.add(setting);
        return this;
    }

    public final void addControls(List<Setting<?>> settings) {
        for (Setting<?> entry : settings) {
            //noinspection unchecked
            Setting setting = (Setting) entry;

            final SettingBuilder control;

            // The value is read once, here; a null value matches no branch below, so the spec is
            // skipped.
            Object value = setting.converter.getValue();

            if (value instanceof Boolean) {
                // A boolean with a summary becomes a confirm button whose action sets the value to
                // true, with this list as the change context. For example, a spec with summary S
                // gives a button captioned S.
                if (setting.summary != null) {
                    control = SettingBuilder.confirmButton(setting.title,
                            setting.summary,
                            index -> setting.converter.setValue(true, SettingsList.this));
                } else {
                    control = SettingBuilder.toggleBinding(setting.title, setting.converter);
                }
            } else if (value instanceof Float) {
                control = SettingBuilder.sliderBinding(setting.converter);
            } else if (value instanceof Integer) {
                // Integers become dropdowns with no options; an empty title takes the model's
                // label.
                control = SettingBuilder.dropdownBinding(setting.title, setting.converter);
            } else if (value instanceof String) {
                SettingBuilder.TextInputBuilder input = SettingBuilder.textInput(setting.title);
                input.converter = setting.converter;
                control = input;
            } else {
                continue; // unknown type, skip
            }

            // These are copied after the kind is chosen, so every kind gets the same pro flag,
            // summary, help tag and path; the path is what makes a confirm button ask first.
            if (setting.isEnabled()) control.requiresPro();
            control.withLabel(setting.summary);
            control.withHelp(setting.getTag());
            control.setPath(setting.getPath());
            items.add(control);
        }
    }
}
