package lib.common.model.json;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * org.json's array with the leniency the library's callers rely on: no checked exceptions,
 * chained puts, getters that answer like their opt* forms when an index is absent, nested values
 * kept as this package's types.
 */
public class JSONArray extends org.json.JSONArray {

	public JSONArray() {
	}

	public JSONArray(String json) {
		Object value;
		try {
			value = new JSONTokener(json).nextValue();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		if (!(value instanceof org.json.JSONArray)) {
			throw new IllegalArgumentException("not a JSON array: " + json);
		}
		org.json.JSONArray source = (org.json.JSONArray) value;
		for (int i = 0; i < source.length(); i++) {
			put(source.opt(i));
		}
	}

	@Override
	public JSONArray put(boolean value) {
		return put((Object) value);
	}

	@Override
	public JSONArray put(double value) {
		return put((Object) value);
	}

	@Override
	public JSONArray put(int value) {
		return put((Object) value);
	}

	@Override
	public JSONArray put(long value) {
		return put((Object) value);
	}

	@Override
	public JSONArray put(Object value) {
		super.put(JSONObject.adopt(value));
		return this;
	}

	@Override
	public JSONArray put(int index, int value) {
		return put(index, (Object) value);
	}

	@Override
	public JSONArray put(int index, long value) {
		return put(index, (Object) value);
	}

	@Override
	public JSONArray put(int index, Object value) {
		try {
			super.put(index, JSONObject.adopt(value));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		return this;
	}

	@Override
	public Object get(int index) {
		return opt(index);
	}

	@Override
	public String getString(int index) {
		return optString(index);
	}

	@Override
	public int getInt(int index) {
		return optInt(index);
	}

	@Override
	public long getLong(int index) {
		return optLong(index);
	}

	@Override
	public JSONObject getJSONObject(int index) {
		return optJSONObject(index);
	}

	@Override
	public JSONArray getJSONArray(int index) {
		return optJSONArray(index);
	}

	@Override
	public JSONObject optJSONObject(int index) {
		Object value = opt(index);
		return value instanceof JSONObject ? (JSONObject) value : null;
	}

	@Override
	public JSONArray optJSONArray(int index) {
		Object value = opt(index);
		return value instanceof JSONArray ? (JSONArray) value : null;
	}
}
