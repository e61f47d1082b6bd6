package lib.common.model.task;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

import lib.common.util.ConsoleUtil;

/**
 * it's a Deque, you have the FIFO/LIFO and first/last options
 * <p>
 * it's like a pool of tasks to be executed on a fixed-size thread pool <p>
 * it uses a blocking deque as the task queue, once it's full, the last element will be dropped <p>
 * it uses a pool of thread as the thread pool, once it's full, tasks will be blocked in the queue
 * <p>
 * several policies to handle the duplicated task
 * 
 */
public abstract class TaskManager {
    public enum DuplicatePolicy{IGNORE, DROP_NEW, DROP_OLD}
    
    boolean exit;
    LinkedBlockingDeque<Runnable> queue;
    Runnable pill;
    AtomicInteger counter;

    /**
     * @param threads the number of worker thread
     * @param spawnWorkers true to start the worker threads through execute(Runnable), false to hand each task
     * to execute(Runnable) with at most the given number running at once
     */
    public TaskManager(final int threads, boolean spawnWorkers){
        // A queue size of 0 makes the queue unbounded.
        this(threads, spawnWorkers, 0);
    }
    
    /**
     * @param threads the number of worker thread
     * @param spawnWorkers true to start the worker threads through execute(Runnable), false to hand each task
     * to execute(Runnable) with at most the given number running at once
     * @param queueSize size of the queue to cache tasks, unbounded if less than 1
     */
    public TaskManager(final int threads, boolean spawnWorkers, int queueSize){
        if(queueSize < 1){
            queue = new LinkedBlockingDeque<Runnable>();  
        }else{
            queue = new LinkedBlockingDeque<Runnable>(queueSize);
        }
        
        // This empty task wakes a worker blocked in take(). It is also the lock that the
        // dispatcher waits on.
        pill = new Runnable() {
            @Override
            public void run() {
            }
            
        };
        
        counter = new AtomicInteger();
        
        if(spawnWorkers){
            // For threads=2, this starts two workers and leaves counter at 3.
            while(counter.incrementAndGet() <= threads){
                ConsoleUtil.debug(getClass(), String.format("%s/%s", counter.get(), threads));
                execute(new Runnable() {
                    @Override
                    public void run() {
                        ConsoleUtil.debug(getClass(), "start thread.");
                        while(exit == false){
                            try {
                                // Blocks until a task arrives. The exit flag is checked only after
                                // that task has run.
                                queue.take().run();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        
                        int c = counter.decrementAndGet();
                        if(c > 0){
                            // Each stopping worker puts another pill at the head to wake the next
                            // blocked worker. DROP_NEW keeps the single pill instance from being
                            // queued twice.
                            enqueue(true, DuplicatePolicy.DROP_NEW, pill);// release the next thread
                        }
                        ConsoleUtil.debug(getClass(), "stop thread.");
                    }
                });
            }
        }else{
            // A single dispatcher takes tasks and hands each one, wrapped, to execute. counter is
            // raised as a task is handed over and lowered by the wrapper when it finishes, so it
            // counts the tasks handed over and not yet finished.
            execute(new Runnable() {
                @Override
                public void run() {
                    while(exit == false){
                        while(exit == false && counter.get() < threads){
                            try {
                                Runnable r = queue.take();
                                counter.incrementAndGet();
                                execute(new MonitoredTask(r) {
                                    @Override
                                    protected void onStart(){
                                    };
                                    
                                    @Override
                                    protected void onFinish(){
                                        // This reads the count before decrementing. It notifies
                                        // only when the pool was at its limit, which is the only
                                        // case where the dispatcher may be waiting.
                                        if(counter.getAndDecrement() >= threads){
                                            synchronized (pill) {
                                                pill.notify();
                                            }
                                        }
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        
                        try {
                            synchronized (pill) {
                                // A finishing task decrements before taking this lock. If it
                                // already has, the count is below the limit and the wait is
                                // skipped, so no wake-up is lost.
                                if(counter.get() >= threads){
                                    pill.wait();
                                }
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    protected abstract void execute(Runnable runnable);

    /**
     * @param isFirst insert at the head of the queue if true, otherwise at the tail
     * @param policy how to handle a task that is already queued
     * @return false if the task was already queued and not replaced
     */
    public boolean enqueue(boolean isFirst, DuplicatePolicy policy, Runnable r){
        // contains and remove scan the queue using equals. IGNORE skips the check and allows
        // duplicates.
        if(policy != DuplicatePolicy.IGNORE && queue.contains(r)){
            switch (policy) {
            case DROP_OLD:
                queue.remove(r);
                break;
            default:
                return false;
            }
        }
        
        while(true){
            // When a bounded queue is full, its tail task is evicted, even if r goes to the head.
            // This repeats until r fits.
            if(isFirst ? queue.offerFirst(r) : queue.offerLast(r)){
                break;
            }else{
                ConsoleUtil.debug(getClass(), "drop: " + queue.pollLast());
            }
        }
        
        return true;
    }
    
    public int getWorkingThreadNum(){
        return counter.get();
    }
    
    public int getPendingTaskNum(){
        return queue.size();
    }
    
    public void exit(){
        exit = true;
        // The pill at the head wakes a blocked worker. Tasks still queued behind it are not run.
        enqueue(true, DuplicatePolicy.DROP_NEW, pill);
    }
}
