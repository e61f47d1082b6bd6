/*
 * Callbacks a file download reports: progress, error, finish, and the downloaded file.
 */
package lib.android.model.suite;

import java.io.File;

public interface FileDownloadListener {
    void onUpdateProgress(long currentProgress, long totalProgress);
    void onError();
    void onDownloadFinish();
    void onResult(File file);
}
