package tv.melsadex.logger;

/**
 * Adds fields to every remote log post.
 */
public interface LogSettingsInterceptor {
    void interceptPostRequest(MultipartForm form);
}
