/*
 * Sends one HTTP request with the given method and optional Content-Type, Authorization and body.
 * The outcome is packed into a Result. The error code always holds the HTTP status or 503. res is
 * true only for status 200, with the UTF-8 body as msg. failed is true only when an exception
 * occurred. Timeouts come from DebugSettings when either debug flag is on. getHttpMethodRequest
 * maps the enum to the method name that doPost takes as text.
 */
package com.ixriRen.restful;

import android.os.Build;
import android.util.Log;

import com.ixriRen.misc.Result;
import com.ixriRen.nfc.misc.ixriRenConvert;
import com.ixriRen.tagReader.DebugSettings.DebugSettings;

import java.io.BufferedInputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class NewRestFullClient {

    public enum REQUEST_METHOD
    {
        GET,
        POST,
        PUT,
        DELETE
    }

    /**
     * Both timeouts are in milliseconds, 15 seconds each.
     */
    private static int CONNECTION_TIMEOUT = 15 * 1000;
    private static int DATARETRIEVAL_TIMEOUT = 15 * 1000;
    private static String REQUEST_METHOD_GET = "GET";
    private static String REQUEST_METHOD_POST = "POST";
    private static String REQUEST_METHOD_PUT = "PUT";
    private static String REQUEST_METHOD_DELETE = "DELETE";
    /**
     * Appended right after the caller's content type, so "application/json;" becomes
     * "application/json; charset=UTF-8".
     */
    private static String CHARSET_SUFFIX = " charset=UTF-8";
    /**
     * Reported as the error code whenever an exception occurs, so local failures such as timeouts
     * reach callers as 503.
     */
    private static int ServiceUnavailable = 503;

    public Result doPost(String uri, String authorization, String requestMethod, String body, String contentType, String accept)
    {
        Result result = new Result();
        HttpURLConnection conn = null;

        try
        {
            URL url = new URL(uri);
            conn = (HttpURLConnection) url.openConnection();

            // Either debug flag replaces both timeouts with DEBUG_TIME.
            if (DebugSettings.debugModeCom || DebugSettings.debugMode) {
                conn.setConnectTimeout(DebugSettings.DEBUG_TIME);
                conn.setReadTimeout(DebugSettings.DEBUG_TIME);
            }else {
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setReadTimeout(DATARETRIEVAL_TIMEOUT);
            }

            // On API levels above HONEYCOMB_MR2, asks for the connection to be closed after the
            // response instead of kept alive.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                conn.setRequestProperty("Connection", "close");
            }

            // Must come before connecting; an unknown method name throws ProtocolException, which
            // lands in the catch below.
            conn.setRequestMethod(requestMethod);

            if(contentType!=null && contentType!=""){
                //add content type to the header
                conn.setRequestProperty("Content-Type", contentType + CHARSET_SUFFIX);
            }

            //check if authorization information match exists and add them to the header, if so
            if (authorization!=null && authorization.trim()!=""){
                //add Header Authorization information
                conn.setRequestProperty("Authorization", authorization);
            }

            // Send parameter
            if (body !=null && body.trim()!=""){
                // Output must be enabled before getOutputStream. The fixed length is taken from
                // getBytes() in the default charset, which is also what PrintWriter uses, so the
                // declared and written byte counts match.
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.getBytes().length);
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(body);
                // Closing the writer flushes the body to the connection.
                out.close();
            }

            // Connect
            conn.connect();

            // Blocks until the response headers arrive. The status is stored before branching, so
            // codes such as 400 or 451 reach the caller.
            int statusCode = conn.getResponseCode();

            result.setErroCode(statusCode);

            // Only exactly 200 counts as success; 201 or 204 fall into the else branch.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                // Read response
                BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                // convertStreamToString closes the stream itself, so the following close is a
                // repeat.
                String responseBody = ixriRenConvert.convertStreamToString(in);
                in.close();
                conn.disconnect();

                if (DebugSettings.debugMode && DebugSettings.debugLogMod) {
                    Log.d("Ixriren HTTP", "Uri call: " + uri);
                    Log.d("Ixriren HTTP", "contentType: " + contentType);
                    Log.d("Ixriren HTTP", "body: " + body);
                }

                result.setFailed(false);
                result.setRes(true);
                result.setMsg(responseBody);
            } else {

                // A non-200 response is not a failure: failed stays false and only res is false.
                result.setFailed(false);
                result.setRes(false);

                if (DebugSettings.debugMode && DebugSettings.debugLogMod) {
                    Log.d("Ixriren HTTP", "Uri call: " + uri);
                    Log.d("Ixriren HTTP", "contentType: " + contentType);
                    Log.d("Ixriren HTTP", "body: " + body);
                    Log.d("Ixriren HTTP", "erro network: " + String.valueOf(statusCode));
                }

                result.setMsg("Problem with received data: " + String.valueOf(statusCode));
            }
        }
        catch (Exception ex)
        {
            // Any exception, from a malformed URL to a read timeout, ends here and overrides the
            // error code with 503.
            result.setFailed(true);
            result.setRes(false);
            result.setErroCode(ServiceUnavailable);
            result.setMsg("Http Connection : " + ex.getLocalizedMessage());

            if (DebugSettings.debugMode && DebugSettings.debugLogMod) {
                Log.d("Ixriren HTTP", "Uri call: " + uri);
                Log.d("Ixriren HTTP", "contentType: " + contentType);
                Log.d("Ixriren HTTP", "body: " + body);
                Log.d("Ixriren HTTP", "erro msg: " + ex.getMessage());
            }
        }
        finally
        {
            // Runs on every path; after a 200 the connection was already disconnected above.
            disconnect(conn);
        }

        return result;
    }

    void disconnect(HttpURLConnection connection){
        if (connection!=null) connection.disconnect();
    }

    /**
     * null or any unmatched value maps to "GET".
     */
    public static String getHttpMethodRequest(REQUEST_METHOD method)
    {
        if (method==REQUEST_METHOD.GET)
            return REQUEST_METHOD_GET;
        else if (method==REQUEST_METHOD.POST)
            return REQUEST_METHOD_POST;
        else if (method==REQUEST_METHOD.PUT)
            return REQUEST_METHOD_PUT;
        else if (method==REQUEST_METHOD.DELETE)
            return REQUEST_METHOD_DELETE;
        else
            return REQUEST_METHOD_GET;


    }
}
