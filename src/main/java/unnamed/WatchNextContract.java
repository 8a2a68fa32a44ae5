package unnamed;

import android.media.tv.TvContract;
import android.net.Uri;

public final class WatchNextContract {
   public static final Uri CONTENT_URI = TvContract.WatchNextPrograms.CONTENT_URI;
}
