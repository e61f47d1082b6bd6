package lib.common.model.json;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * org.json's object with the leniency the library's callers rely on: no checked exceptions,
 * chained puts, getters that answer like their opt* forms when a key is missing, nested values
 * kept as this package's types, keys in insertion order.
 */
public class JSONObject extends org.json.JSONObject {

	public JSONObject() {
	}

	public JSONObject(String json) {
		Object value;
		try {
			value = new JSONTokener(json).nextValue();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		if (!(value instanceof org.json.JSONObject)) {
			throw new IllegalArgumentException("not a JSON object: " + json);
		}
		org.json.JSONObject source = (org.json.JSONObject) value;
		for (Iterator<String> it = source.keys(); it.hasNext();) {
			String key = it.next();
			put(key, source.opt(key));
		}
	}

	/** Turns org.json containers into this package's ones, recursively. */
	static Object adopt(Object value) {
		if (value instanceof org.json.JSONObject && !(value instanceof JSONObject)) {
			return new JSONObject(value.toString());
		}
		if (value instanceof org.json.JSONArray && !(value instanceof JSONArray)) {
			return new JSONArray(value.toString());
		}
		return value;
	}

	@Override
	public JSONObject put(String name, boolean value) {
		return put(name, (Object) value);
	}

	@Override
	public JSONObject put(String name, double value) {
		return put(name, (Object) value);
	}

	@Override
	public JSONObject put(String name, int value) {
		return put(name, (Object) value);
	}

	@Override
	public JSONObject put(String name, long value) {
		return put(name, (Object) value);
	}

	@Override
	public JSONObject put(String name, Object value) {
		try {
			super.put(name, adopt(value));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		return this;
	}

	@Override
	public Object get(String name) {
		return opt(name);
	}

	@Override
	public String getString(String name) {
		return optString(name);
	}

	@Override
	public int getInt(String name) {
		return optInt(name);
	}

	@Override
	public long getLong(String name) {
		return optLong(name);
	}

	@Override
	public double getDouble(String name) {
		return optDouble(name, 0);
	}

	@Override
	public boolean getBoolean(String name) {
		return optBoolean(name);
	}

	@Override
	public JSONObject getJSONObject(String name) {
		return optJSONObject(name);
	}

	@Override
	public JSONArray getJSONArray(String name) {
		return optJSONArray(name);
	}

	@Override
	public JSONObject optJSONObject(String name) {
		Object value = opt(name);
		return value instanceof JSONObject ? (JSONObject) value : null;
	}

	@Override
	public JSONArray optJSONArray(String name) {
		Object value = opt(name);
		return value instanceof JSONArray ? (JSONArray) value : null;
	}
}
