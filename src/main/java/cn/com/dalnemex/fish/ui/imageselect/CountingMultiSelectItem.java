/*
 * Multi-select grid item that copies the selection count onto the activity's finish button each
 * time the number of selected images changes.
 */
package cn.com.dalnemex.fish.ui.imageselect;

import android.view.View;

import cn.com.dalnemex.fish.R;

class CountingMultiSelectItem extends MultiSelectItem {

    final ImageSelectActivity activity;

    CountingMultiSelectItem(ImageSelectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onSelectedNumberChange() {
        // With 3 selected and a limit of 9, the button shows btn_finish formatted with 3 and 9; at
        // zero it is made invisible but keeps its place in the layout.
        if (getSelectedImages().size() > 0) {
            activity.finishButton.setVisibility(View.VISIBLE);
            activity.finishButton.setText(activity.getString(R.string.btn_finish, getSelectedImages().size(), getNumLimit()));
        } else {
            activity.finishButton.setVisibility(View.INVISIBLE);
        }
    }

}
