/*
 * Performs one HTTP request in an AsyncTaskLoader and delivers the response body as a String.
 * onStartLoading starts loadInBackground, which builds the URL with getUrlAddress, connects, sends
 * POST parameters with sendParameter and reads the body with readResponse. deliverResult caches
 * the body, so a restarted loader hands it back without a new request. After delivery, hasError
 * and getErrorMessage tell the caller whether the string is an error text.
 */
package com.solmerix;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class WebApiTaskLoader extends AsyncTaskLoader<String> {

    private String address;
    private String requestMethod;
    /**
     * The last delivered body. While it is non-null, onStartLoading delivers it again instead of
     * loading.
     */
    private String result;
    private Map<String, String> parameters;
    private boolean started;
    /**
     * Only the constructor clears it. Once loadInBackground sets it on the background thread, the
     * error stays for this loader.
     */
    private String errorMessage;

    public WebApiTaskLoader(Context context, String targetUrl, String method, Map<String, String> args) {
        super(context);
        address = targetUrl;
        requestMethod = method;
        parameters = args;
        errorMessage = null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean hasError() {
        return errorMessage != null;
    }

    @Override
    protected void onStartLoading() {
        if (null != result) {
            deliverResult(result);
        } else if (!started || takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    protected void onForceLoad() {
        super.onForceLoad();
        // a load is running: starting again does not ask a second time
        started = true;
    }

    @Override
    public void deliverResult(String data) {
        result = data;
        super.deliverResult(data);
    }

    @Override
    public String loadInBackground() {
        String response = "";
        HttpURLConnection con = null;
        try {
            URL url = new URL(getUrlAddress());
            con = (HttpURLConnection) url.openConnection();
            // Any method string is passed on. Only "GET" and "POST" change how the parameters are
            // sent.
            con.setRequestMethod(requestMethod);
            // Redirects are not followed, so a 3xx answer reaches readResponse as a non-200 status
            // and becomes an error.
            con.setInstanceFollowRedirects(false);
            con.setDoInput(true);

            if (parameters != null) {
                if ("POST".equals(requestMethod)) {
                    // setDoOutput has to come before connect, and the body is written after
                    // connect.
                    con.setDoOutput(true);
                }
            }
            con.connect();
            if (parameters != null) {
                if ("POST".equals(requestMethod)) {
                    sendParameter(con);
                }
            }
            response = readResponse(con);
        } catch (IOException e) {
            // The exception message becomes both the delivered string and errorMessage, so
            // hasError reports the failure.
            errorMessage = e.getMessage();
            response = e.getMessage();
            e.printStackTrace();
            Log.e(getContext().getResources().getString(R.string.log_title_webapi),getContext().getResources().getString(R.string.log_message_webapi), e);
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return response;
    }

    private String getUrlAddress() throws IOException {
        String url = address;
        String sign = "?";
        if (parameters != null) {
            if ("GET".equals(requestMethod)) {
                for (Map.Entry<String, String> e : parameters.entrySet()) {
                    url += sign+e.getKey()+"="+URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8");
                    sign = "&";
                }
            }
        }
        return url;
    }

    private void sendParameter(HttpURLConnection con) throws IOException {
        // Example: name=Tom and an empty note give the body name=Tom&note=.
        String params = "";
        String sep = "";
        for (Map.Entry<String, String> e : parameters.entrySet()) {
            // Null or empty values are sent as "key="; the others URL-encoded, as the form type asks.
            params += sep+e.getKey()+"="+(TextUtils.isEmpty(e.getValue())?"":URLEncoder.encode(e.getValue(), "UTF-8"));
            sep = "&";
        }
        OutputStream os = null;
        try {
            os = con.getOutputStream();
            os.write(params.getBytes(StandardCharsets.UTF_8));
            os.flush();
        } catch (IOException e) {
            // The exception is rethrown, and finally still closes the stream.
            throw e;
        } finally {
            if (os != null) {
                os.close();
            }
        }
    }

    private String readResponse(HttpURLConnection con) throws IOException {
        InputStream is = null;
        String result = "";
        // Any status other than 200, including other 2xx codes, is read from the error stream and
        // stored as errorMessage; an answer without a body has no error stream and gives "".
        int status = con.getResponseCode();

        if (status != HttpURLConnection.HTTP_OK) {
            is = con.getErrorStream();
        } else {
            is = con.getInputStream();
        }
        if (is != null) {
            result = readStream(is);
            is.close();
        }
        if (status != HttpURLConnection.HTTP_OK) {
            errorMessage = result;
            // The request URL, rebuilt by getUrlAddress with its GET parameters, is used as the
            // log tag.
            Log.w(getUrlAddress(), result);
        }
        return result;
    }

    private String readStream(InputStream is) throws IOException {
        StringBuffer sb = new StringBuffer();
        InputStreamReader isr = null;
        BufferedReader br = null;
        String inString;
        isr = new InputStreamReader(is, StandardCharsets.UTF_8);
        br = new BufferedReader(isr);
        // readLine drops the line ends, so the lines are joined without separators. For example,
        // "a\nb" becomes "ab".
        while ((inString = br.readLine()) != null) {
            sb.append(inString);
        }
        br.close();
        isr.close();
        return sb.toString();
    }
}
