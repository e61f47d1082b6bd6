/*
 * Builds a chat input bar that switches between a text field with an emoji panel and a
 * hold-to-talk speech button, and resizes a content container so the soft keyboard or the panel
 * fits under it. The host calls init first, which inflates the bar and registers it with the
 * MonitorLayout that holds the container. onLayoutHeightChanged then learns the full height and
 * the keyboard height from layout passes and stores the keyboard height in preferences. Clicks and
 * text edits change which buttons are visible, and sends, recordings and button events go to the
 * ChatBarCallback given to setOnChatBarCallback.
 */
package cn.com.dalnemex.fish.widget.chatbar;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.widget.chatbar.speech.SpeechButton;
import cn.com.dalnemex.fish.widget.emojipanel.Emoji;
import cn.com.dalnemex.fish.widget.emojipanel.EmojiPanel;
import cn.com.dalnemex.fish.widget.emojipanel.EmojiPanelHelper;
import cn.com.dalnemex.fish.widget.monitorlayout.MonitorLayout;

public class ChatBar extends LinearLayout implements TextWatcher, View.OnClickListener,
		SpeechButton.AudioFinishListener, MonitorLayout.LayoutHeightChangeListener {

	private View inputBar;

	private SpeechButton speechButton;
	private ImageButton emojiButton;
	private ImageButton inputToggleButton;
	private ImageButton imageButton;
	private Button sendButton;
	private EditText editText;

	/**
	 * Panel shown for emoji input; it must be an EmojiPanel, because its height is set through
	 * that cast.
	 */
	private View emojiPanel;
	/**
	 * Content area resized by setContentHeight; its layout params must be
	 * RelativeLayout.LayoutParams or the cast there throws ClassCastException.
	 */
	private RelativeLayout container;
	private int layoutResId = 0;
	private InputMethodManager inputMethodManager;
	private SharedPreferences preferences;

	/** 面板全屏高度 */
	int fullHeight = 0;
	/** 键盘高度 */
	private int keyboardHeight = 0;
	/**
	 * Set when a layout pass reports a height below two thirds of the screen, and cleared when the
	 * height returns to fullHeight; showPanel and hidePanel read it to decide whether to resize
	 * the content.
	 */
	private boolean keyboardShown = false;

	private ChatBarCallback callback;

	public ChatBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChatBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatBar(Context context) {
		super(context);
	}

	/**
	 * Must run before any other method, since the views, the preferences and the input manager are
	 * all set from here; container must be a RelativeLayout.
	 */
	public void init(int layoutResId, View emojiPanel, ViewGroup container) {
		this.layoutResId = layoutResId;
		this.emojiPanel = emojiPanel;
		this.container = (RelativeLayout) container;

		inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard height is cached under KeyboardHeight in this file, so the panel can be
		// sized before the keyboard has been seen in this session.
		preferences = getContext().getSharedPreferences("chat.ini", Context.MODE_PRIVATE);
		initViews();
	}

	private void initViews() {
		// Inflated without a parent and attached to this bar by the addView call below.
		inputBar = LayoutInflater.from(getContext()).inflate(layoutResId, null);
		speechButton = (SpeechButton) inputBar.findViewById(R.id.btn_speech);
		emojiButton = (ImageButton) inputBar.findViewById(R.id.ibtn_emoji);
		inputToggleButton = (ImageButton) inputBar.findViewById(R.id.ibtn_input);
		imageButton = (ImageButton) inputBar.findViewById(R.id.ibtn_image);
		sendButton = (Button) inputBar.findViewById(R.id.btn_send);
		editText = (EditText) inputBar.findViewById(R.id.et_content);

		emojiButton.setOnClickListener(this);
		inputToggleButton.setOnClickListener(this);
		imageButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		editText.setOnClickListener(this);

		// Audio start and finish events come back through this bar; the next line also requires
		// the container's parent to be a MonitorLayout.
		speechButton.setAudioFinishiListener(this);
		((MonitorLayout) container.getParent()).setOnLayoutHeightChangeListener(this);

		editText.addTextChangedListener(this);

		addView(inputBar);

		// With no stored height the edit text just takes focus.
		int cachedKeyboardHeiht = preferences.getInt("KeyboardHeight", 0);
		if (cachedKeyboardHeiht == 0) {
			editText.requestFocus();
		} else {
			// The panel is sized at once from the stored value, with a second argument of
			// fullHeight minus that value; fullHeight stays 0 until a qualifying layout pass.
			keyboardHeight = cachedKeyboardHeiht;
			((EmojiPanel) emojiPanel).setPanelHeight(keyboardHeight, fullHeight - keyboardHeight);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtn_emoji) {
			toggleEmoji();
		} else if (v.getId() == R.id.ibtn_input) {
			onInputClick();
		} else if (v.getId() == R.id.ibtn_image) {
			// The image button closes the panel and the keyboard, then reports through
			// onEmojiClick.
			hidePanel(false);
			hideSoftInput();
			if (callback != null) {
				callback.onEmojiClick();
			}
		} else if (v.getId() == R.id.btn_send) {
			// Send is disabled while onSend runs, and the text is cleared only when onSend returns
			// true, so rejected text stays editable; with no callback the click does nothing.
			if (callback != null) {
				sendButton.setEnabled(false);
				if (callback.onSend(editText.getText().toString())) {
					editText.setText("");
				}
				sendButton.setEnabled(true);
			}
		} else if (v.getId() == R.id.et_content) {
			// Tapping the field hides the panel but keeps the shrunk height, because the keyboard
			// takes the panel's place.
			hidePanel(true);
		}
	}

	/**
	 * 点击表情按钮。
	 */
	private void toggleEmoji() {
		if (isPanelShown()) {
			hidePanel(false);
		} else {
			showPanel();
			showEditText();
			hideSpeechButton();
			// The send button appears only when there is text, and then it takes the image
			// button's place.
			if (updateSendButton()) {
				hideImageButton();
			}
		}
	}

	/**
	 * 点击文字/声音转换按钮。
	 */
	private void onInputClick() {
		if (isInputShown()) {
			// 显示着文字输入框，点击后切换为语音输入模式
			if (isPanelShown()) {
				hidePanel(false);
			}
			if (keyboardShown) {
				hideSoftInput();
			}
			// Speech mode needs no space under the bar, so the content gets the full height.
			setContentHeight(fullHeight);
			showSpeechButton();
			hideEditText();
			showImageButton();
			hideSendButton();
		} else {
			// 显示着语音输入，点击后切换为文字输入模式
			showEditText();
			hideSpeechButton();
			if (updateSendButton()) {
				hideImageButton();
			}
		}
	}

	private boolean isInputShown() {
		return editText.isShown();
	}

	private boolean isPanelShown() {
		return emojiPanel.isShown();
	}

	private void showPanel() {
		// When the keyboard is up the content is already shrunk by keyboardHeight. Hiding the
		// keyboard next brings a layout pass at fullHeight, and onLayoutHeightChanged then keeps
		// the shrunk height because the panel is shown.
		if (!keyboardShown) {
			setContentHeight(fullHeight - keyboardHeight);
		}
		emojiPanel.setVisibility(View.VISIBLE);
		hideSoftInput();
	}

	private void hidePanel(boolean keepHeight) {
		emojiPanel.setVisibility(View.GONE);
		// Full height comes back only when the keyboard is down and the caller does not keep the
		// space; with fullHeight 1800 the content goes back to 1800.
		if (!keyboardShown && !keepHeight) {
			setContentHeight(fullHeight);
		}
	}

	private void showEditText() {
		editText.setVisibility(View.VISIBLE);
	}

	private void hideEditText() {
		editText.setVisibility(View.GONE);
	}

	private void showSpeechButton() {
		speechButton.setVisibility(View.VISIBLE);
	}

	private void hideSpeechButton() {
		speechButton.setVisibility(View.GONE);
	}

	private void showImageButton() {
		imageButton.setVisibility(View.VISIBLE);
	}

	private void hideImageButton() {
		// INVISIBLE keeps the button's space in the bar, unlike GONE.
		imageButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the send button when the field holds text and reports whether it did; on empty text it
	 * changes nothing, so callers hide the button themselves.
	 */
	private boolean updateSendButton() {
		boolean visible = false;
		if (editText.getText().toString().length() > 0) {
			sendButton.setVisibility(View.VISIBLE);
			visible = true;
		}
		return visible;
	}

	private void hideSendButton() {
		sendButton.setVisibility(View.INVISIBLE);
	}

	private boolean showSoftInput() {
		return inputMethodManager.showSoftInput(editText,
				InputMethodManager.SHOW_FORCED);
	}

	private boolean hideSoftInput() {
		return inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	@Override
	public void onAudioFinished(float recordSeconds, String outputPath) {
		if (callback != null) {
			callback.onSpeechFinished(recordSeconds, outputPath);
		}
	}

	public void setOnChatBarCallback(ChatBarCallback callback) {
		this.callback = callback;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (updateSendButton()) {
			hideImageButton();
		} else {
			hideSendButton();
			showImageButton();
		}
	}

	public void insertEmoji(Emoji emoji) {
		// The emoji image is the text size plus 6dp in pixels; a 42px text size at density 3 gives
		// 42 + 18 = 60px square.
		int size = (int) editText.getTextSize()
				+ (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
		SpannableStringBuilder sb = new SpannableStringBuilder(emoji.getText());
		EmojiPanelHelper.addEmojis(getContext(), sb, size, size, 0, -1);
		editText.append(sb);
	}

	@Override
	public void onLayoutHeightChanged(View root, int height) {
		// The first height above two thirds of the screen becomes fullHeight. On a 1920px screen
		// the threshold is 1280, so a first report of 1800 sets fullHeight to 1800, and smaller
		// first reports are ignored.
		if (fullHeight == 0) {
			if (height > getResources().getDisplayMetrics().heightPixels * 2 / 3) {
				fullHeight = height;
			}
		} else {
			if (height == fullHeight) {
				keyboardShown = false;
				// The full height is restored in a task posted to the container, not inside this
				// callback; while the panel is shown the shrunk height stays for it.
				if (!isPanelShown()) {
					// 延后恢复全高
					container.post(new ContentHeightRunnable(this));
				}
			} else if (height < getResources().getDisplayMetrics().heightPixels * 2 / 3) {
				// A report under the threshold means the keyboard is up: 1000 against fullHeight
				// 1800 stores keyboardHeight 800, sizes the panel to 800 and the content to 1000.
				// Heights between the threshold and fullHeight change nothing.
				keyboardHeight = fullHeight - height;
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("KeyboardHeight", keyboardHeight);
				editor.commit();
				((EmojiPanel) emojiPanel).setPanelHeight(keyboardHeight, height);
				keyboardShown = true;
				setContentHeight(fullHeight - keyboardHeight);
			}
		}
	}

	final void setContentHeight(int height) {
		// The new height takes effect when the params are set on the container again, which
		// requests a new layout.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
		layoutParams.height = height;
		container.setLayoutParams(layoutParams);
		container.postInvalidate();
	}

	/**
	 * Closes the panel and the keyboard, restoring full height if the keyboard was already down.
	 */
	public void reset() {
		hidePanel(false);
		hideSoftInput();
	}

	@Override
	public void onAudioStart() {
		if (callback != null) {
			callback.onInputClick();
		}
	}

	/**
	 * The edit text is left as it is; only the five buttons change.
	 */
	public void setChatBarEnable(boolean enable) {
		speechButton.setEnabled(enable);
		emojiButton.setEnabled(enable);
		inputToggleButton.setEnabled(enable);
		imageButton.setEnabled(enable);
		sendButton.setEnabled(enable);
	}

}
