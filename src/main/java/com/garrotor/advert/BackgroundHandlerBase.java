/*
 * Gives subclasses a private background thread whose handler forwards each message to their
 * dispatchMessage. The thread starts in the constructor. quitHandlerThread stops its looper and
 * detaches the handler, so messages delivered later are ignored.
 */
package com.garrotor.advert;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.Random;

abstract class BackgroundHandlerBase
{
    private volatile Looper looper;
    volatile MessageHandler handler;

    BackgroundHandlerBase()
    {
        HandlerThread thread = null;
        try
        {
            Random random = new Random();
            thread = new HandlerThread("AVTRM[" + Math.abs(random.nextInt()) + "]");
            thread.start();
        }
        catch (Throwable ignored)
        {}

        // If the thread failed to start, looper and handler stay null. The subclass senders check
        // for a null handler and drop their messages in that case.
        if (thread != null)
        {
            this.looper = thread.getLooper();
            this.handler = new MessageHandler(this, looper);
        }
    }

    protected void quitHandlerThread()
    {
        if (looper != null)
        {
            looper.quit();
            looper = null;
        }
        if (handler != null)
        {
            handler.detach();
            handler = null;
        }
    }

    protected abstract void dispatchMessage(Message msg);

    protected static final class MessageHandler extends Handler
    {
        /**
         * Cleared by detach. After that, handleMessage ignores any message still delivered.
         */
        private BackgroundHandlerBase owner;

        MessageHandler(BackgroundHandlerBase handler, Looper looper)
        {
            super(looper);
            this.owner = handler;
        }

        @Override
        public void handleMessage(Message msg)
        {
            if (owner != null)
            {
                // Runs on the background thread, so dispatchMessage implementations execute off
                // the caller's thread.
                owner.dispatchMessage(msg);
            }
        }

        void detach()
        {
            this.owner = null;
        }
    }
}
