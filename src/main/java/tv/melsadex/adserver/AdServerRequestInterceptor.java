package tv.melsadex.adserver;

import java.util.Map;

/**
 * Adds form parameters to every ad request.
 */
public interface AdServerRequestInterceptor {
    void interceptPostRequest(Map<String, String> requestParameters);
}
