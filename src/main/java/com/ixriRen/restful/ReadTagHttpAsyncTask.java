/*
 * Runs one JSON request off the main thread through NewRestFullClient and keeps the Result in
 * resultOfCall. onPostExecute then routes it to HttpManager's main activity. A 200 body is passed
 * to updateAppWithResultOfAPI. Status 400 and 451 show a not-found failure, and 401 and 503 a
 * no-network failure. An exception while applying the body, or a missing message, resets the
 * genuine state to null. The progress bar is hidden at the end on every path.
 */
package com.ixriRen.restful;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixriRen.misc.Result;
import com.ixriRen.tagReader.HttpManager;
import com.ixriRen.tagReader.R;
import com.ixriRen.tagReader.UIHelper;

import javax.inject.Inject;

public class ReadTagHttpAsyncTask extends AsyncTask<String, Void, Integer> {

    private static final String TAG = "HttpAsyncTask";
    private HttpManager httpManager;
    private final Context context;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs the latter only after
     * the former returns.
     */
    private Result resultOfCall;
    private static int BadRequestCode = 400;
    private static int UnauthorizedRequestCode = 401;
    private static int UnavailableForLegalReasons = 451;
    private static int ServiceUnavailable = 503;


    @Inject
    public ReadTagHttpAsyncTask(HttpManager httpManager, Context context) {
        this.httpManager = httpManager;
        this.context = context;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // params must hold at least four entries in this order: URL, Authorization value, method
        // name, body; fewer throw ArrayIndexOutOfBoundsException.
        String url = params[0];
        String authorization = params[1];
        String requestMethod = params[2];
        String body = params[3];

        NewRestFullClient restFullClient = new NewRestFullClient();

        // With the client's charset suffix, the header sent is "application/json; charset=UTF-8".
        Result result = restFullClient.doPost(url, authorization, requestMethod, body, "application/json;", "application/json");

        this.resultOfCall = result;

        // 1 only when no exception occurred and the status was 200; every other case returns 0.
        if (!result.isFailed() && result.isRes())
            return 1;
        else
            return 0;

    }

    @Override
    protected void onPostExecute(Integer success) {
        super.onPostExecute(success);

        if (success.intValue() == 1) {

            if (resultOfCall!=null && resultOfCall.getMsg()!=null)
            {
                try
                {
                    // An exception from applying the response is logged, and the genuine state is
                    // reset to null on the UI thread.
                    this.httpManager.updateAppWithResultOfAPI(resultOfCall.getMsg(), context);

                } catch (Exception e)
                {
                    Log.e("Erro Post", String.valueOf(e.getMessage()));

                    UIHelper.runOnUiThread(() -> {
                        this.httpManager.getMainActivity().mFragmentAuthenticity.updateGenuineState(null);
                    });
                }
            }
            else
            {
                UIHelper.runOnUiThread(() -> {
                    this.httpManager.getMainActivity().mFragmentAuthenticity.updateGenuineState(null);
                });

                Log.e("On Post Execute Fail!", "No data recive on receivedInfoFromWS");
            }
        } else {

            // Codes other than 400, 401, 451 and 503, such as 404 or 500, match none of the
            // checks, so only the progress bar changes.
            if (resultOfCall!=null) {
                // 451 and 400 both show the notFound string; 401 and 503 show noNetworkConnaction.
                // A 503 also covers client exceptions, which NewRestFullClient reports as 503.
                if (resultOfCall.getErroCode() == UnavailableForLegalReasons) {
                    final String errorMessage = context.getString(R.string.notFound);

                    UIHelper.runOnUiThread(() -> {
                        this.httpManager.getMainActivity().mFragmentAuthenticity.updateGenuineStateToFail(errorMessage);
                    });
                }

                if (resultOfCall.getErroCode() == BadRequestCode) {

                    final String errorMessage = context.getString(R.string.notFound);

                    UIHelper.runOnUiThread(() -> {
                        this.httpManager.getMainActivity().mFragmentAuthenticity.updateGenuineStateToFail(errorMessage);
                    });
                }

                if (resultOfCall.getErroCode() == UnauthorizedRequestCode) {
                    final String errorMessage = context.getString(R.string.noNetworkConnaction);

                    UIHelper.runOnUiThread(() -> {
                        this.httpManager.getMainActivity().mFragmentAuthenticity.updateGenuineStateToFail(errorMessage);
                    });

                }

                if (resultOfCall.getErroCode() == ServiceUnavailable) {
                    final String errorMessage = context.getString(R.string.noNetworkConnaction);

                    UIHelper.runOnUiThread(() -> {
                        this.httpManager.getMainActivity().mFragmentAuthenticity.updateGenuineStateToFail(errorMessage);
                    });
                }

            } else
            {
                UIHelper.runOnUiThread(() -> {
                    this.httpManager.getMainActivity().mFragmentAuthenticity.updateGenuineState(null);
                });
            }
        }

        // Runs after every branch, so the progress bar is hidden whatever the outcome.
        UIHelper.runOnUiThread(() -> {
            this.httpManager.getMainActivity().setProgressBarVisible(false);
        });
    }

}
