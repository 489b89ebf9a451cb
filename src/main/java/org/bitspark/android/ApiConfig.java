package org.bitspark.android;

/** The build's settings under the name the settings and VOD screens use; see {@link Config}. */
public class ApiConfig extends Config {
}
