/*
 * Shows a certificate text and image. loadData and setImag only store values in fields, and
 * onCreateView copies them into the views. Data stored after the view is built therefore appears
 * only when the view is created again. The bitmap is static, so every instance shares it.
 */
package com.ixriRen.tagReader.Fragments;

import android.graphics.Bitmap;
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

public class FragmentDiploma extends Fragment {

    public static TextView mTextViewDiploma;
    public static ImageView mImageViewDiploma;

    private String mDiplomaText = "";
    /**
     * Static: a bitmap set through any instance is what every instance's next view shows.
     */
    private static Bitmap mDiplomaImageBitmap;

    private Validation oldValidacion = null;

    private LinearLayout paranteLayout;

    MainActivity activity;


    public FragmentDiploma() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_personal, container, false);
        paranteLayout = (LinearLayout) rootView.findViewById(R.id.ParanteLayout);

        mTextViewDiploma = (TextView) rootView.findViewById(R.id.textView_CertificateText);
        mImageViewDiploma = (ImageView) rootView.findViewById(R.id.imageView_CertificateImage);

        mTextViewDiploma.setText(Html.fromHtml(mDiplomaText));
        mImageViewDiploma.setImageBitmap(mDiplomaImageBitmap);

        return rootView;
    }

    public void setImag(Bitmap bitmap) {
        mDiplomaImageBitmap = bitmap;
    }

    public void loadData(Validation validacion, MainActivity activity) {

        // The first activity passed in is kept; later calls do not replace it.
        if (this.activity == null)
            this.activity = activity;
        // Reports false to the host through isDiplomaLoad before the new data is stored.
        activity.isDiplomaLoad(false);

        mDiplomaText = "";
        // Clears the previous bitmap so an image from an earlier tag is not shown next to the new
        // text.
        mDiplomaImageBitmap = null;

        mDiplomaText = validacion.getCertificadoText();

        NfcTag.TT_Status status = validacion.getmNfcTag().getTt_Status();

    }


}
