package cn.com.dalnemex.fish.ui.popup;

import android.widget.PopupWindow;

/**
 * PopupWindow基类
 *
 */
public class BasePopupWindow extends PopupWindow {
	
}
