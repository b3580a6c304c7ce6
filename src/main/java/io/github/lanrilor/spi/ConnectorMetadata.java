package io.github.lanrilor.spi;

/**
 * The name and version of a connector.
 */
public class ConnectorMetadata {

	private final String name;
	private final String version;

	/** Holds the given name and version. */
	public ConnectorMetadata(String name, String version) {
		this.name = name;
		this.version = version;
	}

	/**
	 * @return The connector's name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return The connector's version.
	 */
	public String getVersion() {
		return version;
	}
}
