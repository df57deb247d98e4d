/*
 * The two built-in factories: RAW builds a SocketChannel and SSH builds an SSHChannel. Each
 * supports only its own protocol.
 */
package com.github.dalterix.teamspeak3;

/**
 * Built-in transport factories.
 */
public enum QueryTransports implements QueryTransportFactory {
	/**
	 * Keeps the default authenticates() of false, so credentials are not required by this
	 * transport.
	 */
	RAW {
		@Override
		public QueryTransport create(QueryConfig config) {
			return new SocketChannel(config);
		}

		@Override
		public boolean supports(TS3Query.Protocol protocol) {
			return protocol == TS3Query.Protocol.RAW;
		}
	},
	/**
	 * The only built-in factory that overrides authenticates to true, which makes credentials
	 * mandatory for SSH.
	 */
	SSH {
		@Override
		public QueryTransport create(QueryConfig config) {
			return new SSHChannel(config);
		}

		@Override
		public boolean supports(TS3Query.Protocol protocol) {
			return protocol == TS3Query.Protocol.SSH;
		}

		@Override
		public boolean authenticates() {
			return true;
		}
	}
}
