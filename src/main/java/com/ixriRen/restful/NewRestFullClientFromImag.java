/*
 * Sends one HTTP request the same way as NewRestFullClient, but decodes a 200 response body as a
 * Bitmap stored in the Result image. The content type is sent as given, without a charset suffix.
 * No error code is set on the Result, so the status appears only in the message text. The response
 * stream and connection are closed in finally on every path.
 */
package com.ixriRen.restful;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.ixriRen.misc.Result;
import com.ixriRen.tagReader.DebugSettings.DebugSettings;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class NewRestFullClientFromImag {

    public enum REQUEST_METHOD
    {
        GET,
        POST,
        PUT,
        DELETE
    }

    private static int CONNECTION_TIMEOUT = 15 * 1000;
    private static int DATARETRIEVAL_TIMEOUT = 15 * 1000;
    private static String REQUEST_METHOD_GET = "GET";
    private static String REQUEST_METHOD_POST = "POST";
    private static String REQUEST_METHOD_PUT = "PUT";
    private static String REQUEST_METHOD_DELETE = "DELETE";

    public Result doPost(String uri, String authorization, String requestMethod, String body, String contentType, String accept)
    {
        Result result = new Result();
        HttpURLConnection conn = null;
        // Declared outside the try so the finally block can close it even when decoding throws.
        InputStream in = null;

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
            // response.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                conn.setRequestProperty("Connection", "close");
            }

            conn.setRequestMethod(requestMethod);

            //add content type to the header
            if(contentType!=null && contentType!=""){
                //add content type to the header
                conn.setRequestProperty("Content-Type", contentType);
            }

            //check if authorization information match exists and add them to the header, if so
            if (authorization!=null && authorization.trim()!=""){
                //add Header Authorization information
                conn.setRequestProperty("Authorization", authorization);
            }

            // Send parameter
            if (body !=null && body.trim()!=""){
                conn.setDoOutput(true);
                // Length counted in the default charset, the same one PrintWriter encodes with, so
                // declared and written byte counts agree.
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
                in = conn.getInputStream();

                // BitmapFactory returns null for data it cannot decode, and the result is still
                // marked successful with a null image.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();

                result.setFailed(false);
                result.setRes(true);
                result.setImag(bitmap);

                conn.disconnect();
            } else {

                // The status code goes only into the message; the Result error code is left unset.
                result.setFailed(false);
                result.setRes(false);
                result.setMsg("Problem with received data: " + String.valueOf(statusCode));
            }
        }
        catch (Exception ex)
        {
            // Unlike NewRestFullClient, no error code is set here.
            result.setFailed(true);
            result.setRes(false);
            result.setMsg("Http Connection : " + ex.getLocalizedMessage());
        }
        finally
        {
            // The stream is closed before the connection; after a 200 both were already closed, so
            // these calls repeat the close.
            disconnectStream(in);
            disconnect(conn);
        }

        return result;
    }

    /**
     * Close errors are printed and swallowed so the connection still gets disconnected afterwards.
     */
    void disconnectStream(InputStream inputStream){
        if (inputStream!=null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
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
