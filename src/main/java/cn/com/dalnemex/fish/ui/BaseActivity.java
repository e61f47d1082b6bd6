/*
 * Base class for the app's screens. On creation it closes a second copy started from the launcher,
 * and otherwise registers the activity with ActivityStack; onDestroy removes it again. Each resume
 * and pause is reported to PageTracker. On the first onResume it looks up the action bar views in
 * the subclass's layout, so a subclass must call setContentView in onCreate. The title, button and
 * bar setters then work on those cached views and skip any that are null.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.util.ActivityStack;
import cn.com.dalnemex.fish.widget.alwaysmarqueetextview.AlwaysMarqueeTextView;

import com.galleno.android.lib.stats.PageTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class BaseActivity extends android.support.v4.app.FragmentActivity {

    /**
     * 标题模式1：普通模式.
     */
    public static final int MODE_NORMAL = 1;

    /**
     * 标题模式2：首页模式.
     */
    public static final int MODE_HOME = 2;

    /**
     * 标题模式4.
     */
    public static final int MODE_EXTRA = 4;

    /**
     * 左侧按钮ButtonLeft.
     */
    public static final int BUTTON_LEFT = 1;

    /**
     * 右侧按钮ButtonRight.
     */
    public static final int BUTTON_RIGHT = 2;

    /**
     * 中间搜索按钮.
     */
    public static final int BUTTON_SEARCH = 3;

    /**
     * ActionBar view.
     */
    protected View actionBarView;
    /**
     * 首页模式Actionbar
     */
    protected View actionBarHome;
    /**
     * 普通模式Actionbar
     */
    protected View actionBarNormal;

    /**
     * 中间标题View.
     */
    protected AlwaysMarqueeTextView titleView;

    /**
     * 可点击的纯文本的LeftButton.
     */
    protected Button leftButton;

    /**
     * 可点击的RightButton.
     */
    protected Button rightButton;

    /**
     * 可点击的leftImageButton.
     */
    protected ImageButton leftImageButton;

    /**
     * 可点击的rightImageButton.
     */
    protected ImageButton rightImageButton;

    /**
     * 搜索按钮 .
     */
    protected View searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-root instance whose intent is the launcher's MAIN entry is a second copy of an
        // already running task, so it is finished here.
        if (!isTaskRoot()) {

            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            // Both the category and the action must match. Activities started from inside the app,
            // even with this class, are kept.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && intentAction.equals(Intent.ACTION_MAIN)) {

                finish();
                // The early return skips ActivityStack registration for the copy that is being
                // finished.
                return;

            }
        }
        // Only instances that survived the check above are added here; onDestroy removes the
        // instance again.
        ActivityStack.addActivity(this);
        ActivityStack.onActivityCreated(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume and paired with onPagePause in onPause.
        PageTracker.onPageResume(this);
        // The lookups run once per instance, after the subclass's onCreate has set its layout.
        // Subclasses that use these fields in their own onResume must call super.onResume first.
        // Any id missing from the layout leaves its field null.
        if (!resumed) {
            resumed = true;
            actionBarView = this.findViewById(R.id.view_actionbar);
            actionBarHome = this.findViewById(R.id.view_actionbar_home);
            actionBarNormal = this.findViewById(R.id.view_actionbar_normal);
            titleView = (AlwaysMarqueeTextView) this
                    .findViewById(R.id.tv_actionbar_title);
            leftImageButton = (ImageButton) this
                    .findViewById(R.id.ibtn_actionbar_left);
            rightImageButton = (ImageButton) this
                    .findViewById(R.id.ibtn_actionbar_right);
            leftButton = (Button) this.findViewById(R.id.btn_actionbar_left);
            rightButton = (Button) this.findViewById(R.id.btn_actionbar_right);
            searchButton = this.findViewById(R.id.btn_actionbar_search);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);

    }

    /**
     * Shows the outer bar, then switches the two sub-bars. MODE_NORMAL hides the home bar as
     * INVISIBLE, so it still takes up space, and MODE_HOME does the reverse. Any other value,
     * MODE_EXTRA included, only makes the outer bar visible. It assumes both sub-bars exist
     * whenever actionBarView does.
     */
    protected void setActionBarMode(final int mode) {
        if (actionBarView != null) {
            actionBarView.setVisibility(View.VISIBLE);
            if (mode == MODE_NORMAL) {
                actionBarNormal.setVisibility(View.VISIBLE);
                actionBarHome.setVisibility(View.INVISIBLE);
            } else if (mode == MODE_HOME) {
                actionBarNormal.setVisibility(View.INVISIBLE);
                actionBarHome.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Guards the one-time lookup in onResume. It is private, so subclasses keep their own flags of
     * the same name without touching this one.
     */
    private boolean resumed = false;

    /**
     * GONE removes the bar from layout; a later setActionBarMode call makes it visible again.
     */
    protected void hideActionBar() {
        if (actionBarView != null) {
            actionBarView.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the string resource and goes through the same null check as setTitleText.
     */
    protected void setTitleRes(final int resId) {
        setTitleText(this.getString(resId));
    }

    protected void setTitleText(final String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void setActionBarColor(final int color) {
        if (actionBarView != null) {
            actionBarView.setBackgroundColor(color);
        }
    }

    protected void setTitleTextColor(final int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * BUTTON_LEFT wires the image-style left button and BUTTON_RIGHT wires the text-style right
     * button, and both are made visible. BUTTON_SEARCH only sets the listener and leaves
     * visibility as it is. Unknown ids are ignored.
     */
    protected void setButtonClickListener(final int button,
            final View.OnClickListener clickListener) {
        switch (button) {
            case BUTTON_LEFT:
                if (leftImageButton != null) {
                    leftImageButton.setVisibility(View.VISIBLE);
                    leftImageButton.setOnClickListener(clickListener);
                }
                break;
            case BUTTON_RIGHT:
                if (rightButton != null) {
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setOnClickListener(clickListener);
                }
                break;
            case BUTTON_SEARCH:
                if (searchButton != null) {
                    searchButton.setOnClickListener(clickListener);
                }
                break;
            default:
                break;
        }
    }

    protected void setLeftButtonText(final int resId,
            final View.OnClickListener clickListener) {
        setLeftButton(this.getString(resId), clickListener);
    }

    /**
     * Uses the text-style left button, which is separate from the image button wired by
     * setButtonClickListener.
     */
    protected void setLeftButton(final String text,
            final View.OnClickListener clickListener) {
        if (leftButton != null) {
            leftButton.setText(text);
            leftButton.setOnClickListener(clickListener);
            leftButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置下拉模式.
     * 
     * @param list
     *            需要设置的列表
     * @param maxSize
     *            每页显示内容的最大大小
     * @param adapterSize
     *            在列表中的数据的大小
     */
    protected void setPullMode(final PullToRefreshBase<?> list,
            final int maxSize, final int adapterSize,
            final boolean enablePullUp) {
        // A list holding fewer items than maxSize is treated as complete, so pull from end is left
        // off. The flag decides whether pull from start is added. For example, with maxSize 10 and
        // adapterSize 8, true gives PULL_FROM_START and false gives DISABLED. With adapterSize 10,
        // true gives BOTH and false gives PULL_FROM_END.
        if (list != null) {
            if (adapterSize < maxSize) {
                if (enablePullUp) {
                    list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    list.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                if (enablePullUp) {
                    list.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
            }
        }

    }
}
