/*
 * Single shared entry point that passes error reports to the DXManager singleton. External errors
 * are dropped when their description exactly matches an entry in a fixed exclusion list. Internal,
 * HTTP and API errors are forwarded with no filtering.
 */
package com.sollelin;

import android.support.annotation.NonNull;

import com.priretra.fimo.DXManager;
import com.priretra.fimo.model.ApiErrorModel;
import com.priretra.fimo.utils.ErrorType;
import com.priretra.foundation.SubErrorType;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class PrireTraTool{

    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static PrireTraTool prireTraTool;
    /**
     * Filled only inside the first getInstance call, so the filter is empty until that call has
     * run.
     */
    private static List<String> excludeExternalError = new ArrayList<>();

    public static PrireTraTool getInstance(){
        if(prireTraTool == null){
            // The entries are matched as whole strings with contains. For example, "No ads found"
            // is filtered, but "No ads found here" or a different letter case is still reported.
            excludeExternalError.add("PLAYBACK_FAILED");
            excludeExternalError.add("PLAYBACK_SUCCESS");
            excludeExternalError.add("CACHING_IN_PROGRESS");
            excludeExternalError.add("REQUEST_FAILED");
            excludeExternalError.add("NONE");
            excludeExternalError.add("AD_NO_LONGER_AVAILABLE");
            excludeExternalError.add("EARLY_REFRESH_REQUEST");
            excludeExternalError.add("AD_ACTIVE");
            excludeExternalError.add("REQUEST_PENDING");
            excludeExternalError.add("NO_FILL");
            excludeExternalError.add("NETWORK_UNREACHABLE");
            excludeExternalError.add("NO_ERROR");
            excludeExternalError.add("NoSlotAvailable");
            excludeExternalError.add("NotFilled");
            excludeExternalError.add("No ad available for this request.");
            excludeExternalError.add("No ads found");
            excludeExternalError.add("Ad loaded: true");
            excludeExternalError.add("is not ready");
            excludeExternalError.add("No Ad Available");
            excludeExternalError.add("LOAD_FAILED");
            excludeExternalError.add("MISSING_REQUIRED_DEPENDENCIES");
            excludeExternalError.add("REPETITIVE_LOAD");
            excludeExternalError.add("GDPR_COMPLIANCE_ENFORCED");

            prireTraTool = new PrireTraTool();
        }
        return prireTraTool;
    }

    public void sdkDXEnable(boolean enable){
    }

    public void setError(ApiErrorModel errorModel, String apiRoot) {
        DXManager.getInstance().setOnError(errorModel, apiRoot);
    }
    
    public void setOnErrorHttpUrlConnection(@NonNull HttpURLConnection httpURLConnection, String errorRequestParams) {
        DXManager.getInstance().setOnErrorHttpUrlConnection(httpURLConnection, errorRequestParams);
    }

    /**
     * Only the description decides filtering. Reports that pass are always tagged
     * SubErrorType.ERROR and ErrorType.EXTERNAL. A null description matches no entry and is
     * forwarded.
     */
    public void setOnExternalError(String Error_Des, Object Error_Code, @NonNull String Error_Title) {
        if(!excludeExternalError.contains(Error_Des))
            DXManager.getInstance().setOnExternalError(Error_Des, Error_Code, Error_Title , SubErrorType.ERROR, ErrorType.EXTERNAL);
    }

    /**
     * Unlike external errors, internal ones pass straight through with the types the caller chose.
     */
    public void setOnInternalError(String Error_Des, Object Error_Code, @NonNull String Error_Title, @NonNull SubErrorType subErrorType, @NonNull ErrorType errorType) {
        DXManager.getInstance().setOnInternalError(Error_Des, Error_Code, Error_Title , subErrorType, errorType);
    }

    /**
     * The same flag goes to both the log-level setting and the log-file deletion call.
     */
    public void setLogEnable(boolean logEnable) {
        DXManager.getInstance().setLogLevel(logEnable);
        DXManager.getInstance().deleteDetecXureLogFile(logEnable);
    }
}
