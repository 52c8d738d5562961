package blob.console;

/**
 * The source that feeds a console input, as the input reports it; the kinds of source (an analog
 * preamp input, for one) implement it and carry their own controls.
 */
public interface InputSource
{
}
