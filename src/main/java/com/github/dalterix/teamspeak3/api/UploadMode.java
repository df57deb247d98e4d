/*
 * How an upload treats an existing file: OVERWRITE replaces it, RESUME continues a partial upload.
 */
package com.github.dalterix.teamspeak3.api;

/** Upload handling of an existing target file. */
public enum UploadMode {
	OVERWRITE,
	RESUME
}
