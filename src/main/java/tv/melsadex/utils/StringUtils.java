package tv.melsadex.utils;

public class StringUtils {

    /**
     * Trims the url and gives a scheme-relative or schemeless one an https scheme.
     */
    public static String checkAndCorrectUrl(String url) {
        if (url == null) {
            return null;
        }
        String result = url.trim();
        if (result.startsWith("//")) {
            result = "https:" + result;
        } else if (!result.isEmpty() && !result.contains("://")) {
            result = "https://" + result;
        }
        return result;
    }
}
