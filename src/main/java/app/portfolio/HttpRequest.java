package app.portfolio;

import java.net.Proxy;
import java.net.URL;
import java.util.Map;

/**
 * The settings of a request executed by the HttpClient.
 */
public interface HttpRequest 
{
    public URL getUrl();
    public String getMethod();
    public int getReadTimeout();
    public int getConnectTimeout();
    public Proxy getProxy();
    public boolean isFollowRedirects();
    /**
     * Redirects already followed for this request. HttpClient stops following once this reaches 3.
     */
    public int getRedirectCount();
    public String getUserAgent();
    public boolean isUseCaches();
    
    /**
     * If true, the post/put data sent with the request should be gzipped.
     */
    public boolean isGzipPost();
    
    /**
     * Indicate if the data should be gzipped.
     */
    public void setGzipPost(boolean gzip);
    
    public Map<String, String> getHeaders();
    public void setHeader(String k, String v);
}
