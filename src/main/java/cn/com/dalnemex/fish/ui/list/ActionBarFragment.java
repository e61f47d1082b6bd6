/*
 * Base fragment that wires up a shared action bar layout and offers helpers to switch its mode,
 * set title, colors and button listeners, and to pick a pull-to-refresh mode from a page size.
 * Subclasses must set rootView before the first onResume, which looks up every bar view once.
 * Every helper checks its view for null, so calls made before that lookup, or with a layout
 * lacking the view, do nothing.
 */
package cn.com.dalnemex.fish.ui.list;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.widget.SpringRecButton;
import cn.com.dalnemex.fish.widget.alwaysmarqueetextview.AlwaysMarqueeTextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class ActionBarFragment extends android.support.v4.app.Fragment {
    protected View rootView;
    protected View actionBarView;
    protected View actionBarHomeView;
    protected View actionBarNormalView;
    protected AlwaysMarqueeTextView titleView;
    protected Button rightButton;
    protected Button leftButton;
    protected View searchView;
    protected View signView;
    protected ImageButton leftImageButton;
    protected ImageButton unreadButton;
    protected ImageButton rightImageButton;
    protected SpringRecButton springButton;
    /**
     * Guards the one-time view lookup in onResume; it is never reset, so later resumes reuse the
     * found views.
     */
    private boolean initialized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is set before the null check, so if rootView is still null on the first resume
        // the lookup is not retried later.
        if (!initialized) {
            initialized = true;

            // findViewById returns null for any id absent from the subclass layout; the helpers
            // below rely on those null checks.
            if (rootView != null) {
                actionBarView = rootView.findViewById(R.id.view_actionbar);
                actionBarHomeView = rootView.findViewById(R.id.view_actionbar_home);
                actionBarNormalView = rootView.findViewById(R.id.view_actionbar_normal);
                titleView = (AlwaysMarqueeTextView) rootView.findViewById(R.id.tv_actionbar_title);
                leftImageButton = (ImageButton) rootView.findViewById(R.id.ibtn_actionbar_left);
                rightButton = (Button) rootView.findViewById(R.id.btn_actionbar_right);
                leftButton = (Button) rootView.findViewById(R.id.btn_actionbar_left);
                searchView = rootView.findViewById(R.id.btn_actionbar_search);
                unreadButton = (ImageButton) rootView.findViewById(R.id.ibtn_actionbar_unread);
                springButton = (SpringRecButton) rootView.findViewById(R.id.view_actionbar_srbtn);
                rightImageButton = (ImageButton) rootView.findViewById(R.id.ibtn_actionbar_right);
                signView = rootView.findViewById(R.id.view_actionbar_sign);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // mode 1 shows the normal bar, mode 2 the home bar
    protected void setActionBarMode(int mode) {
        // Only actionBarView is null-checked; when it exists, the normal and home views must exist
        // as well. Any other mode value makes the bar visible but leaves both inner views as they
        // were.
        if (actionBarView != null) {
            actionBarView.setVisibility(View.VISIBLE);

            // INVISIBLE rather than GONE keeps both inner bars taking space, so switching modes
            // does not shift the layout.
            if (mode == 1) {
                actionBarNormalView.setVisibility(View.VISIBLE);
                actionBarHomeView.setVisibility(View.INVISIBLE);
            } else if (mode == 2) {
                actionBarNormalView.setVisibility(View.INVISIBLE);
                actionBarHomeView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void hideActionBar() {
        if (actionBarView != null) {
            // GONE removes the bar from layout entirely, unlike hideSign, which keeps its space.
            actionBarView.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the string through the fragment's resources, so it requires the fragment to be
     * attached.
     */
    protected void setTitle(int resourceRes) {
        setTitle(getString(resourceRes));
    }

    protected void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void setActionBarColor(int color) {
        if (actionBarView != null) {
            actionBarView.setBackgroundColor(color);
        }
    }

    protected void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    // type 1: left image button, 2: right button, 3: search
    protected void setActionButton(int type, View.OnClickListener listener) {
        // Types 1 and 2 also make the button visible; type 3 only sets the listener. Any other
        // value is ignored.
        switch (type) {
            case 1:
                if (leftImageButton != null) {
                    leftImageButton.setVisibility(View.VISIBLE);
                    leftImageButton.setOnClickListener(listener);
                }
                break;
            case 2:
                if (rightButton != null) {
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setOnClickListener(listener);
                }
                break;
            case 3:
                if (searchView != null) {
                    searchView.setOnClickListener(listener);
                }
                break;
            default:
                break;
        }
    }

    protected void setUnreadClickListener(View.OnClickListener listener) {
        if (unreadButton != null) {
            unreadButton.setOnClickListener(listener);
        }
    }

    protected void showSign() {
        if (signView != null) {
            signView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideSign() {
        if (signView != null) {
            // INVISIBLE keeps the sign's space, so showing it again does not move neighbouring
            // views.
            signView.setVisibility(View.INVISIBLE);
        }
    }

    protected void showSpring() {
        if (springButton != null) {
            springButton.setVisibility(View.VISIBLE);
        }
    }

    protected void hideSpring() {
        if (springButton != null) {
            // GONE frees the spring button's space, so surrounding views reflow when it is hidden.
            springButton.setVisibility(View.GONE);
        }
    }

    /**
     * A count below limit means the page came back short, so there is nothing more to load from
     * the end. Example with limit 20: count 12, isNext false gives DISABLED; count 20, isNext true
     * gives BOTH; count 20, isNext false gives PULL_FROM_END.
     */
    protected void updateRefreshMode(PullToRefreshBase<?> pull, int limit, int count, boolean isNext) {
        if (pull != null) {
            // A null pull view leaves everything unchanged; count equal to limit falls into the
            // full-page branch.
            if (count < limit) {
                if (isNext) {
                    pull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    pull.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                if (isNext) {
                    pull.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pull.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
            }
        }
    }
}
