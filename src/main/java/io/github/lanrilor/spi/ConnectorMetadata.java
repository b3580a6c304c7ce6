package io.github.lanrilor.spi;

/**
 * The name and version of a connector.
 */
public class ConnectorMetadata {

	private final String name;
	private final String version;

	/**
	 * @param name The connector's name.
	 * @param version The connector's version.
	 */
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
