/*
 * Fetches the product image and the certificate image for a validated tag in parallel and hands
 * each bitmap to its fragment on MainActivity. Building a loader starts both requests at once;
 * each posts the tag's JSON to its image endpoint and takes a bitmap from the reply. Loaded
 * bitmaps and the two done-flags are static, so they are shared across all loaders, and whichever
 * task finishes second calls activity.imagLoadedCall.
 */
package com.ixriRen.tagReader;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ixriRen.misc.Result;
import com.ixriRen.restful.NewRestFullClient;
import com.ixriRen.restful.NewRestFullClientFromImag;
import com.ixriRen.restful.Validation;
import com.ixriRen.tagReader.DebugSettings.DebugSettings;
import com.ixriRen.tagReader.Models.LeituraTagInModel;
import com.ixriRen.tagReader.Models.NfcTag;

public class ImgLoader {
    private static Bitmap mItemImageBitmap;
    private static Bitmap mDiplomaImageBitmap;

    /**
     * Reset to false when an item task is constructed and set true by each task's onPostExecute,
     * whether or not its image arrived.
     */
    private static Boolean isDiplomaLoaded = false;
    private static Boolean isItemLoaded = false;

    private MainActivity activity;
    private Validation validation;

    public ImgLoader(Validation _validation, MainActivity _activity) {
        activity = _activity;
        validation = _validation;

        // The item load must start first: its task's constructor resets both done-flags, which
        // must happen before either task can finish.
        startItemLoad();
        startDiplomaLoad();
    }

    /**
     * Reads the static flags, so it reports the most recent pair of loads from any loader, not
     * just this one.
     */
    public Boolean isAllLoaded() {
        return isDiplomaLoaded && isItemLoaded;
    }

    public Bitmap getDiplomaImageBitmap() {
        return mDiplomaImageBitmap;
    }

    public static Bitmap getItemImageBitmap() {
        return mItemImageBitmap;
    }

    private void startItemLoad() {
        NfcTag nfcTag = validation.getmNfcTag();

        // The base is chosen the same way as in HttpManager.callAPIToValidateNfcTag, so image
        // requests go to the DebugSettings address whenever tag reads do.
        String url = Validation.URL_BASE;

        if (DebugSettings.debugUsingHub && DebugSettings.debugMode)
            url = DebugSettings.uriHubTomCatServer;

        url = url + Validation.RESTFULL_GET_IMAG_PRODUCT_TAG;

        String httpMethod = NewRestFullClient.getHttpMethodRequest(NewRestFullClient.REQUEST_METHOD.POST);

        // Only the tag goes into the body here; the user, device and location details added for
        // the read-tag call are left out.
        LeituraTagInModel leituraTagInModel = new LeituraTagInModel(nfcTag);
        String jsonTag = leituraTagInModel.parseObjToString();

        String base64EncodedCredentials = "";

        NewImageItemLoadTaskInfo newImageItemLoadTaskInfo = new NewImageItemLoadTaskInfo(validation.getInfoImage(), activity);
        newImageItemLoadTaskInfo.execute(url, base64EncodedCredentials, httpMethod, jsonTag);

    }

    private void startDiplomaLoad() {
        NfcTag nfcTag = validation.getmNfcTag();

        String url = Validation.URL_BASE;

        if (DebugSettings.debugUsingHub && DebugSettings.debugMode)
            url = DebugSettings.uriHubTomCatServer;

        url = url + Validation.RESTFULL_GET_IMAG_CERTIF_TAG;

        String httpMethod = NewRestFullClient.getHttpMethodRequest(NewRestFullClient.REQUEST_METHOD.POST);

        LeituraTagInModel leituraTagInModel = new LeituraTagInModel(nfcTag);
        String jsonTag = leituraTagInModel.parseObjToString();

        String base64EncodedCredentials = "";

        NewImageDiplomaLoadTaskInfo newImageDiplomaLoadTaskInfo = new NewImageDiplomaLoadTaskInfo(validation.getCertificadoImage(), activity);
        newImageDiplomaLoadTaskInfo.execute(url, base64EncodedCredentials, httpMethod, jsonTag);

    }

    /**
     * Static nested, so it holds no loader reference and records its outcome through the static
     * fields.
     */
    public static class NewImageItemLoadTaskInfo extends AsyncTask<String, Void, Integer> {
        private String url;
        private MainActivity activity;
        private Bitmap bitmap;

        public NewImageItemLoadTaskInfo(String url, MainActivity _activity) {
            this.url = url;
            isDiplomaLoaded = false;
            isItemLoaded = false;
            this.activity = _activity;
        }

        @Override
        protected Integer doInBackground(String... params) {
            String url = params[0];
            String base64EncodedCredentials = params[1];
            String requestMethod = params[2];
            String body = params[3];
            Result result = new NewRestFullClientFromImag().doPost(url, base64EncodedCredentials, requestMethod, body, "application/json", "application/json");
            // A failed call or a negative result leaves bitmap unset and returns 0.
            if (result.isFailed() || !result.isRes()) {
                return 0;
            } else {
                bitmap = result.getImag();
                return 1;
            }
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only this task hides the progress bar, regardless of outcome.
            activity.setProgressBarVisible(false);
            if (result == 1) {
                mItemImageBitmap = bitmap;
                activity.mFragmentProductInformation.setImag(mItemImageBitmap);
            }
            isItemLoaded = true;

            // Both tasks complete on the main thread, so this check and the one in the certificate
            // task cannot interleave; the later of the two sees both flags set.
            if (isDiplomaLoaded && isItemLoaded)
                activity.imagLoadedCall();
        }
    }

    public static class NewImageDiplomaLoadTaskInfo extends AsyncTask<String, Void, Integer> {

        private String url;
        private MainActivity activity;
        private Bitmap bitmap;

        public NewImageDiplomaLoadTaskInfo(String url, MainActivity _activity) {
            this.url = url;
            this.activity = _activity;
        }

        @Override
        protected Integer doInBackground(String... params) {
            String url = params[0];
            String base64EncodedCredentials = params[1];
            String requestMethod = params[2];
            String body = params[3];
            // Same request shape as the item task, but its result goes to mDiplomaImageBitmap and
            // mFragmentDiploma.
            Result result = new NewRestFullClientFromImag().doPost(url, base64EncodedCredentials, requestMethod, body, "application/json", "application/json");
            if (result.isFailed() || !result.isRes()) {
                return 0;
            } else {
                bitmap = result.getImag();
                return 1;
            }
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (result == 1) {
                mDiplomaImageBitmap = bitmap;
                activity.mFragmentDiploma.setImag(mDiplomaImageBitmap);
            }
            // Marked done even on failure, so imagLoadedCall still fires once both tasks end.
            isDiplomaLoaded = true;

            if (isDiplomaLoaded && isItemLoaded)
                activity.imagLoadedCall();
        }
    }
}
