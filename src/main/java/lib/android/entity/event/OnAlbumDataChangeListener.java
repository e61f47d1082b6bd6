package lib.android.entity.event;

/**
 * Subscriber interface of the event bus: the suite posts an AlbumDataChangeEvent after it has read
 * the device's images again.
 */
public interface OnAlbumDataChangeListener {

	void onAlbumDataChange(AlbumDataChangeEvent event);

	public static class AlbumDataChangeEvent {
	}
}
