package lib.common.model.resourceaccess;

import java.io.File;
import java.util.Timer;

import lib.common.model.http.Download;

/**
 * Downloads a URL into its mapped file, reporting progress to the Download.DownloadListener given
 * as the option. An unfinished download is resumed next time unless mustBeNewFile is set.
 */
public abstract class FileDownloadRA extends UrlFileRA {
	private final boolean mustBeNewFile;

	public FileDownloadRA(boolean mustBeNewFile, FileHashMapper mapper) {
		super(mapper);
		this.mustBeNewFile = mustBeNewFile;
	}

	@Override
	protected File generate(String url, File file, Object option, AccessHook<File> hook) throws Exception {
		File part = new File(file.getPath() + ".part");
		transfer(url, part, !mustBeNewFile && part.isFile(), (Download.DownloadListener) option,
				getProgressTimer());
		moveInto(part, file);
		return file;
	}

	protected abstract Timer getProgressTimer();
}
