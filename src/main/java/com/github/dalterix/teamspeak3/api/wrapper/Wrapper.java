/*
 * Wraps one response row, a map of property names to string values, in an immutable copy and reads
 * typed values from it. Nearly every typed accessor goes through findParsed. It treats an absent
 * or empty value as missing and turns any IllegalArgumentException from the parser into a
 * TS3InvalidValueException that names the property, the value and the expected shape. The find
 * methods return empty Optionals for missing values, while the require methods throw. Each
 * Property overload delegates through getName() to the String version. The map never changes after
 * construction; the only mutable state is a caller-supplied cache for server groups.
 */
package com.github.dalterix.teamspeak3.api.wrapper;

import com.github.dalterix.teamspeak3.api.ChannelGroupId;
import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.ClientDatabaseId;
import com.github.dalterix.teamspeak3.api.ClientId;
import com.github.dalterix.teamspeak3.api.ClientProperty;
import com.github.dalterix.teamspeak3.api.EntityId;
import com.github.dalterix.teamspeak3.api.IconId;
import com.github.dalterix.teamspeak3.api.PrivilegeKeyGrant;
import com.github.dalterix.teamspeak3.api.Property;
import com.github.dalterix.teamspeak3.api.ServerGroupId;
import com.github.dalterix.teamspeak3.api.exception.TS3InvalidValueException;
import com.github.dalterix.teamspeak3.commands.ProtocolRedactor;

import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.LongFunction;

/**
 * A thin, immutable view over a single TS3 response row. Subclasses expose typed accessors
 * for known properties; the raw properties stay available through {@link #getMap()}.
 */
public class Wrapper {

	/** Maximum value of a TS3 unsigned 64-bit property, rendered as decimal. */
	private static final String UNSIGNED_64_MAX = "18446744073709551615";

	/** Labels describing the expected value shape in a {@link TS3InvalidValueException}. */
	private static final String POSITIVE_ID = "a positive ID";
	private static final String NONNEGATIVE_ID = "a nonnegative ID";

	/**
	 * Insertion-ordered and unmodifiable, and shared by every wrapper made from this one through
	 * the copy constructor.
	 */
	private final Map<String, String> map;

	/**
	 * A null name or value throws NullPointerException before the wrapper exists; the copy keeps
	 * the source map's iteration order, which toString output then follows.
	 */
	public Wrapper( Map<String, String> map ) {
		// Copy, then freeze; null names and values are rejected.
		Map<String, String> copy = LinkedHashMap.newLinkedHashMap( map.size() );
		map.forEach( ( k, v ) -> copy.put( Objects.requireNonNull( k, "property name" ),
				Objects.requireNonNull( v, "property value" ) ) );
		this.map = Collections.unmodifiableMap( copy );
	}

	/**
	 * Shares the map instead of copying it, which relies on the map never changing after the
	 * public constructor froze it.
	 */
	protected Wrapper( Wrapper wrapper ) {
		this.map = wrapper.map;
	}

	public final Map<String, String> getMap() {
		return map;
	}

	/**
	 * Returns the raw value, so an empty string comes back present; findText is the variant that
	 * treats empty as absent.
	 */
	public final Optional<String> find( String propertyName ) {
		return Optional.ofNullable( map.get( propertyName ) );
	}

	public final Optional<String> find( Property property ) {
		return find( property.getName() );
	}

	/**
	 * Only absence throws here, with a null value and null cause; an empty string is returned as
	 * is.
	 */
	public final String require( String propertyName ) {
		String value = map.get( propertyName );
		if ( value == null ) {
			throw new TS3InvalidValueException( propertyName, null, "present", null );
		}
		return value;
	}

	public final String require( Property property ) {
		return require( property.getName() );
	}

	public final OptionalInt findInt( String propertyName ) {
		// An out-of-range value such as "2147483648" makes Integer.parseInt throw
		// NumberFormatException, which findParsed reports as TS3InvalidValueException rather than
		// returning empty.
		return findParsed( propertyName, "an integer", Integer::parseInt ).map  ( OptionalInt::of )
		                                                                  .orElse( OptionalInt.empty() );
	}

	public final OptionalInt findInt( Property property ) {
		return findInt( property.getName() );
	}

	public final int requireInt( String propertyName ) {
		return requireParsed( propertyName, "an integer", Integer::parseInt );
	}

	public final int requireInt( Property property ) {
		return requireInt( property.getName() );
	}

	public final OptionalLong findLong( String propertyName ) {
		return findParsed( propertyName, "a 64-bit integer", Long::parseLong ).map  ( OptionalLong::of )
		                                                                      .orElse( OptionalLong.empty() );
	}

	public final OptionalLong findLong( Property property ) {
		return findLong( property.getName() );
	}

	public final long requireLong( String propertyName ) {
		return requireParsed( propertyName, "a 64-bit integer", Long::parseLong );
	}

	public final long requireLong( Property property ) {
		return requireLong( property.getName() );
	}

	public final OptionalDouble findDouble( String propertyName ) {
		return findParsed( propertyName, "a number", Wrapper::parseDouble ).map  ( OptionalDouble::of )
		                                                                   .orElse( OptionalDouble.empty() );
	}

	public final OptionalDouble findDouble( Property property ) {
		return findDouble( property.getName() );
	}

	public final double requireDouble( String propertyName ) {
		return requireParsed( propertyName, "a number", Wrapper::parseDouble );
	}

	public final double requireDouble( Property property ) {
		return requireDouble( property.getName() );
	}

	/**
	 * Reads a 0/1 flag. Empty is absent; any other value is an error rather than false.
	 */
	public final Optional<Boolean> findBoolean( String propertyName ) {
		// "1" gives true, "0" gives false, "" or absent gives empty, and "true" throws
		// TS3InvalidValueException.
		return findParsed( propertyName, "0 or 1", Wrapper::parseBoolean );
	}

	public final Optional<Boolean> findBoolean( Property property ) {
		return findBoolean( property.getName() );
	}

	/**
	 * Reads a 0/1 flag. Absent or any other value is an error rather than false.
	 */
	public final boolean requireBoolean( String propertyName ) {
		return requireParsed( propertyName, "0 or 1", Wrapper::parseBoolean );
	}

	public final boolean requireBoolean( Property property ) {
		return requireBoolean( property.getName() );
	}

	/** Empty reads the same as absent. */
	protected final Optional<String> findText( String propertyName ) {
		return find( propertyName ).filter( value -> !value.isEmpty() );
	}

	protected final Optional<String> findText( Property property ) {
		return findText( property.getName() );
	}

	protected final Instant requireInstant( String propertyName ) {
		// The value counts seconds since the epoch, so "60" gives one minute past the epoch;
		// absent or empty throws.
		return Instant.ofEpochSecond( this.requireLong( propertyName ) );
	}

	protected final Instant requireInstant( Property property ) {
		return this.requireInstant( property.getName() );
	}

	protected final Optional<Instant> requireTimestamp( String propertyName ) {
		long seconds = this.requireLong( propertyName );
		// A value of 0 reads as empty instead of the epoch itself; absent or empty values still
		// throw through requireLong.
		return seconds == 0 ? Optional.empty() : Optional.of( Instant.ofEpochSecond( seconds ) );
	}

	protected final Optional<Instant> requireTimestamp( Property property ) {
		return this.requireTimestamp( property.getName() );
	}

	protected final Duration requireSeconds( String propertyName ) {
		return Duration.ofSeconds( this.requireLong( propertyName ) );
	}

	protected final Duration requireSeconds( Property property ) {
		return this.requireSeconds( property.getName() );
	}

	/**
	 * Absent or empty gives empty; "90" gives a 90-second Duration.
	 */
	protected final Optional<Duration> findSeconds( String propertyName ) {
		return this.findParsed( propertyName, "a 64-bit integer",
		                        value -> Duration.ofSeconds( Long.parseLong( value ) ) );
	}

	protected final Optional<Duration> findSeconds( Property property ) {
		return this.findSeconds( property.getName() );
	}

	protected final Duration requireMillis( String propertyName ) {
		// Counts milliseconds rather than seconds: "1500" gives a Duration of 1.5 seconds.
		return Duration.ofMillis( this.requireLong( propertyName ) );
	}

	protected final Duration requireMillis( Property property ) {
		return this.requireMillis( property.getName() );
	}

	/**
	 * Reads a limit property, empty meaning unlimited. Unlimited is the TS3 unsigned 64-bit
	 * maximum in its exact decimal form; any other value is read as a 64-bit integer.
	 */
	protected final OptionalLong requireLimit( Property property ) {
		String name = property.getName();
		// The string comparison must come first because the unsigned maximum exceeds
		// Long.MAX_VALUE and would make requireLong throw; absent or empty values fail the match
		// and then throw from requireLong.
		return UNSIGNED_64_MAX.equals( this.map.get( name ) ) ? OptionalLong.empty()
		                                                      : OptionalLong.of( this.requireLong( name ) );
	}

	/**
	 * An icon ID property; see {@link IconId} for the wire encoding.
	 */
	protected final Optional<IconId> requireIconId( String propertyName ) {
		// The parser already yields an Optional, so the result is whatever IconId.fromWire gives
		// for the parsed long; absent or empty throws.
		return this.requireParsed( propertyName, "a 32-bit icon ID", Wrapper::parseIconId );
	}

	protected final Optional<IconId> requireIconId( Property property ) {
		return this.requireIconId( property.getName() );
	}

	protected final Optional<IconId> findIconId( Property property ) {
		// findParsed wraps the parser's Optional in another Optional; flatMap with identity
		// flattens it, so absence, emptiness and an empty fromWire result all give one empty
		// result.
		return this.findParsed( property.getName(), "a 32-bit icon ID", Wrapper::parseIconId )
		           .flatMap( Function.identity() );
	}

	public final ClientId requireClientId( String propertyName ) {
		// Parses with Integer.parseInt, so values beyond the int range are reported as malformed.
		return this.requireNonNegativeId( propertyName, ClientId::of );
	}

	public final ClientId requireClientId( Property property ) {
		return this.requireClientId( property.getName() );
	}

	/**
	 * A client ID that may be absent; empty reads as absent.
	 */
	protected final Optional<ClientId> findClientId( String propertyName ) {
		// Unlike requireClientId, an absent or empty value yields empty instead of throwing.
		return this.findParsed( propertyName, NONNEGATIVE_ID, value -> ClientId.of( Integer.parseInt( value ) ) );
	}

	public final ClientDatabaseId requireDatabaseId( String propertyName ) {
		return this.requireId( propertyName, ClientDatabaseId::of );
	}

	public final ClientDatabaseId requireDatabaseId( Property property ) {
		return this.requireDatabaseId( property.getName() );
	}

	protected final Optional<ClientDatabaseId> findDatabaseId( String propertyName ) {
		return this.findId( propertyName, ClientDatabaseId::of );
	}

	protected final Optional<ClientDatabaseId> findDatabaseId( Property property ) {
		return this.findDatabaseId( property.getName() );
	}

	/**
	 * A 64-bit opaque ID value. Empty is an error.
	 */
	public final <T extends EntityId> T requireId( String propertyName, LongFunction<T> parser ) {
		// Any IllegalArgumentException thrown by parser is also caught in findParsed and reported
		// as an invalid value for this property.
		return this.requireParsed( propertyName, POSITIVE_ID, value -> parser.apply( Long.parseLong( value ) ) );
	}

	public final <T extends EntityId> T requireId( Property property, LongFunction<T> parser ) {
		return this.requireId( property.getName(), parser );
	}

	/**
	 * A 64-bit opaque ID value where 0 means absent. Empty is an error.
	 */
	protected final <T extends EntityId> Optional<T> requireOptionalId( String propertyName, LongFunction<T> parser ) {
		// "0" gives empty, "7" gives parser applied to 7, and absent or empty throws from
		// requireParsed.
		return this.requireParsed( propertyName, NONNEGATIVE_ID, value -> optionalId( value, parser ) );
	}

	protected final <T extends EntityId> Optional<T> requireOptionalId( Property property, LongFunction<T> parser ) {
		return this.requireOptionalId( property.getName(), parser );
	}

	/**
	 * A 64-bit opaque ID value where empty and 0 are both absent.
	 */
	protected final <T extends EntityId> Optional<T> findId( String propertyName, LongFunction<T> parser ) {
		// flatMap flattens the nested Optional from optionalId, so "", absence and "0" all read as
		// empty.
		return this.findParsed( propertyName, NONNEGATIVE_ID, value -> optionalId( value, parser ) )
		           .flatMap( Function.identity() );
	}

	/**
	 * The client's server group IDs, parsed once and memoized in {@code cached}. The cache is
	 * filled with a compare-and-set, so a lost race only repeats a pure computation.
	 */
	protected final List<ServerGroupId> requireServerGroups( AtomicReference<List<ServerGroupId>> cached ) {
		// A caller that loses the compareAndSet race returns its own list rather than the stored
		// one; both are built from the same immutable map.
		List<ServerGroupId> groups = cached.get();
		if ( groups == null ) {
			groups = this.requireIdList( ClientProperty.CLIENT_SERVERGROUPS, ServerGroupId::of );
			cached.compareAndSet( null, groups );
		}
		return groups;
	}

	private static <T extends EntityId> Optional<T> optionalId( String value, LongFunction<T> parser ) {
		long id = Long.parseLong( value );
		// Zero is checked before parser runs, so parser is never applied to 0 here.
		return id == 0 ? Optional.empty() : Optional.of( parser.apply( id ) );
	}

	/**
	 * A comma-separated list of 64-bit opaque ID values. Empty yields an empty list, not an
	 * error. Property-keyed so the error can name the real field.
	 */
	protected final <T extends EntityId> List<T> requireIdList( Property property, LongFunction<T> parser ) {
		String key = property.getName();
		// require throws first when the property is absent, so only a present empty value takes
		// the empty-list path.
		if ( this.require( key ).isEmpty() ) {
			return List.of();
		}
		// "3,5" splits into two longs and yields a list of parser(3) and parser(5). A non-numeric
		// piece, as in "3,x", throws NumberFormatException, which findParsed reports against the
		// whole list value. toList returns an unmodifiable list.
		return this.requireParsed( key, "a comma-separated list of positive IDs", list -> Arrays
				.stream( list.split( "," ) )
				.map    ( id -> parser.apply( Long.parseLong( id ) ) )
				.toList () );
	}

	protected final <T> T requireNonNegativeId( String propertyName, IntFunction<T> parser ) {
		return this.requireParsed( propertyName, NONNEGATIVE_ID, value -> parser.apply( Integer.parseInt( value ) ) );
	}

	protected final PrivilegeKeyGrant requirePrivilegeKeyGrant( String groupIdProperty, String channelIdProperty ) {
		// The channel ID decides which kind of grant is built, so it is read first; 0 reads as no
		// channel.
		Optional<ChannelId> channelId = this.requireOptionalId( channelIdProperty, ChannelId::of );

		// With no channel, the group ID is read as a server group; otherwise it is read as a
		// channel group bound to that channel. In both cases an absent or empty group ID throws.
		return channelId.isEmpty()
				? PrivilegeKeyGrant.serverGroup( this.requireId( groupIdProperty, ServerGroupId::of ) )
				: PrivilegeKeyGrant.channelGroup( this.requireId( groupIdProperty, ChannelGroupId::of ),
				                                  channelId.get() );
	}

	/**
	 * An enum code that must be present, mapped through {@code decoder}.
	 */
	protected final <E extends Enum<E>> E requireCode( String propertyName, IntFunction<E> decoder ) {
		// requireInt only guarantees a present, well-formed int; the handling of unknown codes is
		// left to decoder.
		return decoder.apply( this.requireInt( propertyName ) );
	}

	protected final <E extends Enum<E>> E requireCode( Property property, IntFunction<E> decoder ) {
		return this.requireCode( property.getName(), decoder );
	}

	/**
	 * Maps the required field through {@code parser}, throwing a typed exception carrying the
	 * property name when the field is missing, empty or malformed.
	 */
	protected final <T> T requireParsed( String propertyName, String expected, Function<String, T> parser ) {
		// Reached only when findParsed returned empty, so the reported value is null for an absent
		// property and "" for an empty one; malformed values have already thrown inside findParsed
		// with the parse error as cause.
		return this.findParsed( propertyName, expected, parser )
		           .orElseThrow( () -> new TS3InvalidValueException( propertyName,
		                                                            this.map.get   ( propertyName ),
		                                                            expected, null ) );
	}

	/**
	 * Parses an optional field through {@code parser}. An empty value is absent; a malformed
	 * one is an error naming the field and value, never defaulted.
	 */
	protected final <T> Optional<T> findParsed( String propertyName, String expected, Function<String, T> parser ) {
		String value = this.map.get( propertyName );
		if ( value == null || value.isEmpty() ) {
			return Optional.empty();
		}
		try {
			// NumberFormatException is a subclass of IllegalArgumentException, so number-format
			// errors and a parser's own rejections both land in this catch; other runtime
			// exceptions propagate unchanged.
			return Optional.of( parser.apply( value ) );
		} catch ( IllegalArgumentException error ) {
			throw new TS3InvalidValueException( propertyName, value, expected, error );
		}
	}

	private static double parseDouble( String value ) {
		// Double.parseDouble trims surrounding whitespace and accepts forms such as "1e3"; "1e400"
		// overflows to infinity and is then rejected below.
		double result = Double.parseDouble( value );
		if ( !Double.isFinite( result ) ) {
			// Overflow parses to infinity and "NaN" parses too; neither is accepted as a number.
			throw new NumberFormatException( "Not finite" );
		}
		return result;
	}

	private static Optional<IconId> parseIconId( String value ) {
		// A malformed or out-of-range long throws NumberFormatException, which findParsed reports
		// for the property.
		return IconId.fromWire( Long.parseLong( value ) );
	}

	private static Boolean parseBoolean( String value ) {
		return switch ( value ) {

			case "1" -> Boolean.TRUE;
			case "0" -> Boolean.FALSE;

			// Any other value is an error rather than silently reading as false.
			default -> throw new IllegalArgumentException( "Not a flag" );
		};
	}

	@Override
	public boolean equals( Object object ) {
		// Requiring the exact same class keeps equality symmetric: a subclass view and a plain
		// Wrapper over equal maps are never equal.
		return object instanceof Wrapper other
				&& other.getClass() == this.getClass()
				&& this.map.equals( other.map );
	}

	@Override
	public int hashCode() {
		// Depends on the map alone, which stays consistent with equals because equal wrappers
		// always have equal maps.
		return this.map.hashCode();
	}

	/**
	 * Each value is rendered through {@link ProtocolRedactor} according to its key.
	 */
	@Override
	public String toString() {
		// Output has the form "SimpleName{key=value, ...}" in the map's order; an empty map gives
		// "SimpleName{}".
		StringJoiner rendered = new StringJoiner( ", ", this.getClass().getSimpleName() + "{", "}" );
		// Each value is printed as ProtocolRedactor.redactValue returns it for that key, never
		// taken straight from the map.
		this.map.forEach( ( key, value ) -> rendered.add( key + "=" + ProtocolRedactor.redactValue( key, value ) ) );
		return rendered.toString();
	}
}
