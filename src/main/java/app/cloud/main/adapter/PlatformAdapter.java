/*
 * Feeds the official-accounts list through BaseRecyclerAdapter. getCustomViewType picks one of two
 * row types from each item's content type, createHolder inflates the matching layout, and bindItem
 * fills either the recommended-accounts row or an article row. Read state comes from
 * ClickStatistics under the key "PLATFORM" plus the content id. That is the same preferences store
 * markRead writes to, so a title a caller has marked with that key stays grey after its row is
 * rebound.
 */
package app.cloud.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cloud.main.utils.ClickStatistics;
import base.app.util.image.ImageLoader2;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.valdanix.akesu.R;

/**
 * The official accounts' feed: an article row per item (title, account and time, picture; the
 * title grey once read), and for the item of content type -117 one row of the recommended accounts.
 */
public class PlatformAdapter extends BaseRecyclerAdapter<PlatformItem> {
    private static final int TYPE_ARTICLE = 1;
    /** The recommended accounts' row; a tap on it opens nothing. */
    private static final int TYPE_RECOMMEND = 7;

    /** The list the rows are shown in is not needed by the rows themselves. */
    public PlatformAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
    }

    public int getCustomViewType(int position) {
        // Only content type -117 gets the recommendation row; every other value, including unknown
        // ones, is bound as an article.
        return mList.get(position).getContent_type() == -117 ? TYPE_RECOMMEND : TYPE_ARTICLE;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type and bindItem both go through getCustomViewType, so the holder made for a
        // position always has the layout that bindItem expects for it.
        return getCustomViewType(position);
    }

    @Override
    protected RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_RECOMMEND ? R.layout.item_platform_recommend : R.layout.item_platform_news;
        return new RecyclerViewWithHeaderFooter.ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    protected void bindItem(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        PlatformItem item = mList.get(position);
        if (getCustomViewType(position) == TYPE_RECOMMEND) {
            LinearLayout accounts = holder.itemView.findViewById(R.id.ll_recommend);
            // Holders are reused, so the name views from an earlier bind are removed first;
            // without this, names would pile up on every rebind.
            accounts.removeAllViews();
            // One inflated name view is added per recommended account, in list order.
            for (PlatformDetailEntity account : item.getFirst_recommend()) {
                TextView name = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_platform_recommend_name, accounts, false);
                name.setText(account.getAccountName());
                accounts.addView(name);
            }
            return;
        }
        TextView title = holder.itemView.findViewById(R.id.tv_title);
        title.setText(item.getTitle());
        // The key must match the one used when the row was marked read, or the title stays dark.
        boolean read = ClickStatistics.isRead(mContext, "PLATFORM" + item.getContentId());
        title.setTextColor(mContext.getResources().getColor(read ? R.color.color_8e8e93 : R.color.color_333333));
        ((TextView) holder.itemView.findViewById(R.id.tv_source)).setText(item.getAccountName() + "  " + item.getPublished());
        ImageLoader2.displayImage(item.getThumb(), holder.itemView.findViewById(R.id.iv_thumb), ImageOptionsUtils.getListOptions(0));
    }
}
