package cn.com.dalnemex.fish.api;

import android.app.Activity;
import android.app.Application;

import java.io.File;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.ui.BindMobileActivity;
import cn.com.dalnemex.fish.ui.HomeActivity;
import cn.com.dalnemex.fish.ui.LoginActivity;
import cn.com.dalnemex.fish.util.ErrorHandler;

import com.teldetec.api.lib.account.DatabaseApp;
import com.teldetec.api.lib.account.login.AccountPresenter;

import lib.common.model.communication.IntegratedCommunicationClient;

/**
 * The app's client: the library suite with this app's login screens, loading image and upload
 * compression.
 */
public class ChatClient extends DatabaseApp {

	/**
	 * serverRoot is the backend URL: text requests are posted to it and files are uploaded to it.
	 */
	public ChatClient(ApiManager manager, Application application, String serverRoot, String appId, String appKey, boolean testAPI) {
		super(application, serverRoot, appId, appKey, testAPI);
	}

	@Override
	protected Class<? extends Activity> getLoginActivityClass() {
		return LoginActivity.class;
	}

	@Override
	protected AccountPresenter createAccountPresenter(DatabaseApp app) {
		return new AccountPresenter(app) {
			@Override
			protected Class<? extends Activity> getHomeActivityClass() {
				return HomeActivity.class;
			}

			@Override
			protected Class<? extends Activity> getBindActivityClass() {
				return BindMobileActivity.class;
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				ErrorHandler.handleError(errorCode);
			}
		};
	}

	@Override
	protected int getLoadingAnimRes() {
		return R.anim.loading_animation;
	}

	/**
	 * The profile request sent after login needs nothing more.
	 */
	@Override
	protected void prepareText(String sessionId, IntegratedCommunicationClient.TextRequest textRequest) {
	}

	/**
	 * Catch and stocking pictures are sent as shrunk JPEGs; null sends the file as it is.
	 */
	@Override
	protected byte[] transformFile(int type, int index, File file) {
		return ThumbnailManager.getInstance().compressThumb(type, 0, file);
	}
}
