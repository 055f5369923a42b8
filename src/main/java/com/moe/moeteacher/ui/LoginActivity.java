/*
 * Collects a user name, password and service URL, checks them, and signs the user in through
 * MadrasaAPI with both name and password RSA-encrypted under a built-in public key. onLoginClick
 * validates the form, saves the remember-me choices and, when valid, sets _cmd and calls
 * attempt(); doIt and onFinish then dispatch on _cmd to login() and finishLogin(). A successful
 * reply carrying a session token is stored in MoeSettings, its service address replaces the typed
 * one, and RolesActivity takes over. When a full remember-me set is saved, onCreate fills the form
 * and logs in without a tap.
 */
package com.moe.moeteacher.ui;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.moe.moeteacher.MoeSettings;
import com.moe.moeteacher.R;
import com.moe.moeteacher.api.MadrasaAPI;
import com.moe.moeteacher.config.Pref;
import com.moe.moeteacher.data.reply.LoginReply;
import com.moe.moeteacher.ui.base.BaseActivity;
import com.moe.moeteacher.ui.base.BaseFragmentActivity;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class LoginActivity extends BaseActivity {

    private static final int CMD_LOGIN = 1;
    public static final String PREF_PASSWORD = "PASSWORD";
    private static final String PREF_REMEMBER_ME = "REMEMBER_ME";
    private static final String PREF_USERNAME = "USER_NAME";

    /*
     * UI references.
     */
    private EditText _editUser = null;
    private String _user = null;
    private EditText _editPass = null;
    private String _pass = null;
    /**
     * The password value actually sent and, with remember-me on, the one stored.
     */
    private String _encryptedPass = null;
    private EditText _editUrl = null;
    private CheckBox _checkRememberMe = null;

    private LoginReply _login = null;
    /**
     * Selects the branch taken by doIt and onFinish; only CMD_LOGIN has one, so any other value
     * makes doIt return false and onFinish do nothing.
     */
    private int _cmd;

    private static final String RSA = "RSA";
    /**
     * When true, onCreate overwrites both fields with fixed values after loading the saved ones.
     */
    private static boolean TEST_MODE = false;
    /**
     * Base64 text that getPublicKey decodes into the RSA modulus.
     */
    private static String MODULUS = "zV9WDksw7gqfpAwXQNMmhbWRfFG8/9/Uei70VPyZqbfLqvdSBQTPPzzK007rshCxZTgMJ1H3D4yq63yQHZwratNSrKtUTumgNYh4kNWoZuM3CVoDbr1ye8d/" +
            "+JulCU//9aUcIPEU35wtI/djKlCK84pYP7PwabVyaq5Nv5XpCEs=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setupUI(findViewById(R.id.layout_login));

        _editUser = (EditText) findViewById(R.id.edit_user);
        _editPass = (EditText) findViewById(R.id.edit_pass);
        _editUrl = (EditText) findViewById(R.id.edit_url);
        _checkRememberMe = (CheckBox) findViewById(R.id.checkbox_remember_me);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        boolean rememberMe = prefs.getBoolean(PREF_REMEMBER_ME, false);
        String user = prefs.getString(PREF_USERNAME, null);
        String pass = prefs.getString(PREF_PASSWORD, null);

        // If the user chose to remember the login credentials then login immediately
        if (rememberMe && user != null && pass != null) {

            _editUser.setText(user);
            _editPass.setText(pass);
            _checkRememberMe.setChecked(rememberMe);

            // Passing null works because onLoginClick never reads its view argument.
            onLoginClick(null);
        } else {

            // Without a full saved set only the name and the checkbox are restored; the password
            // field stays empty.
            _editUser.setText(user);
            _checkRememberMe.setChecked(rememberMe);
        }

        if (TEST_MODE) {
            _editUser.setText("user1//exampleuser");
            _editPass.setText("TEST_PASSWORD");
        }
    }


    @Override
    protected int getStatus() {
        return R.string.s_loading;
    }

    @Override
    protected boolean doIt() {
        boolean ok = false;
        switch (_cmd) {
            case CMD_LOGIN:
                ok = login();
                break;
        }
        return ok;
    }

    @Override
    protected void onFinish(boolean success) {

        switch (_cmd) {
            case CMD_LOGIN:
                finishLogin(success);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Executed when login button is clicked
     */
    public void onLoginClick(View v) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Reset errors.
        _editUser.setError(null);
        _editPass.setError(null);

        // Store values at the time of the login attempt.
        _user = _editUser.getText().toString();
        _pass = _editPass.getText().toString();
        // The typed URL is saved before validation, so login() talks to it; finishLogin later
        // replaces it with the address the server returns.
        Pref.setServiceAddress(this, _editUrl.getText().toString());
        // Remember me keeps the password only as login sends it, RSA-encrypted, and sends that
        // back as it is.
        _encryptedPass = _pass.equals(prefs.getString(PREF_PASSWORD, null)) ? _pass : getEncryptedText(_pass);

        // These prefs are written before the checks below, so even a rejected attempt updates the
        // remember-me state; with the box unticked, name and password are both cleared to null.
        prefs.edit().
                putBoolean(PREF_REMEMBER_ME, _checkRememberMe.isChecked()).
                putString(PREF_USERNAME, _checkRememberMe.isChecked() ? _user : null).
                putString(PREF_PASSWORD, _checkRememberMe.isChecked() ? _encryptedPass : null).
                apply();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(_pass)) {
            _editPass.setError(getString(R.string.s_field_required));
            focusView = _editPass;
            cancel = true;
        } else if (_pass.length() < 4) {
            // A password of 1 to 3 characters, e.g. "abc", gets the invalid-password error.
            _editPass.setError(getString(R.string.s_invalid_password));
            focusView = _editPass;
            cancel = true;
        }

        // Check for a valid login.
        if (TextUtils.isEmpty(_user)) {
            // This check runs after the password checks, so when both fields fail the focus lands
            // on the user field.
            _editUser.setError(getString(R.string.s_field_required));
            focusView = _editUser;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the last
            // checked form field with an error.
            focusView.requestFocus();
        } else {
            // Kick off the background task to perform the user login attempt.
            _cmd = CMD_LOGIN;
            attempt();
        }
    }

    private PublicKey getPublicKey() {
        PublicKey _publicKey = null;

        // The modulus bytes are read with signum 1 so a leading high bit cannot make the number
        // negative.
        byte[] Modulus = Base64.decode(MODULUS, Base64.NO_CLOSE | Base64.NO_WRAP | Base64.NO_PADDING);
        byte[] Exponent = Base64.decode("AQAB", Base64.NO_CLOSE | Base64.NO_WRAP | Base64.NO_PADDING);
        try {
            BigInteger m = new BigInteger(1, Modulus);
            BigInteger e = new BigInteger(Exponent);

            RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, e);
            KeyFactory fact = KeyFactory.getInstance(RSA);

            _publicKey = fact.generatePublic(keySpec);
        } catch (Exception e) {
            // A failure is only printed and the key stays null; getEncryptedText then fails too
            // and returns null.
            e.printStackTrace();
        }

        return _publicKey;
    }

    private String getEncryptedText(String text) {
        byte[] encodedBytes = null;

        try {
            // PKCS#1 encryption padding is random, so the same text encrypts to a different value
            // each time; onLoginClick therefore compares the typed text with the stored ciphertext
            // rather than re-encrypting.
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            c.init(Cipher.ENCRYPT_MODE, getPublicKey());
            encodedBytes = c.doFinal(text.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Gives Base64 without line breaks, or null when encryption failed.
        return encodedBytes == null ? null : Base64.encodeToString(encodedBytes, Base64.NO_WRAP);
    }

    private boolean login() {
        boolean ok = false;

        // On Android 6 and up without the phone-state permission, this only asks for it and
        // returns false, so onFinish shows the login error and the user must try again once it is
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) { // Marshmallow+
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        } else {

            // The user name is encrypted afresh on each call, while the password uses the value
            // settled in onLoginClick.
            _login = MadrasaAPI.instance(getApplicationContext()).login(getApplicationContext(), getEncryptedText(_user), _encryptedPass);
            if (_login != null)
                ok = true;
        }

        return ok;
    }

    private void finishLogin(boolean success) {
        if (success) {

            // A reply whose response id is not a success ends here with no toast from this method.
            if (BaseFragmentActivity.isResponseIdSuccess(this, _login.d)) {
                if (_login.d.UATHT != null) {
                    MoeSettings.instance().setLogin(_login);
                    Pref.setServiceAddress(this, _login.d.serviceAddress);

                    Intent intent = new Intent(this, RolesActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack, so Back does not
                    // return to it.
                    finish();
                } else {
                    Toast.makeText(this, R.string.s_err_login, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(this, R.string.s_err_login, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Walks the view tree recursively; touching any view other than an EditText hides the
     * keyboard.
     */
    private void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard();
                    // Returning false leaves the touch unconsumed, so buttons and other views
                    // still receive it.
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    private void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        try {
            // getCurrentFocus returns null when nothing has focus; the resulting exception is
            // caught and printed.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }
}
