package app.portfolio;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Http execution strategy built on HttpURLConnection.
 */
public class HttpClient 
{
    private static final Logger log = LoggerFactory.getLogger(HttpClient.class);

    /**
     * This is a get/fetch. The result is passed to the response handler as a raw stream.
     * 
     * @see java.net.URL#openConnection()
     * @see java.net.HttpURLConnection
     */
    public static <E> E execute(HttpRequest req, ResponseHandler<E> handler) throws HttpException {
        // Options and method must be set before readResponse connects. HttpURLConnection rejects
        // these changes once connected.
        HttpURLConnection connection = openConnection(req);
        
        applyRequestOptions(connection, req);
        setMethod(connection, req.getMethod());
        
        // A null form means no body, so a redirect is re-sent without one.
        return HttpClient.readResponse(connection, req, null, handler);
    }
    
    /**
     * This is a post method.
     * 
     * @param postData data to be sent in the post request. These will be
     *                 encoded as form data before being written to the server.
     */
    public static <E> E post(HttpRequest req, 
                               Map<String, String> postData, 
                               ResponseHandler<E> handler) 
        throws HttpException 
    {
        HttpURLConnection connection = openConnection(req);
        
        applyRequestOptions(connection, req);
        // The method is forced to POST here, whatever req.getMethod() returns.
        setMethod(connection, "POST");
        
        connection.setDoInput(true);
        connection.setDoOutput(true);
        
        // push the encoded post form data to the connection.
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("charset", "utf-8");
        
        // merely attempt to set the accepted encoding to gzip.
        // when returning the streams, we manually open them.
        connection.setRequestProperty("Accept-Encoding", "gzip");
        
        // encodeForm can clear the gzip flag when compression fails, so the flag is checked only
        // after encoding.
        byte[] postBytes = encodeForm(req, postData);
        
        // this will have to be manually gzipped.
        if (req.isGzipPost()) {
            // still a form-ish thing.
            connection.setRequestProperty("Content-Type", "gzip/x-www-form-urlencoded");
        }
        
        // This is the byte length of the body actually sent, after any gzip. For example,
        // "a=1&b=2" gives 7.
        connection.setRequestProperty("Content-Length", "" + Integer.toString(postBytes.length));
        
        // initialize the data streams.
        try {
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            
            // write and flush.
            out.write(postBytes);
            out.flush();
            out.close();
        } catch(IOException ioe) {
            connection.disconnect();
            throw new HttpException("Problem writing POST data.", ioe);
        }
        
        // read the response.
        return HttpClient.readResponse(connection, req, postData, handler);
    }
    
    private static HttpURLConnection openConnection(HttpRequest req) throws HttpException {
        // open up the connection to the params
        URL url = req.getUrl();
        
        try {
            return (HttpURLConnection) url.openConnection(proxyFor(req));
        } catch(IOException ioe) {
            throw new HttpException("Can't open connection for URL: " + url.toString(), ioe);
        }
    }
    
    private static Proxy proxyFor(HttpRequest req) {
        // With no proxy on the request, the connection goes direct.
        if (req.getProxy() == null) {
            return Proxy.NO_PROXY;
        }
        
        // Don't make localhost hits against a proxy.
        if (req.getUrl().getHost().equals("localhost")) {
            return Proxy.NO_PROXY;
        }
        
        return req.getProxy();
    }
    
    private static void applyRequestOptions(HttpURLConnection connection, HttpRequest req) {
        connection.setUseCaches(req.isUseCaches());

        connection.setInstanceFollowRedirects(req.isFollowRedirects());

        // Timeouts are in milliseconds. Zero means wait without limit.
        connection.setReadTimeout(req.getReadTimeout());
        
        connection.setConnectTimeout(req.getConnectTimeout());

        String agent = req.getUserAgent();
        if (agent != null) {
            connection.setRequestProperty("User-Agent", agent);
        }
        
        // add headers.
        if (req.getHeaders() != null) {
            // Custom headers are applied last here. The properties post sets afterwards still
            // override headers with the same name.
            for(String key: req.getHeaders().keySet()) {
                connection.setRequestProperty(key, req.getHeaders().get(key));
            }
        }
    }
    
    private static void setMethod(HttpURLConnection connection, String method) throws HttpException {
        try {
            connection.setRequestMethod(method);
        } catch(ProtocolException pe) {
            throw new HttpException("Can't set request method to: " + method, pe);
        }
    }

    /**
     * Keys are written as they are and only values go through FormEncoder. The trailing "&" is
     * removed, so two entries give k1=v1&k2=v2 in the map's iteration order. An empty form gives
     * an empty body.
     */
    private static byte[] encodeForm(HttpRequest req, Map<String, String> form) {
        StringBuilder postData = new StringBuilder();
        
        String key;
        for(Iterator<String> iterator = form.keySet().iterator(); iterator.hasNext(); ) {
            key = iterator.next();
            
            postData.append(key);
            postData.append("=");
            postData.append(FormEncoder.encode(form.get(key)));
            postData.append("&");
        }
        
        // delete my last &
        if (postData.length() > 0) {
            postData.deleteCharAt(postData.length() - 1);
        }
        String encodedData = postData.toString();
        
        byte[] postBytes = null;
        // if we want gzipped data, run it through a gzipped filterstream
        if (req.isGzipPost()) {
            try {
                postBytes = FormEncoder.gzip(encodedData);
            } catch(IOException ioe) {
                log.warn("Could not gzip post data as requested. Using un-gzipped data.", ioe);
                // Clearing the flag keeps the Content-Type plain, and a redirect re-post won't try
                // gzip again.
                req.setGzipPost(false);
                postBytes = encodedData.getBytes(Charset.forName("UTF-8"));
            }
        } else {
            postBytes = encodedData.getBytes(Charset.forName("UTF-8"));
        }
                
        return postBytes;
    }
    
    /**
     * Connect, follow a redirect if allowed and pass the response to the handler.
     */
    private static <E> E readResponse(HttpURLConnection connection, 
                                      HttpRequest req, 
                                      Map<String, String> form,
                                      ResponseHandler<E> handler) 
        throws HttpException 
    {
        InputStream inputStream = null;
        String location;

        try {
            // issues a connect if not currently connected.
            connection.connect();
            // getResponseCode connects if needed and reads the status line.
            int code = connection.getResponseCode();

            // issue a redirect, if any was specified.
            if (code == HttpURLConnection.HTTP_MOVED_TEMP || 
                code == HttpURLConnection.HTTP_MOVED_PERM || 
                code == HttpURLConnection.HTTP_SEE_OTHER) {
                location = connection.getHeaderField("Location");

                // we're gonna limit our redirects to 3, so we don't accidentally get out of hand.
                if (req.isFollowRedirects() && req.getRedirectCount() < 3) {
                    return HttpClient.followRedirect(code, location, req, form, handler);
                } else {
                    log.warn("Too many redirects. Giving up on redirect ({}) to Location={}", code, location);
                }
            }
            try {
                // getInputStream throws for error statuses, and the error stream is used instead.
                // That stream can be null, so the handler must accept null.
                inputStream = connection.getInputStream();

                // check if the content we are reading was sent gzipped.
                if ("gzip".equals(connection.getHeaderField("Content-Encoding"))) {
                    // unzip this content.
                    inputStream = new GZIPInputStream(inputStream);
                }
            } catch(IOException ioe) {
                // read the error stream instead.
                inputStream = connection.getErrorStream();
            }

            // The stream is closed in finally after the handler returns, so the handler must
            // finish reading it first.
            return handler.handleResponse(code, inputStream);
        } catch(IOException ioe) {
            throw new HttpException("Exception executing http request to: " + req.getUrl().toString(), ioe);
        } finally {
            // discard the result of close, whatever it is.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch(IOException e) {
                    // silently discard this -
                }
            }
            
            // closing up the connection
            connection.disconnect();
        }
    }

    /**
     * req must be a MutableHttpRequest. The Location must be an absolute URL; otherwise
     * MalformedURLException reaches readResponse as an HttpException.
     */
    private static  <E> E followRedirect(int code, String location, HttpRequest req, Map<String, String> form, ResponseHandler<E> handler)
        throws MalformedURLException, HttpException
    {
        log.warn("Redirecting ({}) to Location={} (from: {})", code, location, req.getUrl().toString());

        // count this redirect.
        ((MutableHttpRequest) req).incrementRedirectCount();

        // change the url that is the source for the request.
        ((MutableHttpRequest) req).setUrl(new URL(location));

        // The new request uses the method stored on req, and a POST re-sends the same form to the
        // new URL; one executed without a form is re-sent without a body.
        if ("POST".equals(req.getMethod()) && form != null) {
            return post(req, form, handler);
        } else {
            return execute(req, handler);
        }
    }
}
