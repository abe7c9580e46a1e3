/*
 * Formats an Apache HttpRequest or HttpResponse as loggable text: a prefix, then the request line
 * or the url plus status line, one "name: value" line per header, then the body, with a null body
 * written as nothing.
 */
package com.bratezo.yilingdoctor.framework.net;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;

/**
 * HTTP日志: request and response as readable text.
 */
public final class HTTPUtil {

    private HTTPUtil() {
    }

    public static String getRequestInfo(HttpRequest request, String body) {
        StringBuilder sb = new StringBuilder("request: ");
        sb.append(request.getRequestLine()).append('\n');
        appendHeaders(sb, request.getAllHeaders());
        sb.append(body == null ? "" : body);
        return sb.toString();
    }

    /**
     * The url is passed in because an HttpResponse does not carry the address it came from.
     */
    public static String getResponseInfo(HttpResponse response, String url, String body) {
        StringBuilder sb = new StringBuilder("response: ");
        sb.append(url).append(' ').append(response.getStatusLine()).append('\n');
        appendHeaders(sb, response.getAllHeaders());
        sb.append(body == null ? "" : body);
        return sb.toString();
    }

    private static void appendHeaders(StringBuilder sb, Header[] headers) {
        for (Header header : headers) {
            sb.append(header.getName()).append(": ").append(header.getValue()).append('\n');
        }
    }
}
