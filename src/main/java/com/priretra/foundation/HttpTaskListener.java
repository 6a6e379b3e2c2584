package com.priretra.foundation;

/**
 * Result of one queued request: the raw response body on success, or the body (possibly empty)
 * with a failure code.
 */
public interface HttpTaskListener {

    void onHttpTaskSuccess(String response);

    void onHttpTaskFailure(String taskResponse, int taskId);
}
