/*
 * Backs a form screen where the user views, edits, saves or clears a stored first name, last name,
 * email and phone number, all held in one UserInformacion object. On creation it wires up the
 * fields and buttons, copies any stored values into the text boxes, and shows a terms dialog if
 * nothing is stored yet. Save checks the input in a fixed order and writes all four strings in one
 * call. Back, both the button and the hardware key, compares the boxes with the stored values and
 * asks before discarding edits. Reset asks for confirmation before clearing the stored data.
 */
package com.ixriRen.tagReader;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixriRen.misc.FuncionAux;
import com.ixriRen.tagReader.DebugSettings.DebugSettings;
import com.ixriRen.tagReader.Models.UserInformacion;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserInformacionActivity extends AppCompatActivity {
    private EditText firstName;
    private EditText lastName;
    private EditText email;
    private EditText nPhone;
    private Button about;
    private Button save;
    private Button back;
    private Button reset;
    /**
     * Created in loadUserData during onCreate, before any button can be clicked, and read by the
     * save, reset and back listeners and by the dialogs. Its getters are the baseline that
     * isTextBoxForDiferencesUserInformacion compares the text boxes against.
     */
    private UserInformacion userInformacion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_informacion);
        // Add new ActionBar and configure the appearance
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle(getString(R.string.UserInformacionActivity_title));
        // The order matters: initInterface must bind the EditTexts before loadUserData writes into
        // them. checkIfDisclamerIsNeeded must run after loadUserData, because loadUserData is
        // where userInformacion is created.
        initInterface();
        loadUserData();
        checkIfDisclamerIsNeeded();
    }

    @Override
    public void onBackPressed() {
        if(isTextBoxForDiferencesUserInformacion()){
            this.displayPopUpLeaveWithOutSave();
        }else {
            this.finish();
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------------------
    // -------------------------------- Loading user data ------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------------------

    private void initInterface(){
        // Each view is looked up and configured only while its field is still null, so a repeated
        // call does not look views up again or stack extra click listeners.
        if(firstName == null){
            firstName=(EditText)findViewById(R.id.userEditNameFirstText);
            firstName.setRawInputType(InputType.TYPE_CLASS_TEXT);
            // setInputType replaces the raw type set just before it, so the box ends up as plain
            // text that starts each sentence with a capital letter.
            firstName.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        }
        if(lastName == null){
            lastName=(EditText)findViewById(R.id.userEditNameLastText);
            lastName.setRawInputType(InputType.TYPE_CLASS_TEXT);
            lastName.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        }
        if(email == null){
            email=(EditText)findViewById(R.id.userEditEmailText);
            email.setRawInputType(InputType.TYPE_CLASS_TEXT);
        }
        // Unlike the other boxes, no input type is set here, so this box keeps whatever type it
        // already has.
        if(nPhone == null){
            nPhone=(EditText)findViewById(R.id.userEditTelefoneText);
        }
        if(about == null){
            about = (Button) findViewById(R.id.bAbout);
            about.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    displayPopUpUserDataAbout();
                }// ::onClick(View v)
            });// ::setOnClickListener
        }
        if(save == null){
            save = (Button) findViewById(R.id.bSave);
            save.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Nothing is written and the screen stays open unless every check in
                    // validateInputDataForSave passes. On success, all four current box values are
                    // stored in one call and the activity closes.
                    if(validateInputDataForSave()) {
                        userInformacion.writeUserInfOnInternalStore(firstName.getText().toString(),lastName.getText().toString(), email.getText().toString(), nPhone.getText().toString());
                        finish();
                    }
                }// ::onClick(View v)
            });// ::setOnClickListener
        }
        if(back == null){
            back = (Button) findViewById(R.id.bback);
            back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Same logic as onBackPressed, so the on-screen back button and the hardware
                    // key behave the same way.
                    if(isTextBoxForDiferencesUserInformacion()){
                        displayPopUpLeaveWithOutSave();
                    }else {
                        finish();
                    }
                }// ::onClick(View v)
            });// ::setOnClickListener
        }
        if(reset == null){
            reset = (Button) findViewById(R.id.bReset);
            reset.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The reset dialog is offered only when both the stored first name and the
                    // stored last name are non-empty. Otherwise the click does nothing.
                    if(!userInformacion.getUserFirstName().isEmpty() && !userInformacion.getUserLastName().isEmpty()){
                        displayPopUpWhishToResetUserInformacion();
                    }
                }// ::onClick(View v)
            });// ::setOnClickListener
        }
    }// Method :: initInterface()

    /**
     * Fills the boxes only when hasData reports stored data, so on a first run the boxes keep
     * their layout contents.
     */
    private void loadUserData(){
        if(userInformacion == null){
            userInformacion = new UserInformacion(this);
        }
        if(userInformacion.hasData()){
            firstName.setText(userInformacion.getUserFirstName());
            lastName.setText(userInformacion.getUserLastName());
            email.setText(userInformacion.getUserEmail());
            nPhone.setText(userInformacion.getUserPhone());
        }
    }// Method :: loadUserData()

    private void checkIfDisclamerIsNeeded(){
        // With no stored data, the terms dialog is forced on the user. Choosing to disagree there
        // closes the whole screen.
        if(!userInformacion.hasData()){
            displayPopUpUserDataAboutOnStart();//Prompt information regarding the use of individual data of the user | Display: Not allowed to go back until unsure that the user is informed and accepts the terms.
        }// if
    }// Method :: checkIfDisclamerIsNeeded()

    // ------------------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------------------
    // -------------------------------- Validate data form ------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------------------

    private Boolean validateInputDataForSave(){
        // The checks run in a fixed order and stop at the first failure. Only one toast is shown,
        // and focus moves to the box that needs fixing. Example: first "Ana", last "", email ""
        // gives the last-name toast, not the contact one.
        String tFirstName = firstName.getText().toString();
        String tLastName = lastName.getText().toString();
        String tPhone  = nPhone.getText().toString();
        String tEmail = email.getText().toString();
        if(tFirstName.isEmpty()){//did not inform the first name
            showToast(getString(R.string.showToast_NoInputName));
            firstName.requestFocus();
            return false;
        }
        if(tLastName.isEmpty()){//did not inform the last name
            showToast(getString(R.string.showToast_NoInputLastName));
            lastName.requestFocus();
            return false;
        }
        // Either contact method is enough. Example: email "" with phone "555" passes this check
        // and the next one, because the phone is never format-checked.
        if(tEmail.isEmpty() && tPhone.isEmpty()){//did not inform the contact form (email or phone number)
            showToast(getString(R.string.showToast_NoInputEmailPhone));

            email.requestFocus();
            return false;
        }
        // The format is checked only when an email was actually typed. An empty email is allowed
        // here, since the previous check already ensured a phone is present in that case.
        if(!tEmail.isEmpty() && !isEmailValid(tEmail)){//wrong email format (xxxxx@xxxxx.xxxx)
            showToast(getString(R.string.showToast_InputIncorrectRmailFormat));
            email.requestFocus();
            return false;
        }
        // Reaching this point means both names are present, at least one contact method is
        // present, and any email given matches isEmailValid.
        return true;
    }// ::validateInputDataForSave()

    /**
     * Static and independent of the activity state, so it can be called without an instance.
     */
    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

        // CASE_INSENSITIVE is what lets the uppercase class [A-Z] also accept lowercase endings
        // such as "com". matches() requires the whole string to fit the pattern, not just a part
        // of it.
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }


    // ------------------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------------------
    // ---------------------------------- Show forms Functions --------------------------------
    // ------------------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------------------

    private void displayPopUpUserDataAbout(){
        AlertDialog.Builder alertBox = new AlertDialog.Builder(this, R.style.CustomAlertDialogAbout);
        // Html.fromHtml with a flag exists only from API 24 (N). Older devices take the
        // one-argument form, and both branches give the same styled text, which is then passed
        // through FuncionAux.setTitulo for the title.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            alertBox.setTitle(FuncionAux.setTitulo(Html.fromHtml(getResources().getString(R.string.displayPopUpUserDataAddAbout_titleText),Html.FROM_HTML_MODE_LEGACY)));
        } else {
            alertBox.setTitle(FuncionAux.setTitulo(Html.fromHtml(getResources().getString(R.string.displayPopUpUserDataAddAbout_titleText))));
        }
        // Dialog cannot be dismissed by pressing outside it or by the hardware back button
        alertBox.setCancelable(false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            alertBox.setMessage(Html.fromHtml(getResources().getString(R.string.displayPopUpUserDataAddAbout_Msg),Html.FROM_HTML_MODE_LEGACY));
        } else {
            alertBox.setMessage(Html.fromHtml(getResources().getString(R.string.displayPopUpUserDataAddAbout_Msg)));
        }
        // The only button has an empty listener. Clicking it just dismisses the dialog through
        // AlertDialog's default behaviour, and since the dialog is not cancelable, this button is
        // the only way to close it.
        alertBox.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        alertBox.setIcon(android.R.drawable.ic_dialog_alert);
        AlertDialog dialog = alertBox.create();
        dialog.show();

        // Button views are available only after show(), which is why the colour is set here and
        // not on the builder.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.BLACK);//Neutral button black
    }// ::displayPopUpUserDataAbout()

    /**
     * Same title and message as displayPopUpUserDataAbout, but with a choice to agree or disagree
     * in place of the single OK button.
     */
    private void displayPopUpUserDataAboutOnStart(){
        AlertDialog.Builder alertBox = new AlertDialog.Builder(this, R.style.CustomAlertDialogAbout);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            alertBox.setTitle(FuncionAux.setTitulo(Html.fromHtml(getResources().getString(R.string.displayPopUpUserDataAddAbout_titleText),Html.FROM_HTML_MODE_LEGACY)));
        } else {
            alertBox.setTitle(FuncionAux.setTitulo(Html.fromHtml(getResources().getString(R.string.displayPopUpUserDataAddAbout_titleText))));
        }
        // Dialog cannot be dismissed by pressing outside it or by the hardware back button
        alertBox.setCancelable(false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            alertBox.setMessage(Html.fromHtml(getResources().getString(R.string.displayPopUpUserDataAddAbout_Msg),Html.FROM_HTML_MODE_LEGACY));
        } else {
            alertBox.setMessage(Html.fromHtml(getResources().getString(R.string.displayPopUpUserDataAddAbout_Msg)));
        }
        // Disagreeing closes the activity, so the form cannot be used without first accepting the
        // terms.
        alertBox.setNeutralButton(getResources().getString(R.string.displayPopUpUserDataAddAbout_disagree), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                finish();
            }
        });
        // Agreeing only dismisses the dialog and leaves the empty form open for input.
        alertBox.setPositiveButton(getResources().getString(R.string.displayPopUpUserDataAddAbout_agree), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        alertBox.setIcon(android.R.drawable.ic_dialog_alert);
        AlertDialog dialog = alertBox.create();
        dialog.show();

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.BLACK);//Neutral button black
        // The positive button is coloured from an app colour resource, while the neutral button
        // uses the fixed black set above.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.navigationBarColor_blue));//Positive button blue
    }// ::displayPopUpUserDataAboutOnStart()

    private void displayPopUpWhishToResetUserInformacion(){
        // Built only from the reset button's listener, which has already checked that both stored
        // names are non-empty.
        AlertDialog.Builder alertBox = new AlertDialog.Builder(this, R.style.CustomAlertDialogAbout);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            alertBox.setTitle(FuncionAux.setTitulo(Html.fromHtml(getResources().getString(R.string.displayPopUpWhishToResetUserInformacion_titleText),Html.FROM_HTML_MODE_LEGACY)));
        } else {
            alertBox.setTitle(FuncionAux.setTitulo(Html.fromHtml(getResources().getString(R.string.displayPopUpWhishToResetUserInformacion_titleText))));
        }
        // Dialog can only be dismissed by pressing outside it or by the back button in debug popup mode
        alertBox.setCancelable(DebugSettings.debugMode && DebugSettings.debugModePopup);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            alertBox.setMessage(Html.fromHtml(getResources().getString(R.string.displayPopUpWhishToResetUserInformacion_Msg),Html.FROM_HTML_MODE_LEGACY));
        } else {
            alertBox.setMessage(Html.fromHtml(getResources().getString(R.string.displayPopUpWhishToResetUserInformacion_Msg)));
        }
        alertBox.setNeutralButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        // Confirming clears the stored information and then reloads the boxes from it. Because
        // loadUserData fills the boxes only when hasData is true, the boxes are updated only if
        // data remains after the reset.
        alertBox.setPositiveButton(getResources().getString(R.string.reset), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                userInformacion.resetUserInformacion();
                loadUserData();
            }
        });
        alertBox.setIcon(android.R.drawable.ic_dialog_alert);
        AlertDialog dialog = alertBox.create();
        dialog.show();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);//Positive button black
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.BLACK);//Neutral button black
    }// ::displayPopUpWhishToResetUserInformacion()

    private Boolean isTextBoxForDiferencesUserInformacion(){//check if some text box differs from the stored user information
        // Each box is compared exactly, with String.equals, against its stored counterpart, and
        // the first mismatch returns true. Example: stored "Ana" with the box holding "Ana "
        // counts as a change because of the trailing space.
        if(!firstName.getText().toString().equals(userInformacion.getUserFirstName())){
            return true;
        }
        if(!lastName.getText().toString().equals(userInformacion.getUserLastName())){
            return true;
        }
        if(!email.getText().toString().equals(userInformacion.getUserEmail())){
            return true;
        }
        if(!nPhone.getText().toString().equals(userInformacion.getUserPhone())){
            return true;
        }
        // All four boxes match the stored values, so leaving loses nothing and callers finish
        // without asking.
        return false;
    }// ::isTextBoxForDiferencesUserInformacion()

    /**
     * Shown by both back paths whenever isTextBoxForDiferencesUserInformacion reports an edit. It
     * is not cancelable unless both DebugSettings flags are on, so the user must choose one of its
     * buttons.
     */
    private void displayPopUpLeaveWithOutSave(){
        AlertDialog.Builder alertBox = new AlertDialog.Builder(this, R.style.CustomAlertDialogAbout);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            alertBox.setTitle(FuncionAux.setTitulo(Html.fromHtml(getResources().getString(R.string.displayPopUpLeaveWithOutSave_titleText),Html.FROM_HTML_MODE_LEGACY)));
        } else {
            alertBox.setTitle(FuncionAux.setTitulo(Html.fromHtml(getResources().getString(R.string.displayPopUpLeaveWithOutSave_titleText))));
        }
        // Dialog can only be dismissed by pressing outside it or by the back button in debug popup mode
        alertBox.setCancelable(DebugSettings.debugMode && DebugSettings.debugModePopup);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            alertBox.setMessage(Html.fromHtml(getResources().getString(R.string.displayPopUpLeaveWithOutSave_Msg),Html.FROM_HTML_MODE_LEGACY));
        } else {
            alertBox.setMessage(Html.fromHtml(getResources().getString(R.string.displayPopUpLeaveWithOutSave_Msg)));
        }
        // This button only dismisses the dialog, keeping the activity and the unsaved edits on
        // screen.
        alertBox.setNeutralButton(getResources().getString(R.string.back), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        // Confirming closes the activity without writing anything, so the edits are discarded and
        // the stored data stays as it was.
        alertBox.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                finish();
            }
        });
        alertBox.setIcon(android.R.drawable.ic_dialog_alert);
        AlertDialog dialog = alertBox.create();
        dialog.show();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);//Positive button black
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.BLACK);//Neutral button black
    }// ::displayPopUpLeaveWithOutSave()

    // ------------------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------------------
    // ---------------------------------- Auxiliary Functions --------------------------------
    // ------------------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------------------

    public void showToast(String message) {
        // Public, unlike the other helpers. The toast is built inside a lambda handed to
        // UIHelper.runOnUiThread, with the activity as its context and a short duration.
        UIHelper.runOnUiThread(() ->  {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        });
    }// ::showToast(String message)

}
