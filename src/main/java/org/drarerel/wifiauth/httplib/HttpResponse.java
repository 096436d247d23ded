package org.drarerel.wifiauth.httplib;

/**
 * Status code and body of one request made by HttpConnector; the body is null unless the status
 * is 200.
 */
public class HttpResponse {

    private final int statusCode;

    private final String body;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() { return statusCode; }

    public String getBody() { return body; }
}
