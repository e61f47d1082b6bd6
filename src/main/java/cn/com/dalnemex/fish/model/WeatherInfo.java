/*
 * Holds a city's weather: the city name and id, plus today's data, a history list and a forecast
 * list. The three weather parts are stored as JSON text, so Java serialization only deals with
 * strings. The getters parse that text into a new JSON object or array on every call, and the
 * setters turn JSON values back into text.
 */
package cn.com.dalnemex.fish.model;

import java.io.Serializable;

import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

public class WeatherInfo implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 2679340161824423340L;
    private String city;
    private String cityId;

    /**
     * today, history and forecast hold JSON text, not parsed values.
     */
    private String today;
    private String history;
    private String forecast;



    public WeatherInfo() {
    }

    public WeatherInfo(JSONObject json) {
        if (json != null) {
            city = json.optString("city");
            cityId = json.optString("cityId");
            today = json.optString("today");
            history = json.optString("history");
            forecast = json.optString("forecast");
        }
    }

    /***********************************************************************
     *** Getter & Setter
     ***********************************************************************/

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * Parses the stored text on each call, so edits to the returned object are not kept unless
     * they are passed back through setToday. If parsing throws, the stack trace is printed and
     * null is returned.
     */
    public JSONObject getTodayJson() {
        JSONObject result = null;
        try {
            result = new JSONObject(this.today);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null argument is ignored and the previous text is kept, so this method cannot clear today.
     */
    public void setToday(JSONObject today) {
        if (today != null) {
            this.today = today.toString();
        }
    }

    /**
     * Same parse-on-read as getTodayJson, applied to the history array.
     */
    public JSONArray getHistory() {
        JSONArray result = null;
        try {
            result = new JSONArray(history);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Null is ignored, as in setToday.
     */
    public void setHistory(JSONArray history) {
        if (history != null) {
            this.history = history.toString();
        }
    }

    /**
     * Same parse-on-read as getTodayJson, applied to the forecast array.
     */
    public JSONArray getForecast() {
        JSONArray result = null;
        try {
            result = new JSONArray(forecast);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Null is ignored, as in setToday.
     */
    public void setForecast(JSONArray forecast) {
        if (forecast != null) {
            this.forecast = forecast.toString();
        }
    }
}
