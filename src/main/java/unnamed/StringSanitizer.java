package unnamed;

import android.net.Uri;
import android.text.TextUtils;

public final class StringSanitizer {
   public static CharSequence clean(String text) {
      return text.trim();
   }

   /**
    * Trims url and gives a protocol-relative //host/... the https scheme. Anything that is not then
    * an http or https URL with a host gives "", which callers take as no artwork.
    */
   public static String normalizeUrl(String url) {
      String trimmed = url.trim();
      if (trimmed.startsWith("//")) {
         trimmed = "https:" + trimmed;
      }

      Uri uri = Uri.parse(trimmed);
      String scheme = uri.getScheme();
      boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
      return web && !TextUtils.isEmpty(uri.getHost()) ? trimmed : "";
   }
}
