package com.ixriRen.tagReader;

import android.content.Context;
import android.os.AsyncTask;

import com.ixriRen.misc.Result;
import com.ixriRen.restful.RESTfulClient;

import javax.inject.Inject;

/**
 * Classe para realizar uma chamada ao WS de validacao
 *
 */
public class HttpAsyncTask extends AsyncTask<String, Void, Integer> {

    private final static String TAG = "HttpAsyncTask";

    private HttpManager httpManager;

    private final Context context;
    /// variables from thread
    // pointed here to don't be affected by UIThread handle
    private String receivedInfoFromWS;

    /**
     * construtor
     *
     * @param httpManager gerenciador que comanda o HttpAsychTask
     */
    @Inject
    public HttpAsyncTask(HttpManager httpManager, Context cont) {
        this.httpManager = httpManager;
        context = cont;
        receivedInfoFromWS = "";
    }

    /**
     * params must be, in order, the POST URL, the Authorization header value and the form body.
     * The finally block hides the progress bar even when doPost throws.
     */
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
            result = new RESTfulClient().doPost(params[0], params[1], params[2], "application/x-www-form-urlencoded", "application/json");
        } finally {
            UIHelper.runOnUiThread(() -> httpManager.getMainActivity().setProgressBarVisible(false));
        }
        // The message is kept on failure as well, but onPostExecute only parses it when the result
        // is 1.
        receivedInfoFromWS = result.getMsg();
        // Returns 1 only when the call did not fail and the service answered positively.
        if (result.isFailed() || !result.isRes()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    /**
     * executado depois da chamada ao WS
     * se o resultado do WS for 1 (sucesso), trata a String resultante do WS
     * se o resultado do WS for 0 (fracasso), tenta o proximo WS de validacao da lista
     *
     * @param result inteiro contendo o resultado da chamada ao WS
     */
    protected void onPostExecute(Integer result) {
        // Runs on the UI thread. Result 1 parses the answer, and a JSON error shows a toast.
        // Result 0 tries the next server in the list, which works because getValidationFromAPI
        // already advanced the index.
        super.onPostExecute(result);
        if (result == 1) {
            if (receivedInfoFromWS != null) {
                try {
                    httpManager.updateAppWithResultOfAPI(receivedInfoFromWS, context);
                } catch (Exception e) {
                    UIHelper.runOnUiThread(() -> httpManager.getMainActivity().showToast(httpManager.getMainActivity().getString(R.string.parse_json_fail)));
                }
            }
        } else {
            httpManager.getValidationFromAPI();
        }
        UIHelper.runOnUiThread(() -> httpManager.getMainActivity().setProgressBarVisible(false));
    }

}
