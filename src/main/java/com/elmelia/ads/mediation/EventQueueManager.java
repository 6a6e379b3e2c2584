/*
 * Runs background events on one shared thread pool that is created lazily on the first enqueue and
 * shut down by onEventFinished once its queue is empty. A later enqueue builds a new pool. Both
 * methods synchronize on the singleton, so the creation and teardown of executor and eventQueue do
 * not interleave. Callers are expected to call onEventFinished after each event, and only after an
 * enqueue has created the queue, since it reads eventQueue without a null check.
 */
package com.elmelia.ads.mediation;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class EventQueueManager {

	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	
	/**
	 * With 8 CPUs, the core size is min(7, 4) = 4 and the max is 17; with 1 CPU, the core size is
	 * max(2, 0) = 2 and the max is 3.
	 */
	private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
	
	
	
	private static EventQueueManager instance = new EventQueueManager();
	
	private static final ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger threadCounter = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "AsyncTask #" + threadCounter.getAndIncrement());
		}
	};
	
	private ExecutorService executor = null;
	
	private BlockingQueue<Runnable> eventQueue = null;
	
	private EventQueueManager(){
	}
	
	public static EventQueueManager getInstance() {
		return instance;
	}
	
	synchronized void enqueue(Runnable runnable){
		try {
			ElmeliaLogger.d("EventQueueManager", "Added Event in QueueManager...");
			if(executor == null){
				ElmeliaLogger.d("EventQueueManager", "Executor Created...");
				// The queue holds at most 128 waiting tasks, and threads above the core size exit
				// after 30 idle seconds.
				eventQueue =  new LinkedBlockingQueue<Runnable>(128);
				executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 
						30, TimeUnit.SECONDS,
						eventQueue, threadFactory);
			}
			executor.submit(runnable);
			ElmeliaLogger.d("EventQueueManager", "Add Event Ended...");
		} catch (RejectedExecutionException exp) {
			// A rejection, when max threads are busy and the queue is full, drops the new task and
			// discards every task still waiting.
			ElmeliaLogger.info("EventQueueManager", exp);
			eventQueue.clear();
		}
		
	}
	
	synchronized void onEventFinished(){
		ElmeliaLogger.d("EventQueueManager", "Removed Event Size : "+eventQueue.size());
		
		// An empty queue can still have running tasks; shutdown lets them finish but accepts no
		// new ones.
		if(eventQueue.isEmpty()){
			if(executor != null)
				executor.shutdown();
			executor = null;
			eventQueue = null;
			ElmeliaLogger.d("EventQueueManager", "No Event in Queue so Stopped...");
		}
		else{
			ElmeliaLogger.d("EventQueueManager", "Process Next Event from Queue...");
		}
	}
}
