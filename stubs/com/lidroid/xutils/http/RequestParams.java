// Stand-in for xUtils 2's com.lidroid.xutils.http.RequestParams (library not served by any
// registry): the headers and body of one request. The body is, in this order of preference, the
// entity given to setBodyEntity, a multipart form when files were added, or a UTF-8 url-encoded form.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
    private final List<FilePart> fileParams = new ArrayList<FilePart>();
    private HttpEntity bodyEntity;

    /** Sets a header, replacing an earlier value of the same name. */
    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addBodyParameter(NameValuePair nameValuePair) {
        bodyParams.add(nameValuePair);
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    /** Adds a file part; the request body becomes multipart/form-data. */
    public void addBodyParameter(String name, File file, String mimeType) {
        fileParams.add(new FilePart(name, file, mimeType));
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** The body to send, or null when nothing was set or added. */
    public HttpEntity getEntity() throws UnsupportedEncodingException {
        if (bodyEntity != null) {
            return bodyEntity;
        }
        if (!fileParams.isEmpty()) {
            Charset utf8 = Charset.forName("UTF-8");
            MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                    .setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(utf8);
            for (NameValuePair pair : bodyParams) {
                builder.addTextBody(pair.getName(), pair.getValue() == null ? "" : pair.getValue(),
                        ContentType.create("text/plain", utf8));
            }
            for (FilePart part : fileParams) {
                ContentType type = part.mimeType == null || part.mimeType.isEmpty()
                        ? ContentType.APPLICATION_OCTET_STREAM : ContentType.create(part.mimeType);
                builder.addBinaryBody(part.name, part.file, type, part.file.getName());
            }
            return builder.build();
        }
        if (!bodyParams.isEmpty()) {
            return new UrlEncodedFormEntity(bodyParams, "UTF-8");
        }
        return null;
    }

    private static final class FilePart {
        final String name;
        final File file;
        final String mimeType;

        FilePart(String name, File file, String mimeType) {
            this.name = name;
            this.file = file;
            this.mimeType = mimeType;
        }
    }
}
