// Stand-in for KJFrame's org.kymjs.kjframe.http.HttpConfig.
package org.kymjs.kjframe.http;

/** Settings for KJHttp. */
public class HttpConfig {
    /** Cache time in minutes; the stand-in never caches. */
    public int cacheTime;
    /** When true, HTTPS host names are not verified. */
    public boolean allowAllHostNameVerifier;
}
