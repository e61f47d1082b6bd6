/*
 * A vertical ScrollView that pages between two full-screen children held in a LinearLayout: a
 * YsnowScrollViewPageOne on top and a YsnowWebView below. On the first measure it sizes both
 * children to the screen height and makes the web view load clicked links itself. When the finger
 * lifts, it snaps to the top page or the second page, depending on how far past a fifth of the
 * screen the scroll went. The ispageOne flag tracks the current page and is shared by the touch
 * handling and by openMenu, closeMenu and toggleMenu.
 */
package lib.android.widget.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class SlidingMenu extends ScrollView {

	private YsnowScrollViewPageOne wrapperMenu;
	
	YsnowWebView wrapperContent;
	/**
	 * Keeps the setup in onMeasure to one run, since onMeasure is called many times.
	 */
	private boolean isSetted = false;
	
	/**
	 * True while the view rests at scrollY 0; false after it snaps to mScreenHeight.
	 */
	private boolean ispageOne = true;
	
	/**
	 * Read once in the constructor; it is both the height of each page and the scroll target of
	 * the second page.
	 */
	private int mScreenHeight ; //屏幕高度

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mScreenHeight = outMetrics.heightPixels;
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingMenu(Context context) {
		this(context, null);
	}

	/**
	 * 首次测量时把两页子视图的高度设为屏幕高度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!isSetted) {
			// Requires the first child to be a LinearLayout whose first two children are these two
			// view types, or the casts throw ClassCastException.
			LinearLayout wrapper = (LinearLayout) getChildAt(0);
			wrapperMenu = (YsnowScrollViewPageOne)wrapper.getChildAt(0);
			
			wrapperContent = (YsnowWebView)wrapper.getChildAt(1);
			wrapperContent.getSettings().setJavaScriptEnabled(true); 
			wrapperContent.setWebViewClient(new WebViewClient(){  
			    @Override  
			    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
			    	wrapperContent.loadUrl(url);  
			        // Returning true after loadUrl keeps every link click inside this web view.
			        return true;  
			    }  
			});  
			
			// Heights are set before super.onMeasure, so this very pass already measures each page
			// at screen height.
			wrapperMenu.getLayoutParams().height = mScreenHeight;
			wrapperContent.getLayoutParams().height = mScreenHeight;
			
			isSetted = true;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	// 指定ScrollView子控件摆放的位置
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// 布局变化时回到第一页
			scrollTo(0, 0);
			// Keeps the flag in step with the reset to scrollY 0.
			ispageOne = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean isconsumed = true;
		switch (ev.getAction()) {
		// 当抬起手时，要考虑，隐藏还是显示菜单
		case MotionEvent.ACTION_UP:
			// 获取当前的滚动的坐标
			int scrollY = getScrollY();
			// For a 1920 px screen, diff is 384. On page one, lifting at scrollY 384 stays and 385
			// moves on. On page two, lifting at 1536 leaves 384, which is at least diff, so it
			// goes back to page one.
			int diff = mScreenHeight/5;
			if(ispageOne){//当前第一页
				if(scrollY <= diff){
					smoothScrollTo(0,0);
				}else{//菜单显示
					smoothScrollTo(0,mScreenHeight);
					this.setFocusable(false);
					ispageOne= false;
				}
			}else{//当前第二页
				if(mScreenHeight - scrollY >= diff){
					smoothScrollTo(0,0);
					ispageOne = true;
				}else{
					smoothScrollTo(0,mScreenHeight);
				}
			}
			// ACTION_UP is consumed without calling super, so the snap replaces ScrollView's own
			// fling on release.
			break;
		default:
			isconsumed = super.onTouchEvent(ev);
			break;
		}
		return isconsumed;
	}
	/**
	 * Does nothing when the flag already says page one.
	 */
	public void closeMenu(){
		if(!ispageOne){
			smoothScrollTo(0,0);
			ispageOne= true;
		}
	}
	public void openMenu(){
		if(ispageOne){
			smoothScrollTo(0,mScreenHeight);
			ispageOne= false;
		}
	}
	public void toggleMenu(){
		if(ispageOne){
			openMenu();
		}else{
			closeMenu();
		}
	}
}
