/*
 * Settings screen with a location-mode spinner, a reset button guarded by a confirmation dialog,
 * and a back button to the authenticity screen. When both debug flags are on, it also shows a
 * field and a button that ask MainActivity to display a debug popup by number. Spinner positions
 * 0, 1 and 2 are passed to MainActivity as the location status. On creation the spinner is
 * preselected from the stored status, and the GPS position is grayed out when the device has no
 * GPS. Views are bound on each onCreateView, and onDestroyView clears the debug views so the next
 * view binds its own. The host must be a MainActivity.
 */
package com.ixriRen.tagReader.Fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ixriRen.misc.FuncionAux;
import com.ixriRen.tagReader.CustomClass.CustomizedSpinnerAdapter;
import com.ixriRen.tagReader.DebugSettings.DebugSettings;
import com.ixriRen.tagReader.MainActivity;
import com.ixriRen.tagReader.R;

import java.util.Arrays;
import java.util.List;

public class FragmentSettings extends Fragment {

    private MainActivity mainActivity;
    private CustomizedSpinnerAdapter choseModeAdpter, choseLocarionModeAdpter;
    /**
     * choseModeSpinner starts null and is only read, under a null check, by setSelectModeSpinner.
     */
    private Spinner choseModeSpinner, choseLocationModeSpinner;

    private Button resetButton, backButton;
    private int lastLocarionMode = 0;

    private LinearLayout popupDebugLayOut;
    private Button callPopup;
    private EditText textIdOfPopup;

    public FragmentSettings() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_settings, container, false);

        // The cast assumes a MainActivity host; every listener below calls into it.
        mainActivity = (MainActivity) getActivity();

        initInterface(rootView);
        initPopUpDebugTool(rootView);
        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view gets its own debug tool views from initPopUpDebugTool.
        popupDebugLayOut = null;
        textIdOfPopup = null;
        callPopup = null;
    }

    private void initPopUpDebugTool(View rootView) {
        if (DebugSettings.debugMode && DebugSettings.debugModePopup) {
            // Each lookup is guarded by a null check, so without the clearing in onDestroyView a
            // recreated view would keep the old view's widgets and their listener.
            if (popupDebugLayOut == null) {
                popupDebugLayOut = (LinearLayout) rootView.findViewById(R.id.popupDebugLayOut);
                popupDebugLayOut.setVisibility(View.VISIBLE);
            }

            if (textIdOfPopup == null) {
                textIdOfPopup = (EditText) rootView.findViewById(R.id.textIdOfPopup);
            }


            if (callPopup == null) {
                callPopup = (Button) rootView.findViewById(R.id.callPopup);
                callPopup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty or non-numeric input returns early and leaves the text in the
                        // field; a number such as 12 clears the field and calls
                        // callDisplayDebug(12).
                        int result = 0;
                        try {
                            result = Integer.parseInt(textIdOfPopup.getText().toString());
                        } catch (Exception ex) {
                            return;
                        }

                        textIdOfPopup.setText("");
                        mainActivity.callDisplayDebug(result);
                    }
                });
            }
        }
    }


    private void initInterface(View rootView) {

        resetButton = (Button) rootView.findViewById(R.id.bReset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayPopUpWhishToResetAll();
            }
        });


        backButton = (Button) rootView.findViewById(R.id.bBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.callGoBackToAuth();
            }
        });


        choseLocationModeSpinner = (Spinner) rootView.findViewById(R.id.choseLocationMode);
        // Spinner positions follow the order of the start_loc_modes array, and the switch below
        // relies on that order.
        List<String> optionsList = Arrays.asList(getResources().getStringArray(R.array.start_loc_modes));
        choseLocarionModeAdpter = new CustomizedSpinnerAdapter(getContext(), R.layout.ixriren_spinner_item, optionsList);
        choseLocarionModeAdpter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        choseLocationModeSpinner.setAdapter(choseLocarionModeAdpter);
        choseLocationModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 stores status 0 and stops location. Position 1 stores status 1, stops
                // location, then checks the location permission. Position 2 stores status 2 and
                // checks the permission only when the device has GPS; otherwise nothing changes.
                // Any other position is ignored.
                switch (position) {
                    case 0:
                        mainActivity.setStatusLocation(0);
                        mainActivity.stopLocation();
                        break;
                    case 1:
                        mainActivity.setStatusLocation(1);
                        mainActivity.stopLocation();
                        mainActivity.checkLocationPermission();

                        break;
                    case 2:
                        if (mainActivity.deviceHasGps()) {
                            mainActivity.setStatusLocation(2);
                            mainActivity.checkLocationPermission();
                        }
                        break;

                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The selection is restored from the stored status without animation; any status outside 0
        // to 2 falls back to position 0.
        switch (mainActivity.getStatusLocation()) {
            case 0: {
                choseLocationModeSpinner.setSelection(0, false);
                break;
            }
            case 1: {
                choseLocationModeSpinner.setSelection(1, false);
                break;
            }
            case 2: {
                choseLocationModeSpinner.setSelection(2, false);
                break;
            }
            default: {
                choseLocationModeSpinner.setSelection(0, false);
                break;
            }
        }


        // the GPS location mode is grayed out on devices without GPS
        if (!mainActivity.deviceHasGps()) {
            // The adapter's isEnabled also disables grayed positions, so the GPS row cannot be
            // picked from the drop-down.
            choseLocarionModeAdpter.addItemToByGray(2);

        }


    }


    /**
     * Builds and shows the reset confirmation. The title and message are HTML strings, parsed with
     * FROM_HTML_MODE_LEGACY on API 24 and later, where the one-argument fromHtml is deprecated.
     */
    private void displayPopUpWhishToResetAll() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, R.style.CustomAlertDialogAbout);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            builder.setTitle(FuncionAux.setTitulo(Html.fromHtml(getResources().getString(R.string.displayPopUpWhishToResetAll_titleText), Html.FROM_HTML_MODE_LEGACY)));
        else
            builder.setTitle(FuncionAux.setTitulo(Html.fromHtml(getResources().getString(R.string.displayPopUpWhishToResetAll_titleText))));

        // Outside popup debug mode the dialog cannot be dismissed with back or an outside touch,
        // so one of its buttons must be tapped.
        if (DebugSettings.debugMode && DebugSettings.debugModePopup)
            builder.setCancelable(true);
        else
            builder.setCancelable(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            builder.setMessage(Html.fromHtml(getResources().getString(R.string.displayPopUpWhishToResetAll_Msg), Html.FROM_HTML_MODE_LEGACY));
        else
            builder.setMessage(Html.fromHtml(getResources().getString(R.string.displayPopUpWhishToResetAll_Msg)));

        // The neutral button only dismisses the dialog.
        builder.setNeutralButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setPositiveButton(getResources().getString(R.string.reset), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button resets, through MainActivity.
                mainActivity.resetAllConfiguracion();
            }
        });

        builder.setIcon(android.R.drawable.ic_dialog_alert);

        AlertDialog alert = builder.create();

        alert.show();
        // AlertDialog buttons exist only once the dialog has been created, so their colors are set
        // after show().
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(Color.BLACK);
    }

    /**
     * Takes a spinner position despite the parameter name, and does nothing before the view is
     * built.
     */
    public void setSelectLocationModeSpinner(int str) {
        if (choseLocationModeSpinner != null)
            choseLocationModeSpinner.setSelection(str, false);
    }

    /**
     * Takes a spinner position and has no effect while choseModeSpinner is null.
     */
    public void setSelectModeSpinner(int str) {
        if (choseModeSpinner != null)
            choseModeSpinner.setSelection(str, false);
    }
}
