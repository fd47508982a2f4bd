/*
 * Fills the share sheet grid from a list of PlatformBean entries. Each becomes a button with the
 * platform name as text and its icon above it. A tap passes that platform to ShareManager.shareTo,
 * which dismisses the sheet and starts the share. The list is held by reference, so later edits
 * appear only after the adapter is notified.
 */
package app.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bslyun.app.modes.PlatformBean;

import huanyj3k.dikon43d.R;

import java.util.List;

public class SharePlatformAdapter extends RecyclerView.Adapter<SharePlatformAdapter.PlatformViewHolder> {
    Context context;
    List<PlatformBean> platforms;
    ShareManager shareManager;

    public SharePlatformAdapter(Context context, List<PlatformBean> platforms, ShareManager shareManager) {
        this.context = context;
        this.platforms = platforms;
        this.shareManager = shareManager;
    }

    @Override
    public PlatformViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches item views itself, while the parent
        // still supplies layout params.
        return new PlatformViewHolder(LayoutInflater.from(context).inflate(R.layout.share_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final PlatformViewHolder holder, final int position) {
        holder.button.setText(platforms.get(position).getPlatformName());
        // Drawable slots are left, top, right and bottom, so the icon sits above the label.
        holder.button.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, platforms.get(position).getPlatformIcon()), null, null);
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, so the click shares the platform shown
                // on this button.
                shareManager.shareTo(platforms.get(position).getPlatform());
            }
        });


    }

    @Override
    public int getItemCount() {
        return platforms.size();
    }

    public static class PlatformViewHolder extends RecyclerView.ViewHolder{
        public Button button;

        public PlatformViewHolder(View itemView) {
            super(itemView);
            // Each item layout must contain a Button with id mBtn, which onBindViewHolder fills.
            button = itemView.findViewById(R.id.mBtn);

        }
    }
}
