/*
 * Sends a POST with fixed 15-second timeouts and optional Content-Type, Accept and Authorization
 * headers and body. It returns a Result whose res is true only for status 200, with the UTF-8
 * response body as msg. A non-200 status puts the code only in the message. An exception sets
 * failed and a message prefixed "Http Connection POST:". It takes no request method and no debug
 * timeouts, unlike NewRestFullClient.
 */
package com.ixriRen.restful;

import com.ixriRen.misc.Result;
import com.ixriRen.nfc.misc.ixriRenConvert;

import java.io.BufferedInputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class RESTfulClient {

    private static int CONNECTION_TIMEOUT = 15 * 1000;
    private static int DATARETRIEVAL_TIMEOUT = 15 * 1000;
    private static String REQUEST_METHOD_GET = "GET";
    private static String REQUEST_METHOD_POST = "POST";
    private static String REQUEST_METHOD_PUT = "PUT";
    private static String REQUEST_METHOD_DELETE = "DELETE";

    public Result doPost(String uri, String authorization, String body, String contentType, String accept)
    {
        Result result = new Result();

        try
        {
            URL url = new URL(uri);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setReadTimeout(DATARETRIEVAL_TIMEOUT);

            // The method is always POST; no other method can be chosen here.
            conn.setRequestMethod(REQUEST_METHOD_POST);

            //add content type to the header
            if(contentType!=null && contentType!=""){
                //add content type to the header
                conn.setRequestProperty( "Content-Type", contentType );
            }


            //add accept information to the header
            if(accept !=null && accept!=""){
                conn.setRequestProperty("Accept", accept);
            }

            //check if authorization information match exists and add them to the header, if so
            if (authorization!=null && authorization.trim()!=""){
                //add Header Authorization information
                conn.setRequestProperty("Authorization", authorization);
            }

            // Send parameter
            if (body !=null && body.trim()!=""){
                // Byte length in the default charset, matching what PrintWriter writes, so the
                // fixed-length stream receives exactly the declared count.
                conn.setFixedLengthStreamingMode(body.getBytes().length);
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(body);
                out.close();
            }

            // Connect
            conn.connect();

            // Blocks until the response headers arrive.
            int statusCode = conn.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                // Read response
                BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                // convertStreamToString closes the stream once it has read it.
                String responseBody = ixriRenConvert.convertStreamToString(in);

                result.setFailed(false);
                result.setRes(true);
                result.setMsg(responseBody);
            } else {

                // A non-200 status is not a failure; failed stays false and res is false.
                result.setFailed(false);
                result.setRes(false);
                result.setMsg("Problem with received data: " + String.valueOf(statusCode));
            }
        }
        catch (Exception ex)
        {
            result.setFailed(true);
            result.setRes(false);
            result.setMsg("Http Connection POST: " + ex.getLocalizedMessage());
        }

        return result;
    }
}
