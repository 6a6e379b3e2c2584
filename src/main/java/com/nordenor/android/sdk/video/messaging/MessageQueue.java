/*
 * Runs VideoCommand objects one at a time, in the order they were enqueued, on a dedicated
 * HandlerThread. enqueue adds to a thread-safe queue, and schedule posts drainTask to that
 * thread's handler; the scheduled flag keeps repeated enqueues from posting again while a post is
 * pending. Each drainTask run executes one command and reposts itself while commands remain. After
 * release, stopped is true and both enqueue and drainTask do nothing.
 */
package com.nordenor.android.sdk.video.messaging;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.video.command.VideoCommand;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class MessageQueue {
    private static final String TAG = MessageQueue.class.getSimpleName();

    private Handler handler;
    private HandlerThread thread;
    private AtomicBoolean stopped;
    private AtomicBoolean scheduled;
    private final Queue<VideoCommand> queue;
    private VideoCommand current;

    private Runnable drainTask = new Runnable() {
        @Override
        public void run() {
            if (!stopped.get()) {
                // Only one command runs per post; current holds it while execute runs on the
                // handler thread.
                current = queue.poll();
                if (current != null) {
                    AdClientLog.d("AdClientSDK", "{MessagesHandlerThread} run msg: " + current.getClass().getSimpleName());
                    current.execute();
                }
                // Cleared before the size check so schedule can post again; a command added after
                // this point schedules its own run.
                scheduled.set(false);
                // continue work
                if (queue.size() > 0) {
                    MessageQueue.this.schedule();
                }
            }
        }
    };

    public MessageQueue() {
        queue = new ConcurrentLinkedQueue<>();
        stopped = new AtomicBoolean(false);
        scheduled = new AtomicBoolean(false);

        thread = new HandlerThread("MessagesHandlerThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    private void schedule() {
        if (!scheduled.get()) {
            scheduled.set(true);
            handler.post(drainTask);
        }
    }

    public void enqueue(VideoCommand message) {
        if (!stopped.get() && message != null) {
            AdClientLog.d("AdClientSDK", "{MessagesHandlerThread} add msg: " + message.getClass().getSimpleName());
            queue.add(message);
            schedule();
        }

    }

    public void clear() {
        handler.removeMessages(0);
        scheduled.set(false);
        queue.clear();
    }

    public void release() {
        clear();
        thread.quit();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            thread.quitSafely();
        } else {
            thread.quit();
        }

        thread.interrupt();
        // With the thread dropped and stopped set, this queue cannot be restarted; a new
        // MessageQueue is needed.
        thread = null;
        stopped.set(true);
    }

    public boolean isStopped() {
        return stopped.get();
    }
}
