package app.dialogs;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The sheet that holds the share panel.
 */
public class ShareBottomSheetDialog extends BottomSheetDialog {

    /**
     * Adds nothing to BottomSheetDialog beyond a type of its own.
     */
    public ShareBottomSheetDialog(Context context) {
        super(context);
    }
}
