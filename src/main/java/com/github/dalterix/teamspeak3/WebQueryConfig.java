/*
 * Holds checked Web Query settings built through a Builder. The Builder checks the URI and API key
 * in its constructor, normalizes the URI so command names can be resolved under it, and checks the
 * plaintext HTTP opt-in only in build(). Setters may be called in any order before build(). The
 * config copies the builder's values once and cannot change afterwards.
 */
package com.github.dalterix.teamspeak3;

import java.net.URI;
import java.time.Duration;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import javax.net.ssl.SSLContext;

/**
 * Immutable configuration for the TeamSpeak Web Query interface. The API key is required,
 * sent as {@value WebQueryProtocol#API_KEY_HEADER}, and is never part of the URL.
 * <p>
 * Use an {@code https} base URI for ordinary deployments. Plain HTTP
 * transmits the API key unencrypted and requires {@link Builder#setPlaintextHttpAllowed(boolean)}.
 */
public final class WebQueryConfig {

    private final URI baseUri;
    private final String apiKey;
    private final Duration connectTimeout;
    private final Duration requestTimeout;
    private final Duration closeTimeout;
    private final int requestCapacity;
    private final SSLContext sslContext;
    private final boolean plaintextHttpAllowed;

    private WebQueryConfig(Builder builder) {
        this.baseUri = builder.baseUri;
        this.apiKey = builder.apiKey;
        this.connectTimeout = builder.connectTimeout;
        this.requestTimeout = builder.requestTimeout;
        this.closeTimeout = builder.closeTimeout;
        this.requestCapacity = builder.requestCapacity;
        this.sslContext = builder.sslContext;
        this.plaintextHttpAllowed = builder.plaintextHttpAllowed;
    }

    public static Builder builder(URI baseUri, String apiKey) {
        return new Builder(baseUri, apiKey);
    }

    public URI getBaseUri() {
        return baseUri;
    }

    String apiKey() {
        return apiKey;
    }

    public Duration getConnectTimeout() {
        return connectTimeout;
    }

    public Duration getRequestTimeout() {
        return requestTimeout;
    }

    public Duration getCloseTimeout() {
        return closeTimeout;
    }

    public int getRequestCapacity() {
        return requestCapacity;
    }

    public Optional<SSLContext> getSslContext() {
        // sslContext stays null unless setSslContext was called, hence ofNullable.
        return Optional.ofNullable(sslContext);
    }

    public boolean isPlaintextHttpAllowed() {
        return plaintextHttpAllowed;
    }

    @Override
    public String toString() {
        // Only the base URI is printed, so the API key does not appear in logs built from this
        // string.
        return "WebQueryConfig[baseUri=" + baseUri + "]";
    }

    /**
     * Builder for {@link WebQueryConfig}.
     */
    public static final class Builder {

        private final URI baseUri;
        private final String apiKey;
        /**
         * Defaults: four seconds for each timeout and a request capacity of 16.
         */
        private Duration connectTimeout = Duration.ofSeconds(4);
        private Duration requestTimeout = Duration.ofSeconds(4);
        private Duration closeTimeout = Duration.ofSeconds(4);
        private int requestCapacity = 16;
        private SSLContext sslContext;
        private boolean plaintextHttpAllowed;

        private Builder(URI baseUri, String apiKey) {
            // The URI is normalized before the key is checked, so a bad URI is reported first.
            this.baseUri = endpoint(Objects.requireNonNull(baseUri, "baseUri"));
            Objects.requireNonNull(apiKey, "apiKey");
            // Rejects space, control characters, DEL and anything outside ASCII, since the key
            // goes into an HTTP header; "ab cd" fails on the space (0x20).
            if (apiKey.isEmpty() || apiKey.chars().anyMatch(c -> c <= 0x20 || c >= 0x7f)) {
                throw new IllegalArgumentException("API key must be non-empty visible ASCII");
            }
            this.apiKey = apiKey;
        }

        private static URI endpoint(URI uri) {
            // The scheme is lowercased so "HTTPS" is accepted and build() can compare with "http"
            // exactly.
            String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ROOT);
            if (!scheme.equals("http") && !scheme.equals("https")) {
                throw new IllegalArgumentException("Web Query URI must use http or https");
            }
            // An opaque URI such as "mailto:x" or one without a host cannot be a request target.
            if (uri.isOpaque() || uri.getHost() == null) {
                throw new IllegalArgumentException("Web Query URI needs a host");
            }
            if (uri.getRawUserInfo() != null || uri.getRawQuery() != null
                    || uri.getRawFragment() != null) {
                throw new IllegalArgumentException(
                        "Web Query URI must not contain user information, query or fragment");
            }
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            if (!path.endsWith("/")) {
                path += "/";
            }
            return URI.create(scheme + "://" + uri.getRawAuthority() + path);
        }

        public Builder setConnectTimeout(Duration timeout) {
            // Each timeout setter passes its value through TS3Config.timeout.
            this.connectTimeout = TS3Config.timeout(timeout);
            return this;
        }

        public Builder setRequestTimeout(Duration timeout) {
            this.requestTimeout = TS3Config.timeout(timeout);
            return this;
        }

        public Builder setCloseTimeout(Duration timeout) {
            this.closeTimeout = TS3Config.timeout(timeout);
            return this;
        }

        public Builder setRequestCapacity(int requestCapacity) {
            // Zero or negative capacity is rejected here, not in build().
            if (requestCapacity < 1) {
                throw new IllegalArgumentException("Request capacity must be positive");
            }
            this.requestCapacity = requestCapacity;
            return this;
        }

        /**
         * Sets the TLS context used for an {@code https} base URI.
         */
        public Builder setSslContext(SSLContext sslContext) {
            this.sslContext = Objects.requireNonNull(sslContext, "context");
            return this;
        }

        /**
         * Allows a plaintext {@code http} base URI. This opt-in is required
         * because Web Query sends the API key with every request.
         */
        public Builder setPlaintextHttpAllowed(boolean enabled) {
            this.plaintextHttpAllowed = enabled;
            return this;
        }

        public WebQueryConfig build() {
            // Checked here instead of in the setter, so the opt-in may come before or after other
            // setters.
            if (baseUri.getScheme().equals("http") && !plaintextHttpAllowed) {
                throw new IllegalArgumentException(
                        "Plaintext HTTP exposes the API key; use https or call setPlaintextHttpAllowed(true)");
            }
            return new WebQueryConfig(this);
        }

        @Override
        public String toString() {
            return "WebQueryConfig.Builder[baseUri=" + baseUri + "]";
        }
    }
}
