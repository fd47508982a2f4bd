/*
 * Callback that receives the MainItem a user tapped on the home screen.
 */
package app.adapter;

import com.bslyun.app.modes.MainItem;

public interface ItemClickListener {
    void onItemClick(MainItem data);
}
