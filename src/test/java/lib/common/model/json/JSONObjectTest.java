package lib.common.model.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.Test;

public class JSONObjectTest {

	/** Server replies are read without checks: missing keys give "", 0 or null, numbers read from strings. */
	@Test
	public void parsedReplyReadsLeniently() {
		JSONObject reply = new JSONObject("{\"ret_code\":\"200\",\"data\":{\"list\":[{\"id\":7}]}}");
		assertEquals(200, reply.getInt("ret_code"));
		assertEquals("", reply.optString("err"));
		assertEquals("", reply.getString("err"));
		assertNull(reply.optJSONArray("missing"));
		JSONObject data = (JSONObject) reply.get("data");
		assertEquals("7", data.getJSONArray("list").getJSONObject(0).getString("id"));
	}

	/** Chained puts keep insertion order in the text, a null value removes the key. */
	@Test
	public void chainedPutKeepsOrder() {
		JSONObject o = new JSONObject().put("type", 1).put("username", "u").put("a", 2.5).put("type", 3);
		o.put("username", (Object) null);
		assertEquals("{\"type\":3,\"a\":2.5}", o.toString());
		assertEquals(o.toString(), new JSONObject(o.toString()).toString());
	}

	/** The publish log drops entries through keys().remove(); the array state is replaced in place. */
	@Test
	public void keysIteratorRemovesAndArrayPutReplaces() {
		JSONObject log = new JSONObject("{\"k1\":[\"a.jpg\",0],\"k2\":[\"b.jpg\",0]}");
		log.getJSONArray("k2").put(1, 2);
		for (Iterator<String> it = log.keys(); it.hasNext();) {
			if (it.next().equals("k1")) it.remove();
		}
		assertEquals("{\"k2\":[\"b.jpg\",2]}", log.toString());
		assertTrue(new JSONArray("[]").put(new JSONObject()).put("s").get(0) instanceof JSONObject);
	}
}
