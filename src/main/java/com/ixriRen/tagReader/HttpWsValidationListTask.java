package com.ixriRen.tagReader;

import android.os.AsyncTask;
import android.util.Log;

import com.ixriRen.misc.Result;
import com.ixriRen.restful.RESTfulClient;

/**
 * Fetches the newline-separated list of validation servers. The execute() params are ignored, and
 * all request data comes from the constructor.
 */
public class HttpWsValidationListTask extends AsyncTask<String, Void, Integer> {

    private final static String TAG = "HttpWsValidationListTask";

    private HttpManager httpManager;

    private String receivedInfo;
    private String url;
    private String base64EncodedCredentials;
    private String formParams;
    private String contentType;
    private String accept;

    /**
     * construtor
     *
     * @param _httpManager gerenciador que comanda o HttpAsychTask
     * @param url          URL
     */
    public HttpWsValidationListTask(final HttpManager _httpManager, String url, String base64EncodedCredentials, String formParams, String contentType, String accept) {
        this.httpManager = _httpManager;
        this.url = url;
        this.base64EncodedCredentials = base64EncodedCredentials;
        this.formParams = formParams;
        this.contentType = contentType;
        this.accept = accept;
    }

    @Override
    /**
     * executado em background (fora da thread do UI) para fazer a chamada a API REST
     *
     * @param params array de Strings contendo os parametros para a chamada a API REST
     */
    protected Integer doInBackground(String... params) {
        Result result;

        try {
            UIHelper.runOnUiThread(() -> httpManager.getMainActivity().setProgressBarVisible(true));
            result = new RESTfulClient().doPost(url, base64EncodedCredentials, formParams, contentType, accept);
        } finally {
            UIHelper.runOnUiThread(() -> httpManager.getMainActivity().setProgressBarVisible(false));
        }
        // The message is stored either way, but only a result of 1 passes it on.
        if (result.isFailed() || !result.isRes()) {
            receivedInfo = result.getMsg();
            return 0;
        } else {
            receivedInfo = result.getMsg();
            return 1;
        }
    }

    @Override
    /**
     * executado depois da chamada ao WS
     * se o resultado do WS for 1 (sucesso), trata a String resultante do WS
     * se o resultado do WS for 0 (fracasso), mantem os textos sem alteracao
     *
     * @param result inteiro contendo o resultado da chamada ao WS
     */
    protected void onPostExecute(Integer result) {
        // On failure, or on a null message, the server list is left untouched and nothing is
        // retried. An exception from setListOfValidationURLs is only logged.
        super.onPostExecute(result);
        if (result == 1 && receivedInfo != null) {
            try {
                httpManager.setListOfValidationURLs(receivedInfo);
            } catch (Exception e) {
                Log.e("On Post Execute Fail!", Log.getStackTraceString(e));
            }
        }


    }

}
