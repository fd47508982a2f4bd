/*
 * Callback for clicks on text spans. The kind of click is carried by which BundleHolder subclass
 * is passed, and any extra data rides in the holder's Bundle.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.View;

public interface SpanClickListener {
    /**
     * Subclasses add no state, so callers tell actions apart by their runtime type. extras stays
     * null until setExtras is called.
     */
    abstract class BundleHolder {
        Bundle extras;

        public void setExtras(Bundle data) {
            this.extras = data;
        }
    }

    final class OpenAction extends BundleHolder {
    }

    final class ShareAction extends BundleHolder {
    }
    final class CopyAction extends BundleHolder {
    }
    final class RetryAction extends BundleHolder {
    }
    final class CollapseAction extends BundleHolder {
    }
    final class ExpandAction extends BundleHolder {
    }
    final class DismissAction extends BundleHolder {
    }
    boolean onSpanClick(View view, BundleHolder holder);
}
