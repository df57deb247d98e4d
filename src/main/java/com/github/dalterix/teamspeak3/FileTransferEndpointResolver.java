/*
 * Picks the socket address for a file transfer from the query host and the transfer host reported
 * by the server. advertised() is the default implementation.
 */
package com.github.dalterix.teamspeak3;

import java.net.InetSocketAddress;
import java.util.Set;

/**
 * Converts the query host and the transfer host reported by
 * {@code ftinitupload}/{@code ftinitdownload} into the address this client dials.
 */
@FunctionalInterface
public interface FileTransferEndpointResolver {
    InetSocketAddress resolve(String queryHost, String transferHost, int port);

    /**
     * The default resolver. It chooses the first of the comma-separated transfer hosts;
     * empty and wildcard bind addresses fall back to the query host.
     */
    static FileTransferEndpointResolver advertised() {
        return (queryHost, transferHost, port) -> {
            // With limit -1, split keeps empty fields, so "hostA,hostB" gives "hostA" while
            // ",hostB" gives "" and falls back. A null transfer host also falls back.
            String selected = transferHost == null
                    ? "" : transferHost.split(",", -1)[0].trim();
            if (selected.isEmpty() || Set.of("0.0.0.0", "::", "[::]", "0:0:0:0:0:0:0:0")
                    .contains(selected)) {
                selected = queryHost;
            }
            // The String constructor of InetSocketAddress tries to resolve the host name at once.
            return new InetSocketAddress(selected, port);
        };
    }
}
