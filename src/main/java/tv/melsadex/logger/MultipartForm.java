package tv.melsadex.logger;

import java.util.HashMap;

/**
 * Fields of one remote log post.
 */
public class MultipartForm {
    public final HashMap<String, String> map = new HashMap<>();
}
