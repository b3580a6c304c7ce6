/*
 * Builds a registry, lists its connector types, reports the echo connector's metadata and shuts
 * the registry down.
 */
import io.github.lanrilor.loader.ConnectorRegistry;
import io.github.lanrilor.spi.ConnectorMetadata;

/**
 * An example caller of the registry.
 */
public class Example {

	public static void main(String[] arguments) {
		ConnectorRegistry registry = new ConnectorRegistry();
		System.out.println("Types: " + registry.getAvailableConnectorTypes());
		// Prints nothing when no connector is registered under "echo".
		registry.getDataConnector("echo").ifPresent(connector -> {
			ConnectorMetadata metadata = connector.getMetadata();
			System.out.println("Found: " + metadata.getName() + " v" + metadata.getVersion());
		});
		registry.shutdown();
	}
}
