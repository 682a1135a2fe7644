/*
 * Shows product information text, an image and a link button. loadData stores the text, the link
 * and the product flag from a Validation, and setImag stores a bitmap. onCreateView applies them,
 * so changes take effect the next time the view is created. The button label depends on whether
 * the Validation is not a product, and the button is visible only when the link holds non-blank
 * text.
 */
package com.ixriRen.tagReader.Fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriRen.restful.Validation;
import com.ixriRen.tagReader.MainActivity;
import com.ixriRen.tagReader.Models.NfcTag;
import com.ixriRen.tagReader.R;

/**
 * Mostra a informacao do produto
 */
public class FragmentProductInformation extends Fragment {

    public static TextView mTextView_infoText;
    public static ImageView mImageView_infoImage;

    private String mInfoText = "";
    /**
     * Static, so every instance shares it.
     */
    private static Bitmap mInfoImageBitmap;
    private String mInfoUrl = null;

    private LinearLayout paranteLayout;
    private Boolean isNotProdutc = false;
    private Button button;
    MainActivity activity;


    public FragmentProductInformation() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_info, container, false);
        paranteLayout = (LinearLayout) rootView.findViewById(R.id.ParanteLayout);

        mTextView_infoText = (TextView) rootView.findViewById(R.id.textView_infoText);
        mImageView_infoImage = (ImageView) rootView.findViewById(R.id.imageView_infoImage);
        mTextView_infoText.setText(Html.fromHtml(mInfoText));
        mImageView_infoImage.setImageBitmap(mInfoImageBitmap);
        button = (Button) rootView.findViewById(R.id.button_infoUrl);

        if (isNotProdutc) {
            button.setText(getResources().getString(R.string.goToWebPage));
        } else {
            button.setText(getResources().getString(R.string.product_information_button));
        }

        // A whitespace-only link, such as three spaces, fails the trim check and hides the button;
        // INVISIBLE still keeps the button's space in the layout.
        if (mInfoUrl != null && !mInfoUrl.isEmpty() && mInfoUrl.trim().length() > 0) {
            button.setVisibility(Button.VISIBLE);
        } else {
            button.setVisibility(Button.INVISIBLE);
        }
        button.setOnClickListener((View view) -> {
            try {
                String url = mInfoUrl;

                if ((!url.startsWith("http") && !url.startsWith("https")) && url.startsWith("www.")) {
                    url = "http://" + url;
                }

                Uri webpage = Uri.parse(url);


                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
            } catch (Exception ex) {

            }
        });


        return rootView;
    }

    public void setImag(Bitmap bitmap) {
        mInfoImageBitmap = bitmap;
    }

    public void loadData(Validation validacion, MainActivity mainActivity) {

        // Unlike in the diploma fragment, the activity here is replaced on every call.
        activity = mainActivity;

        mInfoText = "";
        mInfoImageBitmap = null;

        mInfoText = validacion.getInfoText();
        isNotProdutc = validacion.isNotProduct();
        NfcTag.TT_Status status = validacion.getmNfcTag().getTt_Status();

        // An empty link becomes null, so a tag without a link clears the link left by the previous
        // tag.
        if (validacion.getInfoUrl() != null && !validacion.getInfoUrl().isEmpty()) {
            mInfoUrl = validacion.getInfoUrl();

        } else {
            mInfoUrl = null;
        }
    }
}
