package lib.common.model.task;

public abstract class MonitoredTask implements Runnable{
    private Runnable task;
    
    public MonitoredTask(Runnable r){
        task = r;
    }
    
    @Override
    public void run(){
        onStart();
        // onFinish runs whether the wrapped task returns normally or throws.
        try {
            task.run();
        } finally {
            onFinish();
        }
    }
    
    protected abstract void onStart();
    protected abstract void onFinish();
}
