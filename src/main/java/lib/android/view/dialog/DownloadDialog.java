/*
 * Shows a non-cancelable horizontal progress dialog while a Download runs and passes its outcome
 * to a result listener. show builds a Download listener with an interval argument of 500 and the
 * shared timer, then hands download.start to the subclass's execute. Subclasses decide how
 * commands are executed, how work reaches the main thread, and how IO failures are handled. The
 * dialog is dismissed on an HTTP error, on finish, or when start throws.
 */
package lib.android.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.IOException;
import java.util.Timer;

import lib.common.model.http.Download;

public abstract class DownloadDialog {
    /**
     * Passed along with each listener that show registers on a download.
     */
    private Timer timer;

    public DownloadDialog(Timer timer) {
        this.timer = timer;
    }

    public void show(Context context, CharSequence title, CharSequence message, final Download download, final DownloadResultListener listener) throws IOException {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();

        download.setListener(new Download.DownloadListener(500) {
            @Override
            protected void onUpdate(final long downloadedLen, final long totalLen) {
                runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Sizes are shown in megabytes with two decimals; for example, 1572864 of
                        // 3145728 bytes reads 1.50/3.00M.
                        dialog.setMessage(String.format("%.2f/%.2fM", (float) downloadedLen / (1024 * 1024), (float) totalLen / (1024 * 1024)));
                        // The percentage is computed in long arithmetic before the cast:
                        // 1572864*100/3145728 gives 50.
                        dialog.setProgress((int) (downloadedLen * 100 / totalLen));
                    }
                });
            }

            @Override
            protected void onHttpError(int code) {
                dialog.dismiss();
                // The listener receives the HTTP error code right after the dialog is dismissed.
                listener.onHttpError(code);
            }

            @Override
            protected void onFinish() {
                dialog.dismiss();
                listener.onFinish();
            }
        }, timer);

        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download.start();
                } catch (IOException e) {
                    // When start throws, the dialog is closed on the main thread and the exception
                    // goes to handleException; the result listener is not notified.
                    runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                    handleException(e);
                }
            }
        });
    }

    protected abstract void execute(Runnable command);

    protected abstract void runInMainThread(Runnable command);

    protected abstract void handleException(IOException e);

    public interface DownloadResultListener {
        void onHttpError(int code);

        void onFinish();
    }
}
