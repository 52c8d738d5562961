package blob.console9;

/**
 * Data model node holding the bus configuration of a channel. Its {@code flexiAux} parameter is set up by
 * {@link BusConfigBuilder} and watched by {@link FlexiAuxSync}.
 */
public final class BusConfig extends blob.mixer34.DataModelNode {}
