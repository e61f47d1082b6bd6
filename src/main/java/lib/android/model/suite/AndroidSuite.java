/*
 * An abstract, app-wide service hub that builds shared infrastructure at construction: a
 * main-thread Handler, an event bus, a connectivity manager, a thread pool, a heap-bounded bitmap
 * cache, and file and Uri bitmap accessors that run on a queued executor. Optional features are
 * switched on by their init methods: the SQLite data cache, URL image files, per-suffix file
 * downloads and a MediaStore album scan. The inner classes BitmapLoader, FileDownloader and
 * UrlImageGetter are AccessHook callbacks that the accessors drive through onStartGenerate,
 * onGenerateException and onStartCache, and they post UI work to the main handler. Login state is
 * kept in private shared preferences. Logout and login each replace the communication client.
 */
package lib.android.model.suite;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.Html;
import android.util.LruCache;
import android.util.TypedValue;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lib.android.entity.ViewHolder;
import lib.android.entity.event.OnAlbumDataChangeListener;
import lib.android.model.AndroidBaseDao;
import lib.android.model.NetworkConnMngr;
import lib.android.model.bitmap.BitmapOption;
import lib.android.model.bitmap.BitmapThumb;
import lib.android.model.bitmap.FileBitmapRA;
import lib.android.model.bitmap.UriBitmapRA;
import lib.android.model.bitmap.UrlFileBitmapRA;
import lib.android.model.cache.SqliteCacheDataManager;
import lib.android.model.cache.TbCacheData;
import lib.android.util.CommonUtils;
import lib.android.view.image.select.ImageSelectHandler;
import lib.common.model.EventBus;
import lib.common.model.LoginHandler;
import lib.common.model.communication.IntegratedCommunicationClient;
import lib.common.model.http.Download;
import lib.common.model.json.JSONArray;
import lib.common.model.resourceaccess.AccessHook;
import lib.common.model.resourceaccess.FileDownloadRA;
import lib.common.model.resourceaccess.FileHashMapper;
import lib.common.model.resourceaccess.UrlBaseRA;
import lib.common.model.resourceaccess.UrlFileRA;
import lib.common.model.task.TaskManager;
import lib.common.util.ConsoleUtil;

public abstract class AndroidSuite extends LoginHandler implements NetworkConnMngr.ConnectivityListener {
	/**
	 * Bound to the main looper in the constructor; loadData and the inner classes post their
	 * UI-side callbacks through it.
	 */
	Handler handler;
	Application app;
	private AndroidIcc icc;
	
	private EventBus eventBus;
	private File rootDir;
	
	private SqliteCacheDataManager cacheMngr;
	private CacheDataDao cacheDao;
	/**
	 * Set by initDataCache before the DAO is created, because CacheDataDao passes it to
	 * TbCacheData when it builds the manager.
	 */
	private long cacheExpireMillis;
	boolean bypassCache;
	
	boolean isPad;
	
	private static final String SHARED_PREF_NAME = "android.suite.shared.preferences";
	private static final String SHARED_CACHE_DB_NAME = "android.suite.cache.db";
	
	/**
	 * The pool keeps 4 core threads, grows to 32 and lets idle extra threads die after 2 minutes.
	 * The fair SynchronousQueue holds nothing, so a task submitted while all 32 threads are busy
	 * is rejected by the default policy.
	 */
	private static final int POOL_CORE_SIZE = 4;
	private static final int POOL_MAX_SIZE = 32;
	private static final int POOL_KEEP_ALIVE_MINUTE = 2;
	ThreadPoolExecutor executor; 
	
	/**
	 * Thread limit and queue length for the bitmap TaskManager. The queue length doubles to 64
	 * when isPad is set, as does the URL task cache size.
	 */
	private static final int BMP_TASK_THREAD_LIMIT = 4;
    private static final int BMP_TASK_QUEUE_SIZE = 32;
    private static final int BMP_URL_TASK_CACHE_SIZE = 32;
	private LruCache<Object, Bitmap> bmpCache;
	private FileBitmapRA fileBmpRa;
	private UrlFileBitmapRA urlBmpRa;
	private UriBitmapRA uriBmpRa;
	Executor bmpExecutor;
	
	private FileHashMapper imageMapper;
	private UrlFileRA imageFileAsyncRa;
	/**
	 * Shared by every FileHashMapper created here: the image mapper and each per-suffix download
	 * mapper.
	 */
	private Map<Object, File> mapperCache;
	
	private static final String DOWNLOAD_SUFFIX_IMAGE = "jpg";
	private static final int HASH_FOLDER_NUMBER = 32;
	private Map<String, FileDownloadRA> suffixRaMap;
	
	/**
	 * Both stay null until initAlbum runs. After that they are only refilled on the main thread by
	 * loadData.
	 */
	List<File> allImages;
	Map<File, List<File>> folderImages;
	
	private ImageSelectHandler imageSelect;
	
	NetworkConnMngr connMngr;
	
	Timer timer;
	/**
	 * Synchronized because it is written from download callbacks and read by download().
	 */
	private Map<String, FileDownloader> urlDownloaderMap;
	
	/**
	 * newIccInstance runs inside this constructor, before the subclass's own field initializers
	 * have executed.
	 */
	public AndroidSuite(Application app, boolean isPad) {
		this.isPad = isPad;
		this.app = app;
		
		eventBus = new EventBus();
		handler = new Handler(app.getMainLooper());
		
		icc = newIccInstance();
		
		connMngr = new NetworkConnMngr(app);
		// Connectivity changes are delivered to this object; onConnected flushes pending work.
		connMngr.register(this);
		
		executor = new ThreadPoolExecutor(POOL_CORE_SIZE, POOL_MAX_SIZE, POOL_KEEP_ALIVE_MINUTE, TimeUnit.MINUTES,
				new SynchronousQueue<Runnable>(true));
		
		//image cache
		bmpCache = new LruCache<Object, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(Object key, Bitmap value) {
				return value.getByteCount();
			}
		};
		
		final boolean isPad2 = isPad;
		// Bitmap work does not go straight to the pool: it is enqueued in a TaskManager with the
		// limits above and DuplicatePolicy.IGNORE, and that TaskManager hands runnables to the
		// shared executor.
		bmpExecutor = new Executor() {
			private TaskManager taskMngr = new TaskManager(BMP_TASK_THREAD_LIMIT, 
					true, isPad2 ? BMP_TASK_QUEUE_SIZE * 2 : BMP_TASK_QUEUE_SIZE) {
				@Override
				protected void execute(Runnable runnable) {
					executor.execute(runnable);
				}
			};
			
			@Override
			public void execute(Runnable runnable) {
				taskMngr.enqueue(true, TaskManager.DuplicatePolicy.IGNORE, runnable);
			}
		};
		// The file and Uri accessors exist from construction. The URL accessor exists only after
		// initUrlImageLoader.
		fileBmpRa = new FileBitmapRA(bmpCache) {
			@Override
			protected Executor getGenerationExecutor() {
				return bmpExecutor;
			}
		};
		uriBmpRa = new UriBitmapRA(bmpCache) {
			@Override
			protected Executor getGenerationExecutor() {
				return bmpExecutor;
			}
		};
		
		suffixRaMap = new HashMap<String, FileDownloadRA>();
		rootDir = CommonUtils.getDiskCacheDir(app);
		mapperCache = new HashMap<Object, File>();
		
		timer = new Timer();
		urlDownloaderMap = Collections.synchronizedMap(new HashMap<String, FileDownloader>());
	}
	
	public ThreadPoolExecutor getExecutor() {
		return executor;
	}
	
	public SharedPreferences getSharedPreferences() {
		return app.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * Returns null when nobody is logged in. Otherwise each user gets a preferences file named by
	 * their uid.
	 */
	public SharedPreferences getUserPreferences() {
		return isLogined() ? app.getSharedPreferences(getUid(), Context.MODE_PRIVATE) : null;
	}
	
	public Application getApplication() {
		return app;
	}
	
	public Handler getMainHandler() {
		return handler;
	}
	
	public NetworkConnMngr getNetworkConnectionManager() {
		return connMngr;
	}
	
	public AndroidIcc getIcc() {
		return icc;
	}
	
	public Timer getTimer() {
		return timer;
	}
	
	public EventBus getEventBus() {
		return eventBus;
	}
	
	/*
	 * local cache
	 */
	public File getCacheRoot() {
		return rootDir;
	}
	
	/**
	 * Unregisters connectivity, cancels timer tasks such as download progress, then stops the pool
	 * and waits up to 30 seconds. bmpExecutor forwards to the same pool, so bitmap tasks are
	 * rejected after this.
	 */
	public void release() throws InterruptedException {
		connMngr.release();
		timer.cancel();
		executor.shutdown();
		executor.awaitTermination(30, TimeUnit.SECONDS);
	}
	
	/**
	 * Adds up the image directory, every download directory and the cache database file. With
	 * delete set, files are removed as they are counted and all TbCacheData rows are deleted, so
	 * the value returned is the size before deletion.
	 */
	public long getLocalCacheSize(boolean delete) {
		long size = 0;
		if (imageMapper != null) {
			size += getDirSize(imageMapper.getRootDir(), delete);
		}
		Collection<FileDownloadRA> ras = suffixRaMap.values();
		for (FileDownloadRA ra : ras) {
			size += getDirSize(ra.getMapper().getRootDir(), delete);
		}
		if (cacheDao != null) {
			size += cacheDao.getDbFileLength();
			if (delete) cacheDao.delete(TbCacheData.class, null, null);
		}
		return size;
	}
	
	/**
	 * Recurses into subdirectories but deletes only files; the directories themselves remain.
	 * listFiles returns null for a missing or unreadable directory, which counts as 0.
	 */
	private long getDirSize(File dir, boolean delete) {
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					size += f.length();
					if (delete) f.delete();
				} else {
					size += getDirSize(f, delete);
				}
			}
		}
		return size;
	}
	
	/*
	 * data cache
	 */
	public void initDataCache(int cacheExpireDays, boolean bypassCache) {
		// The 24L keeps the product in long arithmetic. For 7 days it is 24*3600*1000*7 =
		// 604,800,000 ms, whereas an int product would overflow past 24 days. Zero or negative
		// days means entries never expire and expired-entry cleanup is skipped.
		this.cacheExpireMillis = cacheExpireDays > 0 ? 24L * 3600 * 1000 * cacheExpireDays : Long.MAX_VALUE;
		this.bypassCache = bypassCache;
		// cacheMngr is only assigned in CacheDataDao.instantiateDbObjects, so the call below
		// relies on that having run by the time this constructor returns.
		cacheDao = new CacheDataDao();
		if (cacheExpireDays > 0) cacheMngr.cleanExpireCache();
	}
	
	public SqliteCacheDataManager getCacheDataManager() {
		return cacheMngr;
	}
	
	/*
	 * image loader
	 */
	public void initUrlImageLoader(String urlRootPath) {
		// Image files live under rootDir/urlRootPath, spread over 32 hash folders with the jpg
		// suffix.
		imageMapper = new FileHashMapper(new File(rootDir, urlRootPath), 
				HASH_FOLDER_NUMBER, DOWNLOAD_SUFFIX_IMAGE, mapperCache);
		urlBmpRa = new UrlFileBitmapRA(bmpCache, imageMapper, isPad ? 
				BMP_URL_TASK_CACHE_SIZE * 2 : BMP_URL_TASK_CACHE_SIZE) {
			@Override
			protected boolean isConnected() {
				// The URL bitmap accessor asks the connectivity manager whether the network is up.
				return connMngr.isConnected();
			}
			@Override
			protected Executor getGenerationExecutor() {
				return bmpExecutor;
			}
			@Override
			protected String getPath(String url) {
				return null;
			}
		};
		// Fetches the image file itself without decoding it, on the bitmap executor.
		// UrlImageGetter uses it.
		imageFileAsyncRa = new UrlFileRA(imageMapper) {
			@Override
			protected Executor getGenerationExecutor() {
				return bmpExecutor;
			}
		};
	}
	
	/**
	 * Both accessors are created by initUrlImageLoader, so this returns null before that call.
	 */
	public UrlBaseRA<File> getImageFileRA(boolean bitmapThumbIfHas) {
		return bitmapThumbIfHas ? urlBmpRa.getLevel2RA() : imageFileAsyncRa;
	}
	
	/*
	 * file downloader
	 */
	public void initFileDownload(String suffix, boolean mustBeNewFile) {
		// One accessor per suffix, stored under rootDir/download_<suffix>. Calling again with the
		// same suffix replaces the earlier accessor. Downloads run on the main pool rather than
		// the bitmap executor and share the suffix-wide timer for progress.
		suffixRaMap.put(suffix, new FileDownloadRA(mustBeNewFile, new FileHashMapper(
				new File(rootDir, "download_" + suffix), HASH_FOLDER_NUMBER, suffix, mapperCache)) {
			@Override
			protected Timer getProgressTimer() {
				return timer;
			}
			@Override
			protected Executor getGenerationExecutor() {
				return executor;
			}
		});
	}
	
	/**
	 * Reuses a downloader already in urlDownloaderMap; otherwise the caller gets a fresh one and
	 * must call execute(). A reused downloader in the error state reports onError synchronously to
	 * the new listener, and the new listener replaces any previous one.
	 */
	public FileDownloader download(String url, String suffix, FileDownloadListener l) {
		FileDownloader fd = urlDownloaderMap.get(url);
		if (fd == null) {
			fd = new FileDownloader(url, suffix);
		}
		if (l != null) switch (fd.state) {
			case FileDownloader.STATE_ERROR:
				l.onError();
		}
		fd.listener = l;
		return fd;
	}
	
	/*
	 * album
	 */
	public void initAlbum(final FileFilter filter) {
		// A fresh scan runs now and again on every MediaStore image change. The observer has a
		// null handler, so onChange arrives on a binder thread, and loadData moves the work to the
		// pool.
		allImages = new LinkedList<File>();
		folderImages = new HashMap<File, List<File>>();
		getEventBus().addSubscriberInterface(OnAlbumDataChangeListener.class);
		
		getApplication().getContentResolver().registerContentObserver(
				Media.EXTERNAL_CONTENT_URI, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                loadData(filter);
            }
        });
		loadData(filter);
		
        imageSelect = new ImageSelectHandler(this);
	}
	
	@SuppressLint("InlinedApi")
	final synchronized void loadData(final FileFilter filter) {
        executor.execute(new Runnable() {
			@Override
			public void run() {
				final List<File> images = new LinkedList<File>();
				final Map<File, List<File>> folders = new HashMap<File, List<File>>();
				final String[] list = new String[] { Media.DATA };
		        // Only the file path column is read, ordered by DATE_MODIFIED in the default
		        // ascending order, so each list runs oldest first.
		        Cursor cursor = app.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, list, 
		        		null, null, MediaStore.MediaColumns.DATE_MODIFIED);
		        if (cursor != null) {
		        	try {
				        while (cursor.moveToNext()) {
				        	String path = cursor.getString(0);
				        	if (path == null) continue;
				        	File f = new File(path);
				        	// A null filter accepts every image. Rows with a null path were
				        	// already skipped.
				        	if (filter == null || filter.accept(f)) {
					            images.add(f);
					            // Images are grouped by parent directory, and the folder map keys
					            // are those directory File objects.
					            File folder = f.getParentFile();
					            List<File> brothers = folders.get(folder);
					            if (brothers == null) {
					            	brothers = new LinkedList<File>();
					            	folders.put(folder, brothers);
					            }
					            brothers.add(f);
				        	}
				        }
		        	} finally {
		        		cursor.close();
		        	}
		        }
		        
		        handler.post(new Runnable() {
					@Override
					public void run() {
						allImages.clear();
						allImages.addAll(images);
						folderImages.clear();
						folderImages.putAll(folders);
						// Exceptions from subscribers are printed so that a failing listener does
						// not abort the main-thread runnable after the data has been swapped.
						try {
							getEventBus().post(new OnAlbumDataChangeListener.AlbumDataChangeEvent());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
		        });
			}
        });
	}
	
	public Set<File> getAlbumFolders() {
		return folderImages.keySet();
	}
	
	public List<File> getAlbumImages(File aFolder) {
		// A null folder means all images. A folder that is not a key returns null.
		return aFolder == null ? allImages : folderImages.get(aFolder);
	}
	
	public ImageSelectHandler getImageSelectHandler() {
		return imageSelect;
	}

	@Override
	public void onStartUp() {
		// The connectivity manager is initialised before the base startup logic runs.
		connMngr.init();
		super.onStartUp();
	}
	
	@Override
	public void logout() {
		// The client's cache is persisted before rows flagged IS_USER_RELATED=1 are deleted. The
		// base logout then runs, and a new client is created so the next session starts clean.
		icc.persistCache();
		if (cacheDao != null) {
			String cond = String.format("%s=1", "IS_USER_RELATED");
			cacheDao.delete(TbCacheData.class, cond, null);
		}
		super.logout();
		icc = newIccInstance();
	}
	
	protected abstract AndroidIcc newIccInstance();
	@Override
	protected void init(String uid) {
		icc = newIccInstance();
	}
	@Override
	protected boolean containsKey(String key) {
		// LoginHandler storage is backed by the shared preferences file; commit() writes
		// synchronously.
		return getSharedPreferences().contains(key);
	}
	@Override
	protected String getValue(String key) {
		return getSharedPreferences().getString(key, null);
	}
	@Override
	protected void save(String key, String value) {
		getSharedPreferences().edit().putString(key, value).commit();
	}
	@Override
	protected void removeEntry(String key) {
		getSharedPreferences().edit().remove(key).commit();
	}
	
	@Override
	public void onConnected(String message) {
		icc.flush();
		if (urlBmpRa != null) {
			urlBmpRa.flushTasks();
		}
	}
	
	/**
	 * Takes its session id from the suite and its connectivity from the connectivity manager. Both
	 * persist hooks only log the cache contents.
	 */
	public abstract class AndroidIcc extends IntegratedCommunicationClient {
		@Override
		protected String getSessionId() {
			return AndroidSuite.this.getSessionId();
		}
		@Override
		protected boolean isConnectionAvailable() {
			return getNetworkConnectionManager().isConnected();
		}
		@Override
		protected void persistCommunicationCache(JSONArray cacheJa) {
			ConsoleUtil.debug(getClass(), "text cache: " + cacheJa);
		}
		@Override
		protected void persistFileCache(List<FileRequestListener> cacheList) {
			ConsoleUtil.debug(getClass(), "file cache: " + Arrays.toString(cacheList.toArray()));
		}
	}
	
	/**
	 * Schema version 1 with empty create and upgrade hooks. The manager is built in
	 * instantiateDbObjects; it gets cacheExpireMillis once at construction but reads bypassCache
	 * afresh on every call.
	 */
	private class CacheDataDao extends AndroidBaseDao {
		public CacheDataDao() {
			super(app, SHARED_CACHE_DB_NAME, 1, true);
		}
		@Override
		protected void onDbUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
		@Override
		protected void onDbCreated(SQLiteDatabase db) {	}
		@Override
		protected void instantiateDbObjects() {
			cacheMngr = new SqliteCacheDataManager(new TbCacheData(this, cacheExpireMillis)) {
				@Override
				protected boolean bypassCache() {
					return bypassCache;
				}
				@Override
				protected AndroidBaseDao getDao() {
					return CacheDataDao.this;
				}
			};
		}
	}
	
	/**
	 * The source type picks the accessor: a String URL, a File or a Uri. The fit methods turn
	 * sizes into pixel limits equal to twice the size minus one; for example, fitView on a 300x200
	 * view gives limits of 599 and 399.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public abstract class BitmapLoader implements BitmapOption, AccessHook<Bitmap> {
		private Object src;
		private Activity activity;
		private int position;
		private ViewHolder holder;
		private int widthLimit, heightLimit;
		private Point windowSize;
		private boolean bypassCache;
		public BitmapLoader(Activity activity, File src) {
			this.activity = activity;
			this.src = src;
		}
		public BitmapLoader(Activity activity, Uri src) {
			this.activity = activity;
			this.src = src;
		}
		/**
		 * Only http and https strings stay as URL strings. file, content and android.resource
		 * become Uris, and anything else is treated as a filesystem path.
		 */
		public BitmapLoader(Activity activity, String src) {
			this.activity = activity;
			if (src.startsWith("http://") || src.startsWith("https://")) {
				this.src = src;
			} else if (src.startsWith("file://") || src.startsWith("content://") || src.startsWith("android.resource://")) {
				this.src = Uri.parse(src);
			} else {
				this.src = new File(src);
			}
		}
		public BitmapLoader limitWidth(int pxWidth) {
			this.widthLimit = pxWidth;
			return this;
		}
		public BitmapLoader limitHeight(int pxHeight) {
			this.heightLimit = pxHeight;
			return this;
		}
		/**
		 * For example, fitWidth(100) sets a width limit of 199. limitWidth instead stores the
		 * given value as is.
		 */
		public BitmapLoader fitWidth(int dpWidth) {
			widthLimit = dpWidth * 2 - 1;
			return this;
		}
		public BitmapLoader fitHeight(int dpHeight) {
			heightLimit = dpHeight * 2 - 1;
			return this;
		}
		/**
		 * A factor above 1 is a dp size converted to pixels. A factor in (0, 1] is a fraction of
		 * the window, and 0 or below means the full window; for example, 0.5 on a 1080-pixel
		 * window gives 540 and then a limit of 1079.
		 */
		public BitmapLoader fitSize(float widthFactor, float heightFactor) {
			int width, height;
			if (widthFactor > 1.0) {
				width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
						widthFactor, activity.getResources().getDisplayMetrics());
			} else {
				initWindowSize();
				width = widthFactor > 0 ? (int) (windowSize.x * widthFactor) : windowSize.x;
			}
			widthLimit = width * 2;
			widthLimit--;
			if (heightFactor > 1.0) {
				height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
						heightFactor, activity.getResources().getDisplayMetrics());
			} else {
				initWindowSize();
				height = heightFactor > 0 ? (int) (windowSize.y * heightFactor) : windowSize.y;
			}
			heightLimit = height * 2;
			heightLimit--;
			return this;
		}
		/**
		 * The display size is read once and reused for both axes.
		 */
		private void initWindowSize() {
			if (windowSize == null) {
				windowSize = new Point();
				activity.getWindowManager().getDefaultDisplay().getSize(windowSize);
			}
		}
		/**
		 * Fails for views not laid out yet, because a zero width or height would give no usable
		 * limit.
		 */
		public BitmapLoader fitView(android.view.View v) {
			int width = v.getWidth(), height = v.getHeight();
			if (width <= 0 || height <= 0) {
				throw new IllegalStateException(
						String.format("view %s is not measured yet, think of using fitSize() or fitWidth() & fitHeight() instead.", v));
			} else {
				widthLimit = width * 2;
				widthLimit--;
				heightLimit = height * 2;
				heightLimit--;
			}
			return this;
		}
		public BitmapLoader bypassCache() {
			bypassCache = true;
			return this;
		}
		/**
		 * The holder's position is recorded so that results are dropped if the holder has since
		 * been rebound to another position.
		 */
		public BitmapLoader inList(ViewHolder holder) {
			this.holder = holder;
			this.position = holder.getPosition();
			return this;
		}
		/**
		 * Does nothing when the matching accessor is null, for example a URL before
		 * initUrlImageLoader.
		 */
		public void load() {
			if (src instanceof String && urlBmpRa != null) {
				urlBmpRa.get((String) src, this, this);
			} else if (src instanceof File && fileBmpRa != null) {
				fileBmpRa.get((File) src, this, this);
			} else if (src instanceof Uri && uriBmpRa != null) {
				uriBmpRa.get((Uri) src, this, this);
			}
		}
		@Override
		public void diyThumb(BitmapThumb thumb) {
			// Limits of 0 or below, the default, leave that dimension unconstrained.
			if (widthLimit > 0) thumb.limitWidth(widthLimit);
			if (heightLimit > 0) thumb.limitHeight(heightLimit);
		}
		@Override
		public Activity getActivity() {
			return activity;
		}
		private boolean ifDisplay() {
			// isDestroyed exists only from API 17, so older devices check isFinishing alone.
			return (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())
					&& !activity.isFinishing() && (holder == null || holder.getPosition() == position);
		}
		@Override
		public boolean onStartGenerate(Bitmap internal) {
			boolean load = false;
			if (ifDisplay()) {
				if (internal == null || bypassCache) {
					load = onStartLoading(internal);
				} else {
					show(internal);
				}
			}
			return load;
		}
		@Override
		public void onGenerateException(Exception e) {
			e.printStackTrace();
			handler.post(new Runnable() {
				@Override
				public void run() {
					onError();
				}
			});
		}
		@Override
		public boolean onStartCache(final Bitmap result) {
			if (ifDisplay()) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result == null) {
							onError();
						} else {
							show(result);
						}
					}
				});
			}
			return !bypassCache && result != null;
		}
		protected abstract boolean onStartLoading(Bitmap internal);
		protected abstract void onError();
		protected abstract void show(Bitmap result);
	}
	
	public class FileDownloader extends Download.DownloadListener implements AccessHook<File> {
		/**
		 * state starts at 0, STATE_CREATED, as the int field's default.
		 */
		private static final int STATE_CREATED = 0;
		private static final int STATE_STARTED = 1;
		private static final int STATE_FINISHED = 2;
		private static final int STATE_ERROR = 3;
		
		private int state;
		private String url, suffix;
		FileDownloadListener listener;
		
		private FileDownloader(String url, String suffix) {
			super(HttpURLConnection.HTTP_OK);
			this.url = url;
			this.suffix = suffix;
		}
		
		public void execute() {
			// Only a downloader still in the created state starts. An unknown suffix leaves it
			// unstarted.
			if (state == STATE_CREATED) {
				FileDownloadRA ra = suffixRaMap.get(suffix);
				if (ra != null) ra.get(url, this, this);
			}
		}
		
		@Override
		public boolean onStartGenerate(final File internal) {
			boolean download = false;
			if (internal.isFile()) {
				state = STATE_FINISHED;
				if (listener != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onResult(internal);
						}
					});
				}
			} else {
				// onFinish is the only place entries are removed, so a failed downloader stays
				// mapped and later download() calls get it back in the error state.
				urlDownloaderMap.put(url, this);
				download = true;
			}
			return download;
		}
		@Override
		public void onGenerateException(Exception e) {
			state = STATE_ERROR;
			e.printStackTrace();
			if (listener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onError();
					}
				});
			}
		}
		@Override
		public boolean onStartCache(final File result) {
			// Always returns false. A non-file result is reported as an error.
			if (result.isFile()) {
				state = STATE_FINISHED;
				if (listener != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onResult(result);
						}
					});
				}
			} else {
				state = STATE_ERROR;
				if (listener != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onError();
						}
					});
				}
			}
			return false;
		}
		
		@Override
		protected void onUpdate(final long downloaded, final long totalSize) {
			state = STATE_STARTED;
			if (listener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onUpdateProgress(downloaded, totalSize);
					}
				});
			}
		}
		@Override
		protected void onFinish() {
			state = STATE_FINISHED;
			urlDownloaderMap.remove(url);
			if (listener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onDownloadFinish();
					}
				});
			}
		}
		@Override
		protected void onHttpError(int httpCode) {
			state = STATE_ERROR;
			if (listener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onError();
					}
				});
			}
		}
	}
	
	/*
	 * URL image loader
	 */
	public abstract class UrlImageGetter implements Html.ImageGetter, AccessHook<File> {
		TextView tv;
		private Drawable result;
		public UrlImageGetter(TextView tv) {
			this.tv = tv;
		}
		@Override
		public boolean onStartGenerate(File internal) {
			boolean download = false;
			if (internal.isFile()) {
				// createFromPath returns null for files it cannot decode. Bounds are set because a
				// drawable without bounds draws at 0x0.
				result = Drawable.createFromPath(internal.getAbsolutePath());
				if (result == null) {
					result = getDefaultDrawable();
				} else {
					result.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
				}
			} else {
				result = getDefaultDrawable();
				download = true;
			}
			return download;
		}
		@Override
		public void onGenerateException(Exception e) {
		}
		@Override
		public boolean onStartCache(File result) {
			if (result.isFile()) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						tv.requestLayout();
					}
				});
			}
			return false;
		}
		@Override
		public Drawable getDrawable(String url) {
			// The null option means no bitmap settings are passed; this getter receives the
			// callbacks.
			imageFileAsyncRa.get(url, null, this);
			return result;
		}
		protected abstract Drawable getDefaultDrawable();
	}
}
