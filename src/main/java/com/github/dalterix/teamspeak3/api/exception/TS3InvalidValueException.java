package com.github.dalterix.teamspeak3.api.exception;

/** A reply property is missing or does not have the expected shape. */
public class TS3InvalidValueException extends TS3Exception {

	public TS3InvalidValueException(String propertyName, String value, String expected, Throwable cause) {
		super("Property " + propertyName + (value == null ? " is missing" : " has value \"" + value + "\"")
				+ ", expected " + expected, cause);
	}
}
