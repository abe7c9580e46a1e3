// Stand-in for xUtils 2's com.lidroid.xutils.http.client.HttpRequest (library not served by any
// registry): holds the HttpMethod enum callers pass to HttpUtils.send, and builds the Apache request.
package com.lidroid.xutils.http.client;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;

public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST, PUT, DELETE;

        /** A new Apache request of this method for url. */
        public HttpRequestBase newRequest(String url) {
            switch (this) {
                case POST:
                    return new HttpPost(url);
                case PUT:
                    return new HttpPut(url);
                case DELETE:
                    return new HttpDelete(url);
                default:
                    return new HttpGet(url);
            }
        }
    }
}
