package cn.com.dalnemex.fish.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.ui.LoginActivity;

import com.galleno.lib.errors.ErrorMessages;

/**
 * Shows the message for a server error code, and the login and network gates of the screens.
 */
public class ErrorHandler {

	/**
	 * Shows the text for the code through the client's info handler. The codes are those of the
	 * backend's per-request answers, plus the client's local ones below zero.
	 */
	public static void handleError(int code) {
		ApiManager.getInstance().getClient().getInfoHandler().showError(getMessage(code));
	}

	static String getMessage(int code) {
		switch (code) {
			case -1:
			case -3:
				return "文件不存在";
			case -2:
			case 304:
				return "请先登录";
			case 301:
				return "参数错误";
			case 302:
				return "内容不存在或已删除";
			case 305:
				return "该手机号已注册";
			case 306:
				return "验证码错误";
			case 307:
				return "用户名或密码错误";
			case 308:
				return "该手机号未注册";
			case 309:
				return "请勿重复操作";
			case 310:
				return "没有权限";
			case 316:
				return "该账号尚未绑定手机号";
			default:
				return "请求失败(" + code + ")";
		}
	}

	/**
	 * True when logged in; otherwise the login screen is opened.
	 */
	public static boolean checkLogin(Activity activity) {
		return ApiManager.getInstance().getClient().requireLogin(activity);
	}

	/**
	 * Like checkLogin, but the login screen answers to the activity under requestCode.
	 */
	public static boolean checkLoginForResult(Activity activity, int requestCode) {
		if (ApiManager.getInstance().getClient().isLogined()) {
			return true;
		}
		activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
		return false;
	}

	/**
	 * True when the network is up; otherwise the no-network message is shown.
	 */
	public static boolean checkNetwork(Context context) {
		if (ApiManager.getInstance().getClient().getNetworkConnectionManager().isConnected()) {
			return true;
		}
		ApiManager.getInstance().getClient().getInfoHandler().showError(ErrorMessages.describe(null));
		return false;
	}

	public static boolean isActivityAlive(Activity activity) {
		return activity != null && !activity.isFinishing();
	}

	/**
	 * A new, not yet existing file for a camera picture.
	 */
	public static File createImageFile() {
		File dir = new File(Environment.getExternalStorageDirectory(), "dalnemex/image");
		dir.mkdirs();
		return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
	}
}
