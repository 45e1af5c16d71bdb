/*
 * Signs a user in against the server and then opens HomeTabHostActivity. Saved credentials are put
 * into the fields. Unless the launching intent carries is_signout, a login is sent at once with
 * the buttons disabled; otherwise the user signs in by hand. login posts the credentials under
 * WHAT_LOGIN_GET_USER_INFO, and handleAction parses the reply. On failure it re-enables the form
 * and offers a help page; on success it stores the credentials and the SessionApp values in
 * SharedPreferences, sets the JPush alias and forwards event_id and brand_id to the home screen.
 */
package com.wx.icampus.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.melsanor.lib.ui.BaseActivity;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.common.UIWebView;
import com.wx.icampus.ui.tabhome.HomeTabHostActivity;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.Locale;

/**
 * Class: LoginActivity Description: 登录程序入口和验证
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Message code obtained in initWhat; handleAction uses it to pick out the login response.
     */
    private static int WHAT_LOGIN_GET_USER_INFO;

    private EditText mUserName;

    private EditText mPassword;

    private Button mHelp;

    private Button mLogin;

    private TextView mVersion;

    private TextView mContact;

    private Button mbtWeichat;

    /**
     * SMS body for the contact button, read from the save_info preferences; empty when nothing was
     * saved.
     */
    private String recommendText = "";

    private LinearLayout loadingLayout;
    
    private View imageViewLayout;

    /**
     * True when the activity is launched with is_signout; it suppresses the automatic login so the
     * user must sign in again by hand.
     */
    private boolean isSignout = false;

    @Override
    protected void initWhat()
    {
        WHAT_LOGIN_GET_USER_INFO = baseBehavior.nextWhat();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_login;
    }

    @Override
    protected int getTitleType()
    {
        return 1;
    }

    @Override
    protected int getTitleLayout()
    {
        return 0;
    }

    @Override
    protected void initData()
    {
        Locale locale = getResources().getConfiguration().locale;
        // Stores the device locale's language and country in SessionApp.
        SessionApp.languageCode = locale.getLanguage();
        SessionApp.country = locale.getCountry();
        isSignout = getIntent().getBooleanExtra("is_signout", false);
    }

    @Override
    protected void initView()
    {
        loadingLayout = (LinearLayout) findViewById(R.id.view_loading_layout);
        imageViewLayout = findViewById(R.id.image_view_layout);
        // A click listener makes the loading overlay clickable, so taps on it are consumed while
        // it is shown; onClick has no branch for it.
        loadingLayout.setOnClickListener(this);
        mbtWeichat = (Button) findViewById(R.id.activity_login_bt_weichat);
        mbtWeichat.setOnClickListener(this);
        mUserName = (EditText) findViewById(R.id.activity_login_et_username);
        mPassword = (EditText) findViewById(R.id.activity_login_et_password);
        mHelp = (Button) findViewById(R.id.activity_login_bt_help);
        mLogin = (Button) findViewById(R.id.activity_login_bt_login);
        mVersion = (TextView) findViewById(R.id.activity_login_tv_version);
        mContact = (TextView) findViewById(R.id.activity_login_tv_contact);

        // Fills the fields before the automatic login below, because login reads its credentials
        // from them.
        showUserName();

        // Automatic login: the buttons are disabled and imageViewLayout is shown while the request
        // runs; if the saved fields are empty, login re-enables the buttons straight away.
        if (!isSignout)
        {
            setButtonStatus(false);
            login(true);
        }
        else
        {
            setButtonStatus(true);
        }

        mLogin.setOnClickListener(this);
        mContact.setOnClickListener(this);
        mHelp.setOnClickListener(this);
        mContact.setText(Html.fromHtml("<u>"
                + getString(R.string.loginNote1Title2) + "</u>"));

        mVersion.setText("Version 1.5.2");
    }

    /**
     * true enables the three buttons and hides imageViewLayout; false disables them and shows it,
     * covering the form during an automatic login.
     */
    private void setButtonStatus(boolean status)
    {
        mLogin.setEnabled(status);
        mContact.setEnabled(status);
        mHelp.setEnabled(status);
        if (status)
        {
            imageViewLayout.setVisibility(View.GONE);
        }
        else
        {
            imageViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method showUserName Description:显示已保存的用户名
     */
    private void showUserName()
    {
        // Reads the pair written by a successful login; both default to an empty string, so a
        // first launch shows empty fields.
        SharedPreferences userName = getSharedPreferences("user_info",
                MODE_PRIVATE);
        String username = userName.getString("name", "");
        String password = userName.getString("password", "");
        mUserName.setText(username);
        mPassword.setText(password);
    }

    @Override
    protected void afterViewInit()
    {
        SharedPreferences recommend = getSharedPreferences("save_info",
                MODE_PRIVATE);
        recommendText = recommend.getString("recommend", "");
        loadingLayout.setVisibility(View.INVISIBLE);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mUserName, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void handleAction(Message msg)
    {
        int what = msg.what;
        if (what == WHAT_LOGIN_GET_USER_INFO)
        {
            String result = (String) msg.obj;
            // parseUserMsg reports whether the reply was a successful sign-in; the success branch
            // then reads the SessionApp fields to persist them.
            boolean isSuccess = XMLUtils.parseUserMsg(result);
            loadingLayout.setVisibility(View.INVISIBLE);
            loadingLayout.setFocusable(false);
            // On failure the form is re-enabled and SessionApp.softCheckDesc is shown. The replay
            // button only closes the dialog; the other button opens the sign-in help page in
            // UIWebView with is_close_type set.
            if (!isSuccess)
            {

                mLogin.setEnabled(true);
                setButtonStatus(true);
                new AlertDialog.Builder(this)
                        .setTitle(R.string.noteTitle)
                        .setMessage(SessionApp.softCheckDesc)
                        .setPositiveButton(R.string.replay,
                                new DialogInterface.OnClickListener()
                                {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int whichButton)
                                    {

                                    }
                                })
                        .setNegativeButton(R.string.loginHelpTitle,
                                new DialogInterface.OnClickListener()
                                {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which)
                                    {
                                        Intent intent = new Intent(
                                                LoginActivity.this,
                                                UIWebView.class);
                                        intent.putExtra("url", SessionApp.hostURL + SessionApp.signinHelpUrl);
                                        intent.putExtra("is_close_type", true);
                                        startActivity(intent);
                                    }
                                }).show();
            }
            else if (isSuccess)
            {
                // Credentials are read again with the same normalisation as login, so the saved
                // name is lowercased and trimmed: " ABC " is stored as "abc".
                String user = mUserName.getText().toString().toLowerCase()
                        .trim();
                String password = mPassword.getText().toString().trim();
                // 保存登录用户的信息
                SharedPreferences userName = getSharedPreferences("user_info",
                        MODE_PRIVATE);
                // Each value is written through its own editor and commit, so each one is saved
                // synchronously before the next.
                userName.edit().putString("name", user).commit();
                userName.edit().putString("password", password).commit();

                // 保存服务器返回值
                SharedPreferences sessionApp = getSharedPreferences(
                        "sessionapp_value", MODE_PRIVATE);
                // Persists the session values from SessionApp under sessionapp_value.
                sessionApp.edit().putString("userId", SessionApp.userId)
                        .commit();
                sessionApp.edit().putString("personId", SessionApp.personId)
                        .commit();
                sessionApp.edit().putString("userName", SessionApp.userName)
                        .commit();
                sessionApp.edit()
                        .putString("classGroupId", SessionApp.classGroupId)
                        .commit();
                sessionApp.edit().putString("sessionId", SessionApp.sessionId)
                        .commit();
                sessionApp.edit().putString("userType", SessionApp.userType)
                        .commit();

                // Registers SessionApp.jpushAlias as this device's JPush alias.
                JPushInterface.setAlias(this, SessionApp.jpushAlias);
                // 跳转到主界面
                Intent intent = new Intent(this, HomeTabHostActivity.class);
                intent.putExtra("guestlogin", false);
                // event_id and brand_id from the launching intent are forwarded only when present
                // and non-empty.
                String eventId = getIntent().getStringExtra("event_id");
                if (eventId != null && !eventId.equals(""))
                {
                    intent.putExtra("event_id", eventId);
                }
                String brand_id = getIntent().getStringExtra("brand_id");
                if (brand_id != null && !brand_id.equals(""))
                {
                    intent.putExtra("brand_id", brand_id);
                }
                startActivity(intent);
                // Finishing removes the login screen from the back stack, so Back from the home
                // screen does not return here.
                this.finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
            else
            {
                mLogin.setEnabled(true);
                loadingLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private boolean checkUser()
    {
        // Always true, so login sends the request whenever both fields are non-empty.
        return true;
    }

    /**
     * Method login Description:提交登录请求
     */
    private void login(boolean isAutoLogin)
    {
        // The username is lowercased and then trimmed, and the password is only trimmed. An empty
        // result in either aborts with a prompt and re-enables the buttons, which also ends an
        // automatic login with empty saved credentials.
        String user = mUserName.getText().toString().toLowerCase().trim();
        String password = mPassword.getText().toString().trim();
        if ("".equals(user) || "".equals(password))
        {
            setButtonStatus(true);
            Toast.makeText(this, R.string.EnterUserNamePasswordMsg,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // 请求登录
        mLogin.setEnabled(false);
        loadingLayout.setFocusable(true);
        loadingLayout.setVisibility(View.VISIBLE);

        // Only a manual login hides the keyboard, using the window token of whichever view has
        // focus; with nothing focused, the keyboard is left alone.
        if (!isAutoLogin)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View focus = getCurrentFocus();
            if (focus != null)
            {
                imm.hideSoftInputFromWindow(focus.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        if (checkUser())
        {
            // 登录
            String url = SessionApp.hostURL
                    + "/phone_controller?action=signin_ceibs";
            // The form body comes from URLUtil.getLoginUrl, and the response is delivered to
            // handleAction under WHAT_LOGIN_GET_USER_INFO.
            netBehavior.startPost4String(url, WHAT_LOGIN_GET_USER_INFO,
                    URLUtil.getLoginUrl(user, password));
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.equals(mLogin))
        {
            // 登录
            login(false);

        }
        else if (v.equals(mContact))
        {
            // 发送推荐短信
            try
            {
                // Opens an SMS draft with no recipient and recommendText as its body; if no app
                // takes the intent, the exception is caught and a toast is shown.
                Uri smsToUri = Uri.parse("smsto:");
                Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                mIntent.putExtra("sms_body", recommendText);
                startActivity(mIntent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(this, R.string.couldNotSendEmail,
                        Toast.LENGTH_SHORT).show();
            }
        }
        else if (v.equals(mHelp))
        {
            // 跳转到help界面
            String url = URLUtil.getSignInHelpURL();
            // The help page opens in UIWebView with is_close_type set, the same as the help option
            // in the failure dialog.
            Intent intent = new Intent(this, UIWebView.class);
            intent.putExtra("url", url);
            intent.putExtra("is_close_type", true);
            startActivity(intent);
        }
        else if (v.equals(mbtWeichat))
        {
            Uri uri = Uri.parse("http://weixin.qq.com/r/EXU6NX3Eg0P8h2xWnyA1");
            // Opens the fixed link in whichever app handles ACTION_VIEW for it.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
