/*
 * Holds the file-transfer settings and validates all five when the record is constructed. Each
 * timeout goes through TS3Config.timeout, the buffer cap is range-checked and a resolver is
 * required. defaults() supplies the standard values.
 */
package com.github.dalterix.teamspeak3;

import java.time.Duration;
import java.util.Objects;

/**
 * Configuration for the file-transfer subsystem.
 *
 * @param connectTimeout connect timeout for the transfer socket
 * @param readTimeout read timeout while moving transfer bytes
 * @param transferTimeout timeout of one transfer operation
 * @param maxInMemoryBytes cap for in-memory upload and download buffers
 * @param endpointResolver chooses the address used for the transfer connection
 */
public record FileTransferConfig(
        Duration connectTimeout,
        Duration readTimeout,
        Duration transferTimeout,
        int maxInMemoryBytes,
        FileTransferEndpointResolver endpointResolver) {

    public FileTransferConfig {
        TS3Config.timeout(connectTimeout);
        TS3Config.timeout(readTimeout);
        TS3Config.timeout(transferTimeout);
        // The accepted range is 0 to Integer.MAX_VALUE - 64 inclusive; zero is allowed.
        if (maxInMemoryBytes < 0 || maxInMemoryBytes > Integer.MAX_VALUE - 64) {
            throw new IllegalArgumentException("Invalid in-memory file limit");
        }
        Objects.requireNonNull(endpointResolver, "endpointResolver");
    }

    /** Returns the default configuration. */
    public static FileTransferConfig defaults() {
        // Defaults are 4 s to connect, 4 s per read, 5 min per transfer, 16 * 1024 * 1024 =
        // 16,777,216 buffered bytes, and the advertised resolver.
        return new FileTransferConfig(
                Duration.ofSeconds(4),
                Duration.ofSeconds(4),
                Duration.ofMinutes(5),
                16 * 1024 * 1024,
                FileTransferEndpointResolver.advertised());
    }
}
