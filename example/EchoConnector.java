/*
 * Sample connector under the type "echo" that prints a line when initialized and when closed.
 */
import io.github.lanrilor.spi.ConnectorMetadata;
import io.github.lanrilor.spi.DataConnector;

/**
 * An example connector plug-in.
 */
public class EchoConnector implements DataConnector {

	public String getType() {
		// Example.java looks the connector up by this exact string.
		return "echo";
	}

	public ConnectorMetadata getMetadata() {
		return new ConnectorMetadata("Echo Connector", "1.0");
	}

	public void initialize() {
		System.out.println("Echo connector initialized");
	}

	public void close() {
		System.out.println("Echo connector closed");
	}
}
