/*
 * Runnable queued on the main handler that turns a weather response into HomeFragment state and
 * views. It quits if the activity is gone or finishing, and ignores null data. When today's block
 * exists, it swaps the loading view for the weather views and fills them in.
 */
package cn.com.dalnemex.fish.ui.list;

import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.model.WeatherInfo;
import cn.com.dalnemex.fish.util.CommonUtils2;

import com.galleno.lib.request.DataSource;

import lib.common.model.json.JSONObject;

class WeatherUpdateTask implements Runnable {
    final WeatherRequest owner;
    private final Object data;
    private final boolean serverOnly;
    private final DataSource source;

    WeatherUpdateTask(WeatherRequest owner, Object data, boolean cache, DataSource source) {
        this.owner = owner;
        this.data = data;
        this.serverOnly = cache;
        this.source = source;
    }

    @Override
    public void run() {
        // Views are not touched once the activity is gone or finishing.
        if (owner.fragment.getActivity() == null || owner.fragment.getActivity().isFinishing()) {
            return;
        }

        // when only server data is wanted, cached results are ignored
        if (data != null && (!serverOnly || (serverOnly && source == DataSource.SERVER))) {
            final JSONObject json = (JSONObject) data;

            // weatherInfo is replaced even when today's block turns out to be missing, so the
            // fragment always holds the latest response.
            owner.fragment.weatherInfo = new WeatherInfo(json);

            // Without today's data the loading view stays visible and the weather views keep their
            // old state.
            if (owner.fragment.weatherInfo.getTodayJson() != null) {
                owner.fragment.loadingView.setVisibility(View.GONE);
                owner.fragment.exponentView.setVisibility(View.VISIBLE);
                owner.fragment.weatherBlock.setVisibility(View.VISIBLE);
                owner.fragment.codeView.setVisibility(View.VISIBLE);

                // "dyc" is parsed with Integer.valueOf, so a non-numeric value throws
                // NumberFormatException before any text below is set.
                owner.fragment.dycProgressBar.setIndex(Integer.valueOf(owner.fragment.weatherInfo.getTodayJson().getString("dyc")));

                owner.fragment.curTempView.setText(owner.fragment.weatherInfo.getTodayJson().getString("curTemp"));
                // The pattern text is the response value followed by the content_pat resource
                // string.
                owner.fragment.patternView.setText(owner.fragment.weatherInfo.getTodayJson().getString("pat")
                                + owner.fragment.getResources().getString(R.string.content_pat));
                owner.fragment.windView.setText(owner.fragment.weatherInfo.getTodayJson().getString("feng"));
                // The "icon" value is passed through CommonUtils2.hexToChar before being shown in
                // codeView.
                owner.fragment.codeView.setText(CommonUtils2.hexToChar(owner.fragment.weatherInfo.getTodayJson().getString("icon")));
            }
        }
    }
}
