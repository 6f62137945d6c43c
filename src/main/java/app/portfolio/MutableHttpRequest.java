/*
 * Holds the settings of one HTTP request behind the HttpRequest getters, with setters that let any
 * of them change after construction. A new request is a GET to the given address with 30-second
 * read and connect timeouts, the proxy ProxySettings gives at construction, redirects followed,
 * caching and gzip off, the user agent "portfolio" and no headers. OwnerDialog builds requests
 * this way for its update check and package download.
 */
package app.portfolio;

import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request for HttpClient whose address changes as redirects are followed. It starts as a GET
 * that follows redirects, through the default proxy, with no caching.
 */
public class MutableHttpRequest implements HttpRequest
{
    /**
     * Thirty seconds, the starting value of both the read and the connect timeout; either setter
     * may replace it.
     */
    private static final int TIMEOUT_MILLIS = 30000;

    private URL url;
    private String method = "GET";
    private int readTimeout = TIMEOUT_MILLIS;
    private int connectTimeout = TIMEOUT_MILLIS;
    /**
     * Read once, when the object is built, so a later change of the default proxy does not reach
     * requests that already exist.
     */
    private Proxy proxy = ProxySettings.getDefaultProxy();
    private boolean followRedirects = true;
    /**
     * Starts at zero and only grows, by one per incrementRedirectCount call; with no setter to
     * reset it, the count covers the object's whole life.
     */
    private int redirectCount;
    private String userAgent = "portfolio";
    private boolean useCaches;
    private boolean gzipPost;
    /**
     * Insertion-ordered, so headers keep the order they were set in; setting a name already
     * present replaces its value in place, and getHeaders returns this map itself, not a copy.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public MutableHttpRequest(URL url) {
        this.url = url;
    }

    /**
     * A string that java.net.URL cannot parse throws MalformedURLException before any field is
     * set.
     */
    public MutableHttpRequest(String url) throws MalformedURLException {
        this(new URL(url));
    }

    @Override public URL getUrl() { return url; }
    public void setUrl(URL url) { this.url = url; }
    @Override public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    @Override public int getReadTimeout() { return readTimeout; }
    public void setReadTimeout(int millis) { this.readTimeout = millis; }
    @Override public int getConnectTimeout() { return connectTimeout; }
    public void setConnectTimeout(int millis) { this.connectTimeout = millis; }
    @Override public Proxy getProxy() { return proxy; }
    public void setProxy(Proxy proxy) { this.proxy = proxy; }
    @Override public boolean isFollowRedirects() { return followRedirects; }
    public void setFollowRedirects(boolean follow) { this.followRedirects = follow; }
    @Override public int getRedirectCount() { return redirectCount; }
    public void incrementRedirectCount() { redirectCount++; }
    @Override public String getUserAgent() { return userAgent; }
    public void setUserAgent(String userAgent) { this.userAgent = userAgent; }
    @Override public boolean isUseCaches() { return useCaches; }
    public void setUseCaches(boolean useCaches) { this.useCaches = useCaches; }
    @Override public boolean isGzipPost() { return gzipPost; }
    @Override public void setGzipPost(boolean gzip) { this.gzipPost = gzip; }
    @Override public Map<String, String> getHeaders() { return headers; }
    @Override public void setHeader(String k, String v) { headers.put(k, v); }
}
