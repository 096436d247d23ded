/*
 * Sends one HTTP request with OkHttp and returns its status code and, for 200 only, its body text.
 * A caller sets the URL, method, optional API key and JSON body through the setters, then calls
 * execute, which builds a new client with the given timeout, sends a POST, PUT or GET request,
 * logs request and response details through the injected logger and closes the stream. abort
 * cancels calls on the client built by the latest execute.
 */
package org.drarerel.wifiauth.httplib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class HttpConnector {

    /**
     * Content type of the POST and PUT bodies.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Rebuilt on every execute; abort acts on whichever client was built last.
     */
    private OkHttpClient iOkHttpClient;

    private String postData;

    private String url;

    private String method;

    /**
     * Null means no x-api-key header is sent.
     */
    private String apiKey = null;

    private IApiLogInterFace logger;

    public HttpConnector(IApiLogInterFace logger){this.logger = logger;};

    private String getPostData() { return postData; }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    private String getAuthUrl() { return url; }

    public void setAuthUrl(String url) {
        this.url = url;
    }

    private String getMethod() { return method; }

    public void setMethod(String method) {
        this.method = method;
    }

    private String getApiKey() { return apiKey; }

    public void setApiKey(String apiKey){this.apiKey =apiKey;}

    /**
     * The timeout is in milliseconds and applies to both connecting and reading; it is unboxed, so
     * it must not be null.
     */
    public HttpResponse execute(Long timeout) {
        Response response = null;
        BufferedReader bufferedReader = null;
        Request wRequest;
        // Stays as the result if an exception skips the assignments below, so a failed or
        // cancelled request reports 408 with a null body.
        HttpResponse wResponse = new HttpResponse(408,null);
        iOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .build();
        logger.info("RequestInformation >>>");
        try {
            // The method must be set before execute. The comparison is case-sensitive, and any
            // value other than POST or PUT, lowercase names included, is sent as GET.
            if(getMethod().equals("POST")) {
                RequestBody requestBody = RequestBody.create(JSON, getPostData());
                // POST sends no x-api-key header even when a key is set.
                wRequest = new Request.Builder()
                        .url(getAuthUrl())
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .post(requestBody)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Accept","application/json")
                        .build();
                logger.info("Accept:" + wRequest.headers("Accept"));
                logger.info("Request-Content-Type:" + wRequest.headers("Content-Type"));
                logger.info("RequestParams:" + getPostData());
            } else if(getMethod().equals("PUT")){
                RequestBody requestBody = RequestBody.create(JSON, getPostData());
                Request.Builder putBuilder = new Request.Builder()
                        .url(getAuthUrl())
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .put(requestBody);
                // as for GET, the key goes only when one is set
                if (getApiKey() != null) {
                    putBuilder.addHeader("x-api-key", getApiKey());
                }
                wRequest = putBuilder.build();
            } else {
                if (getApiKey() != null) {
                    wRequest = new Request.Builder()
                            .url(getAuthUrl())
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .addHeader("x-api-key", getApiKey())
                            .build();
                }else{
                    wRequest = new Request.Builder()
                            .url(getAuthUrl())
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .build();
                }
            }
            Call httpCall = iOkHttpClient.newCall(wRequest);

            //実行
            response = httpCall.execute();

            logger.info("URL:" + wRequest.url() );
            logger.info("Method:" + wRequest.method() );
            int httpStatusCode = response.code();
            logger.info("ResponseInformation <<<");
            logger.info("HTTPStatusCode:" + String.valueOf(httpStatusCode));
            logger.info("ResponseMessage:" + response.message());
            logger.info("Response-Content-Type:" + wRequest.headers("Content-Type"));
            // Only 200 reads the body; any other code, even another 2xx, returns a null body.
            if (httpStatusCode == 200){
                bufferedReader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                StringBuilder responseBody = new StringBuilder();
                String responseLine;
                // readLine drops line endings, so each line is rejoined with a newline and the
                // trim below removes the last one.
                while((responseLine = bufferedReader.readLine()) != null) {
                    responseBody.append(responseLine);
                    responseBody.append("\n");
                }
                wResponse = new HttpResponse(httpStatusCode, responseBody.toString().trim()) ;
                logger.info("Response-Body:" + responseBody.toString().trim());
            }else{
                wResponse = new HttpResponse(httpStatusCode,null);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, closing the reader first and then the response
            // body.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(response != null){
                try {
                    response.body().close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return wResponse;
    }

    public void abort() {
        // Throws if execute has never been called, because no client exists yet.
        if (iOkHttpClient == null) {
            throw new IllegalStateException("not connection");
        }
        for (Call ongoingCall : iOkHttpClient.dispatcher().queuedCalls()) {
            ongoingCall.cancel();
        }
        // Calls that block in execute also count as running, so cancelling them ends a pending
        // execute, which then returns the 408 placeholder.
        for (Call runningCall : iOkHttpClient.dispatcher().runningCalls()) {
            runningCall.cancel();
        }
    }
}
