/*
 * Three of the tests log in a freshly registered account, seed the device album through a wrapped
 * media provider, and then walk a publish screen through every screen it launches. The helper open
 * takes each launched screen's intent from the publisher, choose hands a picker's result back, and
 * feedPost polls the server feed until the new post shows status "2". Screens must be opened in
 * the order they were started, because open consumes the next started intent each time. The
 * recorder test drives the record button with timed touch events and registers media metadata for
 * the take before the publisher reads it.
 */
package cn.com.dalnemex.fish.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.ServerTest;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.callback.ApiCallback;
import cn.com.dalnemex.fish.ui.imageselect.ImageSelectActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

/** Publishing a catch, a topic post and a video, from the screens down to the feed. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest extends ServerTest {

	@Test
	public void publishedCatchShowsInTheFeedWithItsPictures() throws Exception {
		login("13900000141");
		// The two photos fill grid cells 1 and 2, which pick selects below.
		album("a.jpg", "b.jpg");
		// After joining shop 1's fan group and choosing the first group, the test expects the
		// post's s_id to be "1".
		follow(1);
		PublishFishCatchActivity publish = Robolectric.buildActivity(PublishFishCatchActivity.class).setup().get();
		pick(publish, 1, 2);
		type(publish, R.id.et_publish_content, "first carp of the year");
		EditText weight = (EditText) publish.findViewById(R.id.et_publish_weight);
		// The keys are inserted at the cursor, as typing would. A leading point comes out as
		// "0.5", so the field supplies the missing zero.
		for (String key : new String[] {".", "5"})
			weight.getText().insert(weight.getSelectionStart(), key);
		assertEquals("0.5", weight.getText().toString());
		// The text is replaced outright. The feed is expected to show 2.5 for this 2.55.
		type(publish, R.id.et_publish_weight, "2.55");
		type(publish, R.id.et_publish_tool, "worm");
		type(publish, R.id.et_publish_depth, "1.5");

		// With unsaved input, back raises a confirm dialog instead of finishing. The dialog is
		// dismissed so the screen stays open for the pickers.
		publish.onBackPressed();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(publish.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		publish.findViewById(R.id.view_publish_kind).performClick();
		FishKindActivity kinds = open(publish, FishKindActivity.class);
		// Fish kinds load from the server. The first cell's icon is then awaited as a decoded
		// bitmap, so picture loading is covered before a kind is chosen.
		await(() -> kinds.items.size() > 0);
		AdapterView<?> kindGrid = (AdapterView<?>) kinds.findViewById(R.id.lv_fishkind);
		ImageView picture = (ImageView) kindGrid.getAdapter().getView(0, null, kindGrid).findViewById(R.id.tv_fishkind_icon);
		await(() -> picture.getDrawable() instanceof BitmapDrawable);
		choose(publish, kinds, (AdapterView<?>) kinds.findViewById(R.id.lv_fishkind), 1);
		publish.findViewById(R.id.view_publish_pos).performClick();
		FishPosListActivity spots = open(publish, FishPosListActivity.class);
		ListView spotList = listOf(spots);
		await(() -> spotList.getAdapter().getCount() > 0);
		choose(publish, spots, spotList, 0);
		publish.findViewById(R.id.view_publish_fans).performClick();
		SelFanGroupActivity groups = open(publish, SelFanGroupActivity.class);
		ListView groupList = listOf(groups);
		await(() -> groupList.getAdapter().getCount() > 0);
		choose(publish, groups, groupList, 0);

		// The action bar's right button publishes, and the screen is expected to finish once the
		// post is sent.
		publish.findViewById(R.id.btn_actionbar_right).performClick();
		JSONObject post = feedPost(1, null, "first carp of the year");
		assertEquals(2, post.getJSONArray("pics").length());
		assertEquals("2.5", post.getString("weight"));
		assertEquals("worm", post.getString("tool"));
		assertEquals("1.5", post.getString("depth"));
		// The kind and spot are compared with the labels the pickers left on the screen rather
		// than fixed strings, so they follow whatever the server lists.
		assertEquals(((TextView) publish.findViewById(R.id.tv_publish_kind)).getText().toString(), post.getString("fish_name"));
		assertEquals(((TextView) publish.findViewById(R.id.tv_publish_pos)).getText().toString(), post.getString("g_name"));
		assertEquals("1", post.getString("s_id"));
		assertTrue(publish.isFinishing());
	}

	@Test
	public void topicPostShowsUnderItsTopic() throws Exception {
		login("13900000142");
		album("c.jpg");
		PublishTopicActivity publish = Robolectric.buildActivity(PublishTopicActivity.class).setup().get();
		pick(publish, 1);
		type(publish, R.id.et_publish_content, "my new reel");
		publish.findViewById(R.id.view_publish_topic).performClick();
		TopicListActivity topics = open(publish, TopicListActivity.class);
		ListView topicList = listOf(topics);
		// More than one topic must be listed, because row 1 is chosen.
		await(() -> topicList.getAdapter().getCount() > 1);
		choose(publish, topics, topicList, 1);

		publish.findViewById(R.id.btn_actionbar_right).performClick();
		// Feed type 5 is queried with topic "2", and the post must be found there.
		JSONObject post = feedPost(5, "2", "my new reel");
		assertEquals(1, post.getJSONArray("pics").length());
		assertEquals(((TextView) publish.findViewById(R.id.tv_publish_topic)).getText().toString(), post.getString("topic"));
	}

	@Test
	public void recordedVideoIsPublishedWithItsCover() throws Exception {
		login("13900000143");
		// The recorder needs mounted external storage and a camera. A back-facing one is
		// registered at index 0.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		PublishVideoActivity publish = Robolectric.buildActivity(PublishVideoActivity.class).setup().get();
		// The publisher launches the recorder as soon as it is set up, so the recorder's intent is
		// already waiting.
		RecorderVideoActivity recorder = open(publish, RecorderVideoActivity.class);
		View button = recorder.findViewById(R.id.btn_record);

		// A one-second press is refused with the too-short toast, and the recorder stays open.
		hold(button, 1);
		assertEquals(recorder.getString(R.string.content_time_toless), ShadowToast.getTextOfLatestToast());
		assertFalse(recorder.isFinishing());
		// A four-second press is accepted. The recorder finishes with RESULT_OK and the file path
		// in "video_file".
		hold(button, 4);
		assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
		String video = shadowOf(recorder).getResultIntent().getStringExtra("video_file");
		// the device's encoder has written the take (Robolectric's recorder keeps no file), and its media
		// framework reads a frame from it
		Files.write(new File(video).toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(4000, 0));
		ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
		ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
		ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
		// The frame is keyed at 2,000,000 µs (getFrameAtTime takes microseconds). That is 2 s,
		// half the 4000 ms duration registered above.
		ShadowMediaMetadataRetriever.addFrame(video, 2000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
		// The result is routed back using the recorder's own start intent, so the publisher
		// matches it to its request.
		shadowOf(publish).receiveResult(recorder.getIntent(), Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
		type(publish, R.id.et_publish_content, "evening bite");
		publish.findViewById(R.id.btn_actionbar_right).performClick();

		JSONObject post = feedPost(4, null, "evening bite");
		JSONObject clip = post.getJSONArray("videos").getJSONObject(0);
		// Both cover and file must have been uploaded, so their URLs start with the server's base
		// URL followed by "files/".
		assertTrue(clip.getString("cover").startsWith(server.getBaseUrl() + "files/"));
		assertTrue(clip.getString("file").startsWith(server.getBaseUrl() + "files/"));
	}

	@Test
	public void pickedImagesArePreviewedAndOneDeleted() throws Exception {
		File[] photos = album("d.jpg", "e.jpg");
		PublishTopicActivity publish = Robolectric.buildActivity(PublishTopicActivity.class).setup().get();
		ImageSelectActivity select = open(publish, ImageSelectActivity.class);
		// This opens the category list and picks its entry at position 1.
		select.findViewById(R.id.category_btn).performClick();
		select.onItemClick(null, null, 1, 1);
		AdapterView<?> grid = (AdapterView<?>) select.findViewById(R.id.grid);
		// Grid cell 2 holds the second photo, which becomes the first selected image.
		grid.performItemClick(null, 2, 2);
		// Cell 0 needs a real view. Tapping it starts the camera with an output Uri, and the test
		// plays the camera by writing photos[0]'s bytes through that Uri.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent camera = shadowOf(select).getNextStartedActivity();
		try (OutputStream shot = select.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			shot.write(Files.readAllBytes(photos[0].toPath()));
		}
		// The camera answers with no data, as with an output Uri. Selection then finishes with the
		// picked photo first and a copy of the shot second.
		shadowOf(select).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(select.isFinishing());
		assertEquals(photos[1].getAbsolutePath(), publish.imagePaths.get(0));
		assertArrayEquals(Files.readAllBytes(photos[0].toPath()), Files.readAllBytes(new File(publish.imagePaths.get(1)).toPath()));

		// Index 1 opens the preview on the second of two images, so its counter reads "2/2".
		publish.onImageClick(1, publish.imagePaths, false);
		ImagePreviewActivity preview = open(publish, ImagePreviewActivity.class);
		assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_preview_page)).getText().toString());
		preview.findViewById(R.id.btn_preview_delete).performClick();
		preview.onBackPressed();
		// The preview's result carries the image list after the deletion back to the publisher.
		shadowOf(publish).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
		assertEquals(Collections.singletonList(photos[1].getAbsolutePath()), publish.imagePaths);
	}

	/** Registers a new account and logs the client in with the session the server hands out. */
	private static void login(String phone) {
		ApiManager api = ApiManager.getInstance();
		// This asks the server for a code. The test then reads that code straight from the server
		// instead of from an SMS.
		api.sendSms(phone, 1, null, null, null);
		await(() -> server.getSmsCode(phone) != null);
		api.register(phone, "secret1", server.getSmsCode(phone), new ApiCallback() {
			@Override
			protected void onSuccess(Object data) {
				JSONObject me = (JSONObject) data;
				// The registration answer carries the session, which is handed to the client as a
				// login would.
				api.getClient().onSuccessLogin(me.getString("session_id"), me.getString("u_id"));
			}
		}, null, null);
		await(() -> api.getClient().isLogined());
	}

	/** The user joins the fan group of a shop, as the shop's page does. */
	private static void follow(int shopId) {
		// A one-element array lets the callback set the flag that the await reads.
		boolean[] done = { false };
		ApiManager.getInstance().getClient().getIcc().new TextRequest().append("user/shop_friend_follow",
				new JSONObject().put("s_id", shopId), new ApiCallback() {
					@Override
					protected void onSuccess(Object data) {
						done[0] = true;
					}
				}).send(null);
		await(() -> done[0]);
	}

	/**
	 * The device's media provider: Robolectric's, plus the scan that a file:// camera output gets from the platform
	 * at the app's target SDK (Intent hands the camera a content Uri of the scanned file instead).
	 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * This wrapper has its own FakeMediaProvider instance, and every call other than the scan
		 * is delegated to it.
		 */
		final ContentProvider media = Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
		final List<File> scanned = new ArrayList<File>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String path, Bundle extras) {
			scanned.add(new File(path));
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://" + MediaStore.AUTHORITY + "/scanned/" + (scanned.size() - 1)));
			return out;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Uris under "scanned" open the recorded file with the parsed mode, using the last
			// segment as an index into scanned. All other Uris go to the fake provider.
			return "scanned".equals(uri.getPathSegments().get(0))
					? ParcelFileDescriptor.open(scanned.get(Integer.parseInt(uri.getLastPathSegment())), ParcelFileDescriptor.parseMode(mode))
					: media.openFile(uri, mode);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return media.query(uri, projection, selection, args, order);
		}

		@Override
		public String getType(Uri uri) {
			return media.getType(uri);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return media.insert(uri, values);
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return media.delete(uri, selection, args);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return media.update(uri, values, selection, args);
		}
	}

	/** Photos taken with the device's camera app: stored through the media provider, which lists them. */
	static File[] album(String... names) throws Exception {
		// A new provider is set up on each call, so the album lists only this call's photos. The
		// await below expects exactly names.length of them.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
		File[] photos = new File[names.length];
		for (int i = 0; i < names.length; i++) {
			ContentValues photo = new ContentValues();
			photo.put(MediaStore.Images.Media.DISPLAY_NAME, names[i]);
			photo.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
			// The insert returns the new row's Uri, and its DATA column gives the file path the
			// provider assigned.
			try (Cursor row = media.query(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
				row.moveToFirst();
				photos[i] = new File(row.getString(0));
			}
			// The provider assigns a path but writes nothing. The directories and an 8×8 JPEG are
			// created so the image exists and decodes.
			photos[i].getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(photos[i])) {
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		// The change notice lets the client reread the album. The await then polls until every
		// photo is listed.
		media.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
		await(() -> ApiManager.getInstance().getClient().getAlbumImages(null).size() == names.length);
		return photos;
	}

	/** Picks the album images at the given grid cells (the camera cell is first) and confirms. */
	private static void pick(Activity publish, int... cells) {
		ImageSelectActivity select = open(publish, ImageSelectActivity.class);
		AdapterView<?> grid = (AdapterView<?>) select.findViewById(R.id.grid);
		for (int cell : cells) {
			// Each cell is clicked without a view, with the cell number as both position and id.
			grid.performItemClick(null, cell, cell);
		}
		select.findViewById(R.id.commit).performClick();
		assertTrue(select.isFinishing());
	}

	private static <T extends Activity> T open(Activity from, Class<T> screen) {
		// Each call consumes the next intent started by from. The screen is built with that intent
		// so its extras arrive.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Taps a row of a picker and hands its answer back to the screen that opened it. */
	private static void choose(Activity publish, Activity picker, AdapterView<?> rows, int row) {
		// A row click on a picker finishes it at once. The result goes back with the picker's
		// start intent so the opener can match its request.
		rows.performItemClick(null, row, row);
		assertTrue(picker.isFinishing());
		shadowOf(publish).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static ListView listOf(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.lv_content)).getRefreshableView();
	}

	private static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	/** Presses the record button for the given seconds. */
	private static void hold(View button, int seconds) {
		long down = SystemClock.uptimeMillis();
		// The same down time is used for both events so they form one gesture.
		button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// idleFor advances the clock and runs the timers due within the hold. For example,
		// hold(button, 4) moves uptime on 4000 ms before the up event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		long up = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 0, 0, 0));
		// This runs work posted while handling the release, so its result or toast is visible when
		// hold returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The post with the given text in the feed of the given type, once all its files are up. */
	private static JSONObject feedPost(int type, String topic, String content) {
		JSONObject[] found = { null };
		boolean[] asking = { false };
		// Each poll succeeds once the found post has status "2". Otherwise a new listCatches
		// request is sent only if none is outstanding, so requests do not pile up.
		await(() -> {
			if (found[0] != null && "2".equals(found[0].getString("status")))
				return true;
			if (!asking[0]) {
				asking[0] = true;
				// Only the first 20 posts of this feed type are searched.
				ApiManager.getInstance().listCatches(type, null, 20, topic, new ApiCallback() {
					@Override
					protected void onSuccess(Object data) {
						JSONArray posts = (JSONArray) data;
						for (int i = 0; i < posts.length(); i++)
							if (content.equals(posts.getJSONObject(i).getString("content")))
								found[0] = posts.getJSONObject(i);
						// Clearing the flag lets the next poll ask again.
						asking[0] = false;
					}
				}, null, null);
			}
			return false;
		});
		return found[0];
	}
}
