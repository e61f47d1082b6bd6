/*
 * Drives the phone-number login screens: it checks EditText input with StringMatcher rules, sends
 * login, register, SMS and password-change requests through the host's request client, and hands
 * each reply to a small callback class that calls back into this presenter. initView must run
 * first, because it stores the Activity that login uses for the JPush device id and that is
 * finished after login. Third-party auth leaves its request body in cachedParams, and the next
 * register() uses it once. Subclasses supply the home and bind activity classes and may replace
 * the phone or password rules.
 */
package com.teldetec.api.lib.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import java.util.LinkedList;
import java.util.List;

import com.galleno.android.lib.login.ThirdPartyLoginManager;
import com.galleno.lib.callbacks.ErrorListener;
import com.teldetec.api.lib.account.DatabaseApp;
import lib.android.model.EditTextChecker;
import lib.android.model.SimpleCountDown;
import lib.common.entity.StringMatcher;
import lib.common.model.json.JSONObject;
import lib.common.util.StringUtil;

/**
 * 登录界面控制器
 */
public abstract class AccountPresenter implements ErrorListener {
    /**
     * Digit count for the SMS code. The constructor builds the pattern \d{6} from it, so an input
     * like 12345 fails and CodeViolationListener reports it.
     */
    private final int CODE_LENGTH = 6;//验证码长度
    /**
     * These bounds go to maxLength and minLength in createPasswordMatcher, and each rule reports
     * through its own violation listener.
     */
    private final int PASSWORD_MAX_LENGTH = 16;//密码最大长度
    private final int PASSWORD_MIN_LENGTH = 6;//密码最小长度

    /**
     * Set only by initView. login() reads the JPush id from it, and handleLoginResponse starts and
     * finishes activities with it, so both need initView to have run.
     */
    private Activity mActivity;
    DatabaseApp mHost;//宿主程序
    StringMatcher phoneMatcher;//手机号匹配
    private StringMatcher pwdMatcher;//密码匹配
    private StringMatcher codeMatcher;//验证码匹配
    EditTextChecker checker;//输入合法性检查

    SimpleCountDown countDown;
    /**
     * Third-party login body left by PlatformAuthListener. register() builds on it once and then
     * clears it, so only the next registration carries the platform fields.
     */
    JSONObject cachedParams;

    private List<LoginStateListener> mLSL;

    public AccountPresenter(DatabaseApp host) {
        mHost = host;
        // Both factory methods can be overridden and run here during construction, so an override
        // runs before the subclass's own field initializers.
        phoneMatcher = createPhoneMatcher();
        pwdMatcher = createPasswordMatcher();
        codeMatcher = new StringMatcher()
                .regularExpression("\\d{" + CODE_LENGTH + "}", false, new CodeViolationListener(this));

        checker = new EditTextChecker();
        mLSL = new LinkedList<>();
    }

    /**
     * 添加登录状态监听器
     */
    public void addListener(LoginStateListener listener) {
        mLSL.add(listener);
    }

    /**
     * 初始化登录界面
     */
    public void initView(Activity activity, EditText etPhoneNumber) {
        mActivity = activity;
        // An existing session skips the screen: the activity closes and listeners are told at
        // once. Otherwise the stored account, if there is one, is pre-filled.
        if (mHost.isLogined()) {
            activity.finish();
            notifyListeners();
        } else {
            String account = mHost.getAccount();
            if (account != null) {
                etPhoneNumber.setText(account);
            }
        }
    }

    /**
     * 通知登录状态
     */
    private void notifyListeners() {
        for (LoginStateListener lsl : mLSL) {
            lsl.onFinished(false);
        }
        // Because the list is cleared, a listener that was added once hears at most one
        // onFinished, whether it comes from login, initView or release().
        mLSL.clear();
    }

    /**
     * 释放资源
     */
    public void release() {
        notifyListeners();
    }

    /**
     * 账号登录
     */
    public void login(EditText etPhoneNumber, EditText etPassword) {
        // Each check returns the same checker, so the rules chain. A failing rule shows its error
        // through its violation listener, and isPass() then stops the request.
        if(checker.check(etPhoneNumber, phoneMatcher)
                .check(etPassword, pwdMatcher)
                .isPass()) {
            String account = etPhoneNumber.getText().toString();
            mHost.onClickLoginButton(account);
            // The reply goes to LoginCallback and then to handleLoginResponse. Errors go to this
            // presenter as ErrorListener, and a loading dialog is shown on mActivity meanwhile.
            mHost.getIcc().new TextRequest()
                    .append("user/login", new JSONObject()
                                .put("type", 1)
                                .put("username", account)
                                .put("password", encryptPassword(etPassword))
                                .put("device_id", JPushInterface.getRegistrationID(mActivity)),
                            new LoginCallback(this, mHost).setErrorListener(this))
                    .send(mHost.new LoadingDialog(mActivity, "正在登录中……"));
        }
    }

    /**
     * 处理登录的网络请求响应
     */
    void handleLoginResponse(Object data) {
        JSONObject json = (JSONObject) data;
        mHost.onSuccessLogin(json.getString("session_id"), json.getString("u_id"));
        // Only the string 1 in is_first counts as a first login. In that case the subclass's home
        // activity opens before the current one finishes.
        boolean isFirst = "1".equals(json.getString("is_first"));
        if (isFirst) {
            mActivity.startActivity(new Intent(mActivity, getHomeActivityClass()));
        }
        mActivity.finish();

        // On a first login the listeners are not told here, so they stay registered until
        // release() or another notification.
        if (!isFirst) notifyListeners();
    }

    /**
     * 加密密码
     */
    private String encryptPassword(EditText etPassword) {
        String md5 = null;
        // If encryption throws, the exception goes to the host's info handler and null is returned
        // as the password value.
        try {
            md5 = StringUtil.encrypt(etPassword.getText().toString(), "utf-8", "md5");
        } catch (Exception e) {
            mHost.getInfoHandler().handleException(e);
        }
        return md5;
    }

    /**
     * 第三方平台登录
     */
    public void thirdPartyLogin(Activity currentActivity, String platformName, int type) {
        ThirdPartyLoginManager.getInstance().login(ShareSDK.getPlatform(platformName),
                new PlatformAuthListener(this, platformName, type, currentActivity));
    }

    /**
     * 为获取短信的按钮设置点击事件
     *
     * @param etPhoneNumber 手机号码输入框
     * @param smsType 获取短信的类型
     */
    public void bindSmsButton(final Context context, final TextView tvSmsSender,
                              final EditText etPhoneNumber, final int smsType) {
        etPhoneNumber.setOnFocusChangeListener(new PhoneFocusListener(this, etPhoneNumber));
        tvSmsSender.setText("获取验证码");
        tvSmsSender.setOnClickListener(new SmsClickListener(this, etPhoneNumber, smsType, context,
                tvSmsSender));
    }

    /**
     * 取消验证码倒数
     */
    public void cancelCountDown() {
        // Does nothing until an SMS request has succeeded, because only SmsCallback sets
        // countDown.
        if (countDown != null) {
            countDown.stop();
        }
    }

    /**
     * 提交注册
     */
    public void register(Activity activity, EditText etPhoneNumber, EditText etPassword, EditText etCode) {
        if (checker.check(etPhoneNumber, phoneMatcher)
                .check(etCode, codeMatcher)
                .check(etPassword, pwdMatcher)
                .isPass()) {
            // Reusing cachedParams lets a registration that follows a third-party login send the
            // platform fields too. The field is cleared first, so a later register() starts fresh.
            JSONObject params = cachedParams != null ? cachedParams : new JSONObject();
            cachedParams = null;
            mHost.getIcc().new TextRequest().append(
                    "user/register",
                    params.put("type", 1).put("username", etPhoneNumber.getText().toString()).put(
                            "password", encryptPassword(etPassword)).put("sms", etCode.getText().toString()),
                    new RegisterCallback(this, mHost, activity).setErrorListener(this)).send(
                    mHost.new LoadingDialog(activity, "正在注册中……"));
        }
    }

    /**
     * 提交修改密码
     */
    public void changePassword(Activity activity, EditText etPhoneNumber, EditText etPassword,
                               EditText etCode) {
        if (checker.check(etPhoneNumber, phoneMatcher)
                .check(etCode, codeMatcher)
                .check(etPassword, pwdMatcher)
                .isPass()) {
            // Unlike register(), this sends no cached third-party fields and no type.
            // ChangePasswordCallback handles success.
            mHost.getIcc().new TextRequest().append("user/change_password",
                                                    new JSONObject().put("username",
                                                                         etPhoneNumber.getText().toString())
                                                            .put("password", encryptPassword(etPassword))
                                                            .put("sms", etCode.getText().toString()),
                                                    new ChangePasswordCallback(this, mHost, activity)
                                                            .setErrorListener(this)).send(
                    mHost.new LoadingDialog(activity, "正在修改中……"));
        }
    }

    /**
     * 创建手机号码格式正确性的检查器
     */
    protected StringMatcher createPhoneMatcher() {
        return new StringMatcher().mobile(false, new PhoneViolationListener(this));
    }

    /**
     * 创建密码的检查器
     */
    protected StringMatcher createPasswordMatcher() {
        // The rules are registered in this order: no Chinese characters, at least
        // PASSWORD_MIN_LENGTH, at most PASSWORD_MAX_LENGTH, and no whitespace. Each rule has its
        // own error listener.
        return new StringMatcher().chinessChars(false, true, new ChineseCharViolationListener(this))
                .minLength(PASSWORD_MIN_LENGTH, false, new PasswordMinLengthListener(this))
                .maxLength(PASSWORD_MAX_LENGTH, false, new PasswordMaxLengthListener(this))
                .noWhitespace(false, new PasswordWhitespaceListener(this));
    }

    /**
     * 获取首次登录或注册成功后跳转的界面
     */
    protected abstract Class<? extends Activity> getHomeActivityClass();

    /**
     * 获取第三方登录返回316错误时跳转的界面
     */
    protected abstract Class<? extends Activity> getBindActivityClass();
}
