/*
 * Formats the date picked in a DatePicker as a yyyy-MM-dd string, shows it in the activity's
 * ageView and stores it under "birthday" in infoJson. It sends the date to the server only when
 * the client already holds user info, and then cancels the dialog.
 */
package cn.com.dalnemex.fish.ui;

import android.content.DialogInterface;
import android.widget.DatePicker;

import cn.com.dalnemex.fish.api.ApiManager;

class BirthdayPickListener implements DialogInterface.OnClickListener {

    final MyInfoActivity activity;
    private final DatePicker picker;

    BirthdayPickListener(MyInfoActivity activity, DatePicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StringBuffer sb = new StringBuffer();
        // DatePicker months count from 0, so the +1 with %02d turns month index 2 into "03".
        sb.append(String.format("%d-%02d-%02d",
                picker.getYear(),
                picker.getMonth() + 1,
                picker.getDayOfMonth()));
        activity.ageView.setText(sb.toString());
        activity.infoJson.put("birthday", sb.toString());
        if (ApiManager.getInstance().getClient().getUserInfo() != null) {
            ApiManager
                    .getInstance()
                    .getClient()
                    .putUserInfo(
                            "birthday",
                            sb.toString());
        }
        dialog.cancel();
    }

}
