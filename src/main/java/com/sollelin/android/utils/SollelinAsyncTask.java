package com.sollelin.android.utils;

import android.os.AsyncTask;

/**
 * Base of the app's background tasks.
 */
public abstract class SollelinAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
