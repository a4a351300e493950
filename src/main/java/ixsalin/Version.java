/*
 * Holds the fixed program version string that getVersion returns.
 */
package ixsalin;

public class Version {

	private static String version = "14";

	private Version() {} //Make no instances

	public static String getVersion() {
		return version;
	}
}
