/*
 * Tests the connector registry with nested connectors that record their calls. Alpha and Beta
 * initialize normally, Broken throws from initialize, and every close throws. The tests expect
 * that only connectors that initialized are registered, that lookup works by simple class name,
 * that refresh and shutdown close every connector despite the failing closes, and that a close
 * failure is reported at JVM exit.
 */
package io.github.lanrilor.loader;

import static org.junit.Assert.*;

import io.github.lanrilor.spi.ConnectorMetadata;
import io.github.lanrilor.spi.DataConnector;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class ConnectorRegistryTest {

	/** Records its calls; its close always throws, after it is recorded. */
	public static class AlphaConnector implements DataConnector {
		/**
		 * Set by initialize; tests cast registered connectors to this class to check it.
		 */
		boolean initialized;
		boolean closed;

		public String getType() {
			// Each subclass gets its own type, so BetaConnector registers as "BetaConnector".
			return getClass().getSimpleName();
		}

		public ConnectorMetadata getMetadata() {
			return new ConnectorMetadata(getType(), "1.0");
		}

		public void initialize() {
			initialized = true;
		}

		public void close() {
			// Set before the throw so tests can see close was called even though it failed.
			closed = true;
			throw new IllegalStateException("close failed");
		}
	}

	public static class BetaConnector extends AlphaConnector {
	}

	/**
	 * Its initialize throws, so the first test expects its type to be missing.
	 */
	public static class BrokenConnector extends AlphaConnector {
		@Override
		public void initialize() {
			throw new IllegalStateException("initialize failed");
		}
	}

	/** Builds a registry and exits without shutdown, for the JVM exit test. */
	public static void main(String[] arguments) {
		// closesConnectorsAtJvmExit runs this main in a child JVM and expects the close failure to
		// be reported as it exits.
		new ConnectorRegistry();
	}

	@Test
	public void registersEachInitializedConnectorAndLeavesOutOneThatFails() {
		ConnectorRegistry registry = new ConnectorRegistry();
		assertEquals(Set.of("AlphaConnector", "BetaConnector"), registry.getAvailableConnectorTypes());
		registry.getAllConnectors().forEach(connector -> assertTrue(((AlphaConnector) connector).initialized));
	}

	@Test
	public void looksUpConnectorsByType() {
		ConnectorRegistry registry = new ConnectorRegistry();
		DataConnector alpha = registry.getDataConnector("AlphaConnector").orElseThrow();
		assertSame(AlphaConnector.class, alpha.getClass());
		assertTrue(registry.getAllConnectors().contains(alpha));
		assertFalse(registry.getDataConnector("unknown").isPresent());
	}

	@Test
	public void refreshAndShutdownCloseEveryConnectorThoughEachCloseThrows() {
		ConnectorRegistry registry = new ConnectorRegistry();
		// Copied before refresh so the connectors held before it can be checked as closed too.
		List<DataConnector> connectors = new ArrayList<>(registry.getAllConnectors());
		registry.refresh();
		connectors.addAll(registry.getAllConnectors());
		registry.shutdown();
		connectors.forEach(connector -> assertTrue(((AlphaConnector) connector).closed));
		assertTrue(registry.getAllConnectors().isEmpty());
	}

	@Test
	public void closesConnectorsAtJvmExit() throws Exception {
		// Uses the same java and class path, with the child's stderr merged into stdout.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), getClass().getName()).redirectErrorStream(true).start();
		// readAllBytes returns once the child closes its output, so output written as it exits is
		// included.
		String output = new String(process.getInputStream().readAllBytes());
		// The output is the assertion message, so it is shown on failure.
		assertTrue(output, output.contains("Failed to close connector"));
	}
}
