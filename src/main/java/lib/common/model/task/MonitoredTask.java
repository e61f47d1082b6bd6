package lib.common.model.task;

public abstract class MonitoredTask implements Runnable{
    private Runnable task;
    
    public MonitoredTask(Runnable r){
        task = r;
    }
    
    @Override
    public void run(){
        onStart();
        // onFinish runs only if the wrapped task returns normally.
        task.run();
        onFinish();
    }
    
    protected abstract void onStart();
    protected abstract void onFinish();
}
