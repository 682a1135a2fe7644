package com.ixriRen.misc;

import android.graphics.Bitmap;

/**
 * Outcome of one REST call: whether it failed, whether the answer was positive, the answer text or
 * error message, the HTTP code and, for image calls, the decoded image.
 */
public class Result {

    private boolean failed;
    private boolean res;
    private String msg;
    private int erroCode;
    private Bitmap imag;

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public boolean isRes() {
        return res;
    }

    public void setRes(boolean res) {
        this.res = res;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getErroCode() {
        return erroCode;
    }

    public void setErroCode(int erroCode) {
        this.erroCode = erroCode;
    }

    public Bitmap getImag() {
        return imag;
    }

    public void setImag(Bitmap imag) {
        this.imag = imag;
    }
}
