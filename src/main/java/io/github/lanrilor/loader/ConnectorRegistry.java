package io.github.lanrilor.loader;

import io.github.lanrilor.spi.DataConnector;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("Since15")
public class ConnectorRegistry {

	private static final Logger logger = LoggerFactory.getLogger(ConnectorRegistry.class);
	// ConcurrentHashMap allows thread-safe read/write operations without explicit synchronization blocks.
	private final Map<String, DataConnector> registry = new ConcurrentHashMap<>();

	/**
	 * Constructor that initializes the registry and loads all DataConnector implementations.
	 */
	public ConnectorRegistry() {
		refresh();
		// Each registry built adds its own hook, which closes that registry's connectors at JVM
		// exit.
		Runtime.getRuntime().addShutdownHook(new Thread(this::shutdown));
	}

	/**
	 * Scans the classpath for DataConnector implementations and registers them.
	 */
	public void refresh() {
		logger.info("Scanning for Data Connectors via SPI...");
		registry.values().forEach(connector -> {
			try {
				connector.close();
			} catch (Exception e) {
				logger.warn("Failed to close connector: {}", connector.getClass().getName(), e);
			}
		});
		registry.clear();

		ServiceLoader<DataConnector> loader = ServiceLoader.load(DataConnector.class);
		int count = 0;

		for (DataConnector connector : loader) {
			try {
				connector.initialize();
				// Initialization runs first, so a connector whose initialize throws is never
				// registered. A connector with the same type as an earlier one replaces it, yet
				// still adds to count.
				DataConnector replaced = registry.put(connector.getType(), connector);
				logger.info("Loaded Data Connector: {} (v{} - Type: {})",
						connector.getMetadata().getName(),
						connector.getMetadata().getVersion(),
						connector.getType());
				count++;
				if (replaced != null) {
					replaced.close();
				}
			} catch (Exception e) {
				logger.error("Failed to initialize connector: {}", connector.getClass().getName(), e);
			}
		}

		if (count == 0) {
			logger.warn("No connectors found! Check if implementation JARs are properly packaged and included in the classpath.");
		} else {
			logger.info("Loaded {} Data Connectors successfully.", count);
		}
	}

	/**
	 * Retrieves a DataConnector by its specified type.
	 *
	 * @param type The connector type to look for.
	 * @return An Optional containing the DataConnector if found, empty otherwise.
	 */
	public Optional<DataConnector> getDataConnector(String type) {
		// ConcurrentHashMap rejects null keys, so a null type throws NullPointerException instead
		// of returning empty.
		return Optional.ofNullable(registry.get(type));
	}

	/**
	 * Retrieves all available connector types.
	 *
	 * @return An unmodifiable Set of connector types.
	 */
	public Set<String> getAvailableConnectorTypes() {
		// The view is live, so a later refresh or shutdown changes what holders of it see.
		return Collections.unmodifiableSet(registry.keySet());
	}

	/**
	 * Retrieves all available connectors.
	 *
	 * @return An unmodifiable Collection of DataConnector instances.
	 */
	public Collection<DataConnector> getAllConnectors() {
		return Collections.unmodifiableCollection(registry.values());
	}

	/**
	 * Shuts down all connectors registered in the registry.
	 */
	public void shutdown() {
		logger.info("Shutting down Connector Registry...");
		registry.values().forEach(connector -> {
			try {
				// Each close is caught on its own, so one failure does not stop the rest.
				connector.close();
			} catch (Exception e) {
				logger.warn("Failed to close connector: {}", connector.getClass().getName(), e);
			}
		});
		registry.clear();
		logger.info("Connector Registry shut down successfully.");
	}
}
