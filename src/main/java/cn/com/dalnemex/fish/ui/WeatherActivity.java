/*
 * Shows today's weather, a row of six daily rings and two promoted grounds for a city. Weather
 * comes ready-made in the "weather_info" extra or is fetched with showWeather, and the grounds
 * come from listTopGrounds. Picking another city through SelectProvinceActivity reloads both.
 * bindWeather copies a WeatherInfo into the views and bindAds copies the ads list. Both can be
 * reached from elsewhere in the package, through access$1900 and the package-visible bindAds and
 * ads. The activity stays registered on the app event bus from onCreate to onDestroy.
 */
package cn.com.dalnemex.fish.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.api.ImageViewBitmapLoader;
import cn.com.dalnemex.fish.callback.EventListener;
import cn.com.dalnemex.fish.event.AppEvents.EventMessage;
import cn.com.dalnemex.fish.model.Region;
import cn.com.dalnemex.fish.model.Shop;
import cn.com.dalnemex.fish.model.WeatherInfo;
import cn.com.dalnemex.fish.ui.dialog.LoadingDialog;
import cn.com.dalnemex.fish.util.ViewUtils;
import cn.com.dalnemex.fish.widget.RoundProgressBar;

import com.galleno.android.lib.location.LocationManager;

import java.util.ArrayList;

import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

public class WeatherActivity extends BaseActivity implements View.OnClickListener,
        EventListener {

    private RoundProgressBar indexProgress;
    private RoundProgressBar oneProgress;
    private RoundProgressBar twoProgress;
    private RoundProgressBar threeProgress;
    private RoundProgressBar fourProgress;
    private RoundProgressBar fiveProgress;
    private RoundProgressBar sixProgress;

    private TextView tipsText;
    private TextView dateText;
    private TextView tempText;
    private TextView airText;
    private TextView windText;
    private TextView pressureText;
    private TextView uvText;
    private TextView humText;

    private TextView weekOne;
    private TextView weekTwo;
    private TextView weekThree;
    private TextView weekFour;
    private TextView weekFive;
    private TextView weekSix;

    private TextView dateOne;
    private TextView dateTwo;
    private TextView dateThree;
    private TextView dateFour;
    private TextView dateFive;
    private TextView dateSix;

    private TextView adOneText;
    private TextView adTwoText;
    private FrameLayout adOneLayout;
    private FrameLayout adTwoLayout;

    private ImageView adOneImage;
    private ImageView adTwoImage;

    /**
     * Cached from the last bound WeatherInfo. bindWeather reads forecast entries 0 to 3 and
     * history entry 0.
     */
    private JSONObject currentWeatherJson;
    private JSONArray futureWeatherJson;
    private JSONArray dayWeatherJson;

    /**
     * The six small rings in screen order, so initViews can size them in one loop.
     */
    private ArrayList<RoundProgressBar> progressBars;

    /**
     * Set only in onActivityResult, so the loads made in onCreate pass null.
     */
    private String cityCode;
    private String cityName;

    private WeatherInfo weatherInfo;

    /**
     * Promoted grounds. bindAds and the ad clicks read entries 0 and 1. This class only reads the
     * field; being package-visible, it can be set from elsewhere in the package.
     */
    ArrayList<Shop> ads;

    private boolean resumed = false;
    /**
     * Sent to SelectProvinceActivity as the "isWeather" extra and never changed here.
     */
    private boolean isWeather = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set and unregistered in onDestroy.
        ApiManager.getInstance().getClient().getEventBus().register(this);
        setContentView(R.layout.activity_weather);
        weatherInfo = (WeatherInfo) getIntent().getSerializableExtra(
                "weather_info");
        initViews();
        // Without weather passed in, both weather and ads are fetched for cityCode.
        if (weatherInfo == null) {
            loadWeather();
            loadAds(cityCode);
        } else {
            // With weather passed in, the ads of the located city are fetched only when the
            // last location reported error code 0.
            if (LocationManager.getInstance().getLastLocation() != null
                    && LocationManager.getInstance().getLastLocation().getErrorCode() == 0) {
                // With weather passed in, ads are fetched for the last located city.
                loadAds(LocationManager.getInstance().getLastLocation().getCityCode());
            }
        }
        // Both binders return without touching views while ads or weatherInfo is null.
        bindAds();
        bindWeather(weatherInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume has filled rightButton and the other action-bar fields, which
        // the lines below rely on.
        if (!resumed) {
            resumed = true;
            setTitleRes(R.string.title_weather);
            setActionBarMode(BaseActivity.MODE_NORMAL);
            // The left image button's tap comes back to onClick, which finishes the screen.
            setButtonClickListener(BaseActivity.BUTTON_LEFT, this);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(this);
            ViewUtils.setDrawableRight(rightButton, R.drawable.icon_spinner_area);
            if (LocationManager.getInstance().getLastLocation() != null) {
                String city = LocationManager.getInstance().getLastLocation().getCity();
                // A three-character city name is cut to its first two characters, so "abc" becomes
                // "ab". Any other length is shown whole.
                if (city != null && city.length() == 3) {
                    city = city.substring(0, 2);
                }
                rightButton.setText(city);
            } else {
                // With no location yet, the button shows the generic location label instead.
                rightButton.setText(getString(R.string.btn_location));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiManager.getInstance().getClient().getEventBus().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 matches the startActivityForResult call in onClick. The chosen Region
        // replaces the city code and name and reloads weather and ads.
        if (requestCode == 3
                && resultCode == RESULT_OK) {
            Region cityObj = (Region) data.getSerializableExtra("city_obj");
            if (cityObj != null) {
                cityCode = cityObj.getRegionNum();
                cityName = cityObj.getRegionName();
                rightButton.setText(cityName);
                loadWeather();
                loadAds(cityCode);
            }
        }

    }

    private void initViews() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        // Ring size is the display width minus 120, split in six. COMPLEX_UNIT_PX returns the
        // value unchanged, so a 720 px screen gives (720 - 120) / 6 = 100.
        int left = (int) ((display.getWidth() - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, 120f, this.getResources()
                        .getDisplayMetrics())) / 6f);
        progressBars = new ArrayList<RoundProgressBar>();
        indexProgress = (RoundProgressBar) findViewById(R.id.rb_weather_index);
        // The large ring is fixed at 170 dp, converted to pixels for the screen density.
        indexProgress.setHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 170f, getResources()
                        .getDisplayMetrics()));
        oneProgress = (RoundProgressBar) findViewById(R.id.rb_weather_one);
        progressBars.add(oneProgress);
        twoProgress = (RoundProgressBar) findViewById(R.id.rb_weather_two);
        progressBars.add(twoProgress);

        threeProgress = (RoundProgressBar) findViewById(R.id.rb_weather_three);
        progressBars.add(threeProgress);
        fourProgress = (RoundProgressBar) findViewById(R.id.rb_weather_four);
        progressBars.add(fourProgress);
        fiveProgress = (RoundProgressBar) findViewById(R.id.rb_weather_five);
        progressBars.add(fiveProgress);
        sixProgress = (RoundProgressBar) findViewById(R.id.rb_weather_six);
        progressBars.add(sixProgress);
        for (int i = 0; i < 6; i++) {
            progressBars.get(i).setHeight(left);
        }
        tipsText = (TextView) findViewById(R.id.tv_weather_tips);
        dateText = (TextView) findViewById(R.id.tv_weather_date);
        tempText = (TextView) findViewById(R.id.tv_weather_temp);
        windText = (TextView) findViewById(R.id.tv_weather_wind);
        pressureText = (TextView) findViewById(R.id.tv_weather_ap);
        uvText = (TextView) findViewById(R.id.tv_weather_uv);
        airText = (TextView) findViewById(R.id.tv_weather_air);
        humText = (TextView) findViewById(R.id.tv_weather_hum);

        adOneImage = (ImageView) findViewById(R.id.iv_weather_ad1);
        adTwoImage = (ImageView) findViewById(R.id.iv_weather_ad2);

        dateOne = (TextView) findViewById(R.id.tv_date_one);
        dateTwo = (TextView) findViewById(R.id.tv_date_two);
        dateThree = (TextView) findViewById(R.id.tv_date_three);
        dateFour = (TextView) findViewById(R.id.tv_date_four);
        dateFive = (TextView) findViewById(R.id.tv_date_five);
        dateSix = (TextView) findViewById(R.id.tv_date_six);

        weekOne = (TextView) findViewById(R.id.tv_week_one);
        weekTwo = (TextView) findViewById(R.id.tv_week_two);
        weekThree = (TextView) findViewById(R.id.tv_week_three);
        weekFour = (TextView) findViewById(R.id.tv_week_four);
        weekFive = (TextView) findViewById(R.id.tv_week_five);
        weekSix = (TextView) findViewById(R.id.tv_week_six);

        adOneText = (TextView) findViewById(R.id.tv_weather_adone);
        adTwoText = (TextView) findViewById(R.id.tv_weather_adtwo);

        adOneLayout = (FrameLayout) findViewById(R.id.layout_adone);
        adTwoLayout = (FrameLayout) findViewById(R.id.layout_adtwo);

        // Both ad frames send their taps to onClick, which tells them apart by view id.
        adOneLayout.setOnClickListener(this);
        adTwoLayout.setOnClickListener(this);
    }

    // 供回调类刷新天气数据
    static void access$1900(WeatherActivity activity, WeatherInfo weatherInfo) {
        activity.bindWeather(weatherInfo);
    }

    private void bindWeather(WeatherInfo weatherInfo) {
        // A null WeatherInfo leaves all views and the cached JSON fields as they were.
        if (weatherInfo != null) {
            currentWeatherJson = weatherInfo.getTodayJson();
            futureWeatherJson = weatherInfo.getForecast();
            dayWeatherJson = weatherInfo.getHistory();
            if (currentWeatherJson != null) {
                dateText.setText(currentWeatherJson.getString("date") + " "
                        + currentWeatherJson.getString("week"));
                tipsText.setText(currentWeatherJson.getString("dyd"));
                windText.setText(currentWeatherJson.getString("feng"));
                tempText.setText(currentWeatherJson.getString("curTemp"));
                // The pressure value is shown with the unit text appended.
                pressureText.setText(currentWeatherJson.getString("pat") + "百帕");
                airText.setText(currentWeatherJson.getString("aqi"));
                uvText.setText(currentWeatherJson.getString("fs"));
                humText.setText(currentWeatherJson.getString("sd"));
                // The ring value is parsed with Integer.parseInt, so a non-numeric value throws
                // NumberFormatException out of bindWeather.
                animateProgress(
                        Integer.parseInt(currentWeatherJson.getString("dyc")),
                        indexProgress);
            }

            // The strip is filled only when history has an entry, the forecast has at least four
            // and today is non-empty. Otherwise the header stays filled and the strip keeps its
            // previous text.
            if (dayWeatherJson != null && futureWeatherJson != null
                    && currentWeatherJson != null
                    && dayWeatherJson.length() != 0
                    && futureWeatherJson.length() > 3
                    && currentWeatherJson.length() != 0) {
                weekOne.setText(dayWeatherJson.getJSONObject(0).getString("week"));
                weekThree.setText(futureWeatherJson.getJSONObject(0)
                        .getString("week"));
                weekFour.setText(futureWeatherJson.getJSONObject(1).getString("week"));
                weekFive.setText(futureWeatherJson.getJSONObject(2).getString("week"));
                weekSix.setText(futureWeatherJson.getJSONObject(3).getString("week"));

                dateOne.setText(dayWeatherJson.getJSONObject(0).getString("date"));
                // The second column's date comes from today's object rather than a list entry.
                dateTwo.setText(currentWeatherJson.getString("date1"));

                dateThree.setText(futureWeatherJson.getJSONObject(0)
                        .getString("date"));
                dateFour.setText(futureWeatherJson.getJSONObject(1).getString("date"));

                dateFive.setText(futureWeatherJson.getJSONObject(2).getString("date"));
                dateSix.setText(futureWeatherJson.getJSONObject(3).getString("date"));
                // Ring one shows history entry 0, ring two shows today, and rings three to six
                // show forecast entries 0 to 3.
                animateProgress(Integer.parseInt(dayWeatherJson.getJSONObject(0).getString("dyc")), oneProgress);
                animateProgress(Integer.parseInt(currentWeatherJson.getString("dyc")), twoProgress);
                animateProgress(Integer.parseInt(futureWeatherJson.getJSONObject(0).getString("dyc")), threeProgress);
                animateProgress(Integer.parseInt(futureWeatherJson.getJSONObject(1).getString("dyc")), fourProgress);
                animateProgress(Integer.parseInt(futureWeatherJson.getJSONObject(2).getString("dyc")), fiveProgress);
                animateProgress(Integer.parseInt(futureWeatherJson.getJSONObject(3).getString("dyc")), sixProgress);
            }
        }
    }

    /**
     * At least two ads show the section and the first two entries. One or zero ads hide the
     * section and its title, and a null list changes nothing.
     */
    final void bindAds() {
        final View adLayout = findViewById(R.id.ly_weather);// 广告的布局
        final View adTitleView = findViewById(R.id.tv_weather_little_title);
        if (ads != null) {
            if (ads.size() > 1) {
                adLayout.setVisibility(View.VISIBLE);
                adTitleView.setVisibility(View.VISIBLE);

                ImageViewBitmapLoader adOneLoader = new ImageViewBitmapLoader(
                        this, ads.get(0).getCover(), adOneImage, false);
                // Each cover is loaded into its image view with fitSize(160f, 120f).
                adOneLoader.fitSize(160f, 120f).load();
                ImageViewBitmapLoader adLoader = new ImageViewBitmapLoader(
                        this, ads.get(1).getCover(), adTwoImage, false);
                adLoader.fitSize(160f, 120f).load();
                adOneText.setText(ads.get(0).getName());
                adTwoText.setText(ads.get(1).getName());
            } else {
                adLayout.setVisibility(View.GONE);
                adTitleView.setVisibility(View.GONE);
            }
        }
    }

    private void animateProgress(final int progress,
            final RoundProgressBar progressBar) {
        // Values below 60 take the first color pair and 60 or above the second, so 45 takes the
        // first and 60 the second.
        if (progress < 60) {
            progressBar.setCricleProgressColor(Color.rgb(242, 104, 21));
            progressBar.setTextColor(Color.rgb(242, 104, 21));
        } else {
            progressBar.setCricleProgressColor(Color.rgb(15, 168, 174));
            progressBar.setTextColor(Color.rgb(15, 168, 174));
        }
        // Animates RoundProgressBar's "index" property to the value. Given only an end value,
        // ObjectAnimator reads the start from getIndex and writes through setIndex.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "index",
                progress);
        animator.setDuration(2000);
        animator.start();
    }

    /**
     * Each request gets its own loading dialog. Results go to WeatherResponseCallback and failures
     * to WeatherErrorHandler.
     */
    private void loadWeather() {
        ApiManager.getInstance().showWeather(cityCode,
                new WeatherResponseCallback(this),
                new WeatherErrorHandler(this),
                new LoadingDialog(this, getString(R.string.content_loading)));
    }

    /**
     * Same pattern as loadWeather, with WeatherListCallback and WeatherFailureHandler handling the
     * ground list.
     */
    private void loadAds(final String code) {
        ApiManager.getInstance().listTopGrounds(code,
                new WeatherListCallback(this),
                new WeatherFailureHandler(this),
                new LoadingDialog(this, getString(R.string.content_loading)));
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        // 返回
            case R.id.ibtn_actionbar_left:
                finish();
                break;
            case R.id.layout_adone:
                // Only a null list is checked before reading entry 0.
                if (ads != null) {
                    intent = new Intent(this, GroundDetailActivity2.class);
                    // The shop id is sent under "ground_id" for the detail screen.
                    intent.putExtra("ground_id", ads.get(0).getShopId());

                    this.startActivity(intent);
                }
                break;

            case R.id.layout_adtwo:
                if (ads != null) {
                    intent = new Intent(this, GroundDetailActivity2.class);
                    intent.putExtra("ground_id", ads.get(1).getShopId());

                    this.startActivity(intent);
                }
                break;
            case R.id.btn_actionbar_right:
                intent = new Intent();
                intent.setClass(this, SelectProvinceActivity.class);
                intent.putExtra("isWeather", isWeather);
                // Request code 3 is the one onActivityResult checks for the picked city.
                startActivityForResult(intent, 3);
                break;

        }

    }

    @Override
    public void onEvent(EventMessage event) {

    }
}
