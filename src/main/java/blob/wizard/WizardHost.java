package blob.wizard;

/**
 * Marks a popup that hosts a wizard's steps; the wizard popup takes its host as the callback that
 * is told when the last step is confirmed.
 */
public interface WizardHost {
}
