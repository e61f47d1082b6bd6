/*
 * Registration form for a phone number, password and SMS captcha. When the phone field changes
 * focus, a valid number is checked for an existing account. The captcha button sends an SMS of
 * type 1, and startCountdown disables the button and runs RegisterCountdownTask every second on a
 * Timer. CountdownHandler, created with the activity, updates the button from remainingSeconds;
 * once the count drops below zero it cancels the timer, resets the count to countdownSeconds and
 * re-enables the button. Submitting validates the inputs and sends the MD5 hash of the password to
 * ApiManager.register.
 */
package cn.com.dalnemex.fish.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.util.CommonUtils2;
import cn.com.dalnemex.fish.util.Md5Util;
import cn.com.dalnemex.fish.widget.LoadingButton;

import java.lang.ref.WeakReference;
import java.util.Timer;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
  
  private EditText phoneInput, pwdInput, captchaInput;
  private TextView captchaButton, showPwdButton;
  
  LoadingButton submitButton;
  
  /**
   * Non-null only while a countdown runs; cancelTimer nulls it, so repeated cancels are harmless.
   */
  private Timer countdownTimer;
  private int smsType = 1; // sms验证码类型，注册为1
  
  /**
   * Countdown length in seconds; remainingSeconds is reset to this value when a countdown ends.
   */
  private int countdownSeconds = 60;
  
  private boolean initialized = false;
  
  /**
   * Seconds left, shown on the captcha button by CountdownHandler.
   */
  int remainingSeconds = countdownSeconds;
  
  /**
   * Created with the activity instance, so it uses the looper of the thread that constructs the
   * activity; the weak reference keeps queued messages from holding a destroyed activity.
   */
  CountdownHandler handler= new CountdownHandler(this);
    
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register);
    initViews();
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    
    if (!initialized) {
      initialized = true;
	  setActionBarMode(1);
	  setActionBarColor(getResources().getColor(R.color.bg_tran));
	  setTitleTextColor(getResources().getColor(R.color.text_white));
	  setTitleRes(R.string.title_register);
      setButtonClickListener(1, this);
    }
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the periodic countdown task when the screen is destroyed.
    cancelTimer();
  }
  
  private void cancelTimer() {
    if (countdownTimer != null) {
      countdownTimer.cancel();
      countdownTimer = null;
    }
  }
  
  private void initViews() {
    
    captchaButton = (TextView) findViewById(R.id.tv_register_get_captcha);
    captchaButton.setOnClickListener(this);
    
    submitButton = (LoadingButton) findViewById(R.id.btn_register_reg);
    submitButton.setOnClickListener(this);
    
    phoneInput = (EditText) findViewById(R.id.et_register_phone);
    phoneInput.setOnFocusChangeListener(this);
    
    pwdInput = (EditText) findViewById(R.id.et_register_pwd);
    captchaInput = (EditText) findViewById(R.id.et_register_captcha);
    showPwdButton = (TextView) findViewById(R.id.btn_register_show);
    showPwdButton.setOnClickListener(this);
    
    // Ties the submit button, with the given label, to the three inputs.
    CommonUtils2.bindSubmitButton(getString(R.string.btn_register_now), 
    		submitButton, phoneInput, pwdInput, captchaInput);
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_register_get_captcha: {
        String phone = phoneInput.getText().toString().trim();
        // A captcha is requested only for a non-empty number that isPhoneNumber accepts; otherwise
        // the generic input message is shown.
        if (!TextUtils.isEmpty(phone) && CommonUtils2.isPhoneNumber(phone)) {
          requestCaptcha(phone, smsType);
        } else {
        	ApiManager.getInstance().getClient().getInfoHandler().showMessage(getString(R.string.content_emtpy_tips));
        }
        break;
      }
      case R.id.btn_register_show: {
        togglePasswordVisibility();
        break;
      }
      case R.id.ibtn_actionbar_left:{	// 返回
        finish();
        break;
      }
      case R.id.btn_view_login:	// 提交注册
      {
        String phone = phoneInput.getText().toString().trim();
        String pwd = pwdInput.getText().toString();
        String captcha = captchaInput.getText().toString();
        
        // The password rule is checked first; if isValidPassword fails, this branch shows no
        // message and resets nothing.
        if(CommonUtils2.isValidPassword(pwdInput)){
        	if (!TextUtils.isEmpty(phone) && CommonUtils2.isPhoneNumber(phone)
                    && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(captcha)) {
                    	submitButton.showPressed();
                    	submitButton.startLoading();
                        // The password is sent as its MD5 hash.
                        register(phone, Md5Util.md5(pwd), captcha);
                    } else {
                    	// 输入有误
                    	submitButton.reset();
                    	ApiManager.getInstance().getClient().getInfoHandler().showMessage(getString(R.string.content_emtpy_tips));
                    	
                    	// After invalid input the password and captcha fields are cleared and the
                    	// phone number is kept.
                    	pwdInput.setText("");
                        captchaInput.setText("");
                    }
        }
        
        break;
      }
    }
  }
  
  /**
   * 切换密码密文显示
   */
  private void togglePasswordVisibility() {
    // Only the exact text|password combination counts as hidden; any other input type is switched
    // to hidden.
    if (pwdInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
      pwdInput.setInputType(InputType.TYPE_CLASS_TEXT);
      showPwdButton.setText(getString(R.string.btn_hide));
    } else {
      pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      showPwdButton.setText(getString(R.string.btn_show));
    }
    try {
      // Keeps the cursor at the end of the text after the input type changes.
      pwdInput.setSelection(pwdInput.getText().length());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * 注册
   */
  private void register(String phone, String pwd, String captcha) {
    ApiManager.getInstance().register(phone, pwd, captcha,
        new RegisterSuccessHandler(this), new RegisterFailureCallback(this), null);
  }
  
  /**
   * 请求验证码
   */
  private void requestCaptcha(String phone, int smsType) {
    ApiManager.getInstance().sendSms(phone, smsType,
        new RegisterCompleteHandler(this), new RegisterErrorCallback(this),
        new LoadingDialog(this, getString(R.string.content_getting)));
  }
  
  // 开始验证码倒数计时
  final void startCountdown() {
    captchaButton.setEnabled(false);
    
    countdownTimer = new Timer();
    // The task runs immediately (delay 0) and then every 1000 ms on the Timer's own thread.
    countdownTimer.schedule(new RegisterCountdownTask(this), 0, 1000);
  }
  
  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Runs both when the field gains focus and when it loses it, since hasFocus is not checked; a
    // non-empty invalid number shows the message each time.
    String phone = phoneInput.getText().toString().trim();
    if (!TextUtils.isEmpty(phone)) {
      if (CommonUtils2.isPhoneNumber(phone)) {
        checkPhoneRegistered(phone);
      } else {
      	ApiManager.getInstance().getClient().getInfoHandler().showMessage(getString(R.string.content_emtpy_tips));
      }
    }
  }
  
  /**
   * 判断手机号是否已注册
   */
  private void checkPhoneRegistered(String phone) {
    ApiManager.getInstance().checkPhone(phone, new RegisterNoopHandler(this), 
        new RegisterCodeErrorCallback(this), null);
  }
  
  static class CountdownHandler extends Handler {
    private final WeakReference<RegisterActivity> activityRef;
    
    public CountdownHandler(RegisterActivity activity) {
      activityRef = new WeakReference<RegisterActivity>(activity);
    }
    
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      RegisterActivity activity = activityRef.get();
      if (activity != null) {
        // Only messages with what == 1 are handled; all others are ignored.
        if (msg.what == 1) {
          // The seconds text is set first; on the tick where remainingSeconds is below zero it is
          // immediately replaced by btn_reget_sms.
          activity.captchaButton.setText(activity.getString(R.string.content_second, activity.remainingSeconds));
          
          // The countdown ends once the count goes below zero, for example after 0 becomes -1; the
          // count then returns to 60.
          if (activity.remainingSeconds < 0) {
            activity.cancelTimer();
            activity.remainingSeconds = activity.countdownSeconds;
            
            activity.captchaButton.setEnabled(true);
            activity.captchaButton.setText(activity.getString(R.string.btn_reget_sms));
          }
        }
      }
    }
    
  }
  
}
