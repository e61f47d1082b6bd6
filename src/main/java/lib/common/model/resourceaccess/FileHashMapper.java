package lib.common.model.resourceaccess;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import lib.common.util.StringUtil;

/**
 * Maps a key (a URL) to rootDir/&lt;bucket&gt;/&lt;md5 of key&gt;.&lt;suffix&gt;, spread over hashFolderCount
 * bucket folders. Results are remembered in the shared map, per root folder.
 */
public class FileHashMapper {
	private final File rootDir;
	private final int hashFolderCount;
	private final String suffix;
	private final Map<Object, File> sharedCache;

	public FileHashMapper(File rootDir, int hashFolderCount, String suffix, Map<Object, File> sharedCache) {
		this.rootDir = rootDir;
		this.hashFolderCount = hashFolderCount;
		this.suffix = suffix;
		this.sharedCache = sharedCache;
	}

	public File getRootDir() {
		return rootDir;
	}

	/** @return the file for key, its folder created; the file itself may not exist yet */
	public File getFile(String key) {
		Object cacheKey = Arrays.asList(rootDir, key);
		synchronized (sharedCache) {
			File file = sharedCache.get(cacheKey);
			if (file == null) {
				String hash;
				try {
					hash = StringUtil.encrypt(key, "UTF-8", "MD5");
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				int bucket = Integer.parseInt(hash.substring(0, 4), 16) % hashFolderCount;
				File dir = new File(rootDir, String.valueOf(bucket));
				dir.mkdirs();
				file = new File(dir, hash + "." + suffix);
				sharedCache.put(cacheKey, file);
			}
			return file;
		}
	}
}
