/*
 * Shows the outcome of a tag authenticity check as a text, an image, a background gradient, a text
 * style and a short tone. onActivityCreated and clearViewOfFragAuth put the screen in its waiting
 * state with the scan instructions. updateGenuineState turns a Validation into a green, yellow or
 * red result, while updateGenuineStateToFail shows red with text supplied by the caller. All of
 * these write to views bound in onCreateView, and the result methods call back into the
 * MainActivity captured in onCreate, so they may only run once the view exists. A single
 * ToneGenerator is built lazily and released in onDestroy.
 */
package com.ixriRen.tagReader.Fragments;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriRen.restful.Validation;
import com.ixriRen.tagReader.MainActivity;
import com.ixriRen.tagReader.Models.NfcTag;
import com.ixriRen.tagReader.R;

/**
 * Mostra o resultado de autenticidade
 */
public class FragmentAuthenticity extends Fragment {

    private Fragment fragment = this;

    /**
     * These are static, so every instance shares them and the most recently created view is the
     * one that gets updated.
     */
    public static TextView mTextViewAuth;
    public static ImageView mImageViewAuth;

    private String mTextAuth = "";
    /**
     * Holds a drawable resource id, not an image.
     */
    private int mImageAuth;
    private MainActivity activity;

    private boolean itsOkMakeSounde = true;

    private LinearLayout Frag_layout;

    private ToneGenerator toneGen;

    public FragmentAuthenticity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is MainActivity; the result methods use this reference to
        // update the host's image button and scan state.
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The generator exists only once a tone has played, hence the null check.
        if (toneGen != null)
            toneGen.release();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_genuine, container, false);

        mTextViewAuth = (TextView) rootView.findViewById(R.id.textViewAuth);

        mImageViewAuth = (ImageView) rootView.findViewById(R.id.imageViewAuth);

        Frag_layout = (LinearLayout) rootView.findViewById(R.id.Frag_layout);

        Frag_layout.setBackgroundResource(R.drawable.authenticity_gradiante);
        return rootView;
    }

    /**
     * Unlike onActivityCreated, this does not reset the text style, so the style of the last
     * result stays on the instructions text.
     */
    public void clearViewOfFragAuth() {
        mTextAuth = getString(R.string.auth_instructions);
        mImageAuth = R.drawable.scan_main_image;

        Frag_layout.setBackgroundResource(R.drawable.authenticity_gradiante);
        mTextViewAuth.setText(Html.fromHtml(mTextAuth));
        mImageViewAuth.setImageResource(mImageAuth);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        mTextAuth = getString(R.string.auth_instructions);
        mImageAuth = R.drawable.scan_main_image;

        Frag_layout.setBackgroundResource(R.drawable.authenticity_gradiante);
        mTextViewAuth.setText(Html.fromHtml(mTextAuth));
        setTextAppearance(getContext(), R.style.TextAppearanceAuthentic_Default);
        mImageViewAuth.setImageDrawable(null);
        mImageViewAuth.setImageResource(mImageAuth);
    }


    /**
     * A genuine result whose tag has getTT true turns yellow with the open image when the status
     * is OPEN, and green with the ok image for any other status. A genuine result without that
     * flag turns green: a non-product gets product_found when it has no certificate text or image
     * and auth_authentic otherwise, while a product keeps auth_authentic_product either way. A
     * null or non-genuine Validation turns red, stops scan progress, shows the image button and
     * plays the error tone. Example: genuine, getTT true, OPEN and isNotProduct false give
     * auth_authentic_product_open on yellow. The method always returns true.
     */
    public boolean updateGenuineState(Validation v) {
        if (v != null && v.isGenuine()) {
            // Default success text; the branches below may replace it.
            mTextAuth = getResources().getString(R.string.auth_authentic_product);
            setTextAppearance(getContext(), R.style.TextAppearanceAuthentic_AuthenticProduct);

            // A null tag takes the same path as a tag whose getTT is false.
            if (v.getmNfcTag() != null && v.getmNfcTag().getTT()) {
                if (v.getmNfcTag().getTt_Status() == NfcTag.TT_Status.OPEN) {
                    setTextAppearance(getContext(), R.style.TextAppearanceAuthentic_AuthenticProduct);
                    Frag_layout.setBackgroundResource(R.drawable.yellow_gradiante);
                    if (v.isNotProduct())
                        mTextAuth = getString(R.string.auth_authentic_open);
                    else {
                        mTextAuth = getString(R.string.auth_authentic_product_open);
                    }
                    mImageAuth = R.drawable.scan_ok_aberta;
                    activity.setImagOfImagButton(R.mipmap.scan_ok_aberta);
                } else {
                    setTextAppearance(getContext(), R.style.TextAppearanceAuthentic_AuthenticProductGreen);
                    Frag_layout.setBackgroundResource(R.drawable.green_gradiante);
                    if (v.isNotProduct())
                        mTextAuth = getString(R.string.auth_authentic_close);
                    else {
                        mTextAuth = getString(R.string.auth_authentic_product_close);
                    }
                    mImageAuth = R.drawable.scan_ok_image;
                    activity.setImagOfImagButton(R.mipmap.scan_ok_image_small);
                }
            } else {


                mImageAuth = R.drawable.scan_ok_image;
                activity.setImagOfImagButton(R.mipmap.scan_ok_image_small);
                setTextAppearance(getContext(), R.style.TextAppearanceAuthentic_AuthenticProductGreen);
                Frag_layout.setBackgroundResource(R.drawable.green_gradiante);
                if (v.getCertificadoText().isEmpty() && v.getCertificadoImage().isEmpty()) {
                    if (v.isNotProduct())
                        mTextAuth = getString(R.string.product_found);
                } else {
                    if (v.isNotProduct()) {
                        mTextAuth = getString(R.string.auth_authentic);
                    } else {
                        mTextAuth = getString(R.string.auth_authentic_product);
                    }
                }
            }
            soundOk();
        } else {
            activity.setNfcScanOnProgress(false);
            // A null Validation is treated as a product, which gives the product-not-found text.
            if (v != null && v.isNotProduct()) {
                mTextAuth = getString(R.string.auth_not_found);

            } else {
                mTextAuth = getString(R.string.auth_product_not_found);

            }
            setTextAppearance(getContext(), R.style.TextAppearanceAuthentic_AuthenticProductRed);
            Frag_layout.setBackgroundResource(R.drawable.red_gradiante);
            mImageAuth = R.drawable.scan_error_image;
            activity.setImagOfImagButton(R.mipmap.invalid);
            activity.setImagButtonVisible(true);
            soundNoc();
        }

        // The result text is rendered as HTML, so string resources can carry markup.
        mTextViewAuth.setText(Html.fromHtml(mTextAuth));
        mImageViewAuth.setImageDrawable(null);
        mImageViewAuth.setImageResource(mImageAuth);
        return true;
    }

    /**
     * Success cue: a short pip played after any genuine result.
     */
    private void soundOk() {
        // One ToneGenerator, built on the first call at maximum volume on the notification
        // stream, plays every tone until onDestroy releases it.
        if (toneGen == null)
            toneGen = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        toneGen.startTone(ToneGenerator.TONE_CDMA_PIP);
    }

    /**
     * Failure cue; it shares the same lazily built generator as soundOk.
     */
    private void soundNoc() {
        if (toneGen == null)
            toneGen = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        toneGen.startTone(ToneGenerator.TONE_CDMA_CONFIRM);

    }

    /**
     * Shows the red failure state with the given HTML text and leaves mTextAuth unchanged. Always
     * returns true.
     */
    public Boolean updateGenuineStateToFail(String text) {
        activity.setNfcScanOnProgress(false);
        setTextAppearance(getContext(), R.style.TextAppearanceAuthentic_AuthenticProductRed);
        mImageAuth = R.drawable.scan_error_image;
        activity.setImagOfImagButton(R.mipmap.invalid);
        activity.setImagButtonVisible(true);
        Frag_layout.setBackgroundResource(R.drawable.red_gradiante);
        soundNoc();

        mTextViewAuth.setText(Html.fromHtml(text));
        mImageViewAuth.setImageDrawable(null);
        mImageViewAuth.setImageResource(mImageAuth);
        return true;
    }


    // setTextAppearance(Context, int) is deprecated from API 23 on, so the newer overload is used there
    public void setTextAppearance(Context context, int resid) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mTextViewAuth.setTextAppearance(context, resid);
        } else {
            mTextViewAuth.setTextAppearance(resid);
        }
    }
}
