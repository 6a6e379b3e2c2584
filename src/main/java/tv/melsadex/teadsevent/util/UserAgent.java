package tv.melsadex.teadsevent.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

/**
 * Generate the User-Agent specifically for the application.
 * This is a solution to have the application name in the user agent header.
 */
public class UserAgent {

  private static String userAgent;
  private static String packageName;
  private static String versionName;

  public static String getUserAgent(@Nullable Context context) {
    // Once built, the cached string is returned even for a null context. With no context and no
    // cache, only the system agent is returned, and it is not cached.
    if (context != null || userAgent != null) {
      if (userAgent == null) {
        StringBuilder sb = new StringBuilder();
        // Builds "<system agent> <package>/<version>". A null system property is appended as the
        // text "null".
        sb.append(System.getProperty("http.agent"));
        sb.append(" ").append(getPackageName(context));
        sb.append("/").append(getVersionName(context));
        userAgent = sanitize(sb.toString());
      }
      return userAgent;
    } else {
      return sanitize(System.getProperty("http.agent"));
    }
  }

  private static String sanitize(String userAgent) {
    if (userAgent == null) {
      return "";
    }
    String sanitizedUserAgent = "";
    int length = userAgent.length();
    for (int i = 0; i < length; ++i) {
      char c = userAgent.charAt(i);
      // Keeps only printable ASCII (0x20 to 0x7E) and tab. Control characters, DEL and non-ASCII
      // are dropped, so the header value stays plain text.
      if ((c > '\u001f' || c == '\t') && c < '\u007f') {
        sanitizedUserAgent += c;
      }
    }
    return sanitizedUserAgent;
  }

  /**
   * Get the local package name of the app.
   *
   * @return The local package name
   */
  public static String getPackageName(Context context) {
    // Cached for the process, so context must be non-null on the first call.
    if (packageName == null) {
      packageName = context.getPackageName();
    }
    return packageName;
  }

  /**
   * Get the version name of the app.
   *
   * @return The version name
   */
  public static String getVersionName(Context context) {
    if (versionName == null) {
      try {
        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        versionName = pInfo.versionName;
      } catch (PackageManager.NameNotFoundException e) {
        // "?" is used when the package cannot be found.
        versionName = "?";
      }
    }
    return versionName;
  }
}
