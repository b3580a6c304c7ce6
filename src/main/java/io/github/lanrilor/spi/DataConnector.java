package io.github.lanrilor.spi;

/**
 * A connector plug-in, found by ServiceLoader and registered under its type.
 */
public interface DataConnector extends AutoCloseable {

	/**
	 * @return The type this connector is registered and looked up under.
	 */
	String getType();

	/**
	 * @return The connector's name and version.
	 */
	ConnectorMetadata getMetadata();

	/**
	 * Prepares the connector; one that throws is not registered.
	 */
	void initialize() throws Exception;
}
