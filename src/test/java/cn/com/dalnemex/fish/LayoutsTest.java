package cn.com.dalnemex.fish;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Every layout of the app's R inflates, custom views included. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		// A device with storage: the chat bar's speech button keeps its recordings there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(activity);
		List<String> failed = new ArrayList<String>();
		for (Field field : R.layout.class.getFields()) {
			try {
				// A parent to attach to, so that <merge> layouts inflate too.
				inflater.inflate(field.getInt(null), new FrameLayout(activity), true);
			} catch (Exception | LinkageError e) {
				Throwable cause = e;
				while (cause.getCause() != null) {
					cause = cause.getCause();
				}
				failed.add(field.getName() + ": " + cause);
			}
		}
		assertTrue(failed.size() + " layouts fail:\n" + String.join("\n", failed), failed.isEmpty());
	}
}
