package lib.common.model.task;

public abstract class AsyncTask<T> implements Runnable{

    @Override
    public void run() {
        // Both steps run on the calling thread, so the result reaches onReceiveResult without any
        // thread switch.
        T result = doInBackground();
        onReceiveResult(result);
    }

    /**
     * override it with your time consuming code
     * @return the result
     */
    protected abstract T doInBackground();

    /**
     * override it to handle the result returned by doInBackground()
     */
    protected abstract void onReceiveResult(T result);
}
