/*
 * Binds platform items to rows showing avatar, name, follower count and article count, each with a
 * follow button that subscribes or unsubscribes the signed-in member; AttentionFragment uses it
 * for its platform list. Unlike the per-row state in SubscribedPlatformAdapter, the busy flag and
 * the progress dialog live on the adapter and are shared by all holders. As a result, only one
 * subscribe or unsubscribe request runs across the whole list at a time. A confirmed subscription
 * updates the entity, redraws the button and posts the entity on the default EventBus; a confirmed
 * unsubscription updates the entity without posting.
 */
package app.platform.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.app.util.image.ImageLoader2;

import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.valdanix.akesu.R;

import de.greenrobot.event.EventBus;

public class UnsubscribedPlatformAdapter extends NewsListAdapter<PlatformDetailEntity> {
    private OnItemClickListener listener;
    /**
     * Adapter-wide guard shared by every row: set before a request and cleared in both callbacks,
     * so a tap on any row is ignored while another row's request is pending.
     */
    private boolean subscribing;
    /**
     * Shared by all rows and replaced each time a new holder is created; show and dismiss act on
     * whichever dialog the field holds at that moment.
     */
    private Dialog progressDialog;

    public UnsubscribedPlatformAdapter(Context mContext, OnItemClickListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates UnsubscribedViewHolder, whatever
        // the viewType.
        UnsubscribedViewHolder viewHolder = (UnsubscribedViewHolder) holder;
        viewHolder.bind(mList.get(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_platform_no_attention, parent, false);

        return new UnsubscribedViewHolder(view, listener);
    }

    class UnsubscribedViewHolder extends BaseViewHolder {
        private ImageView icon;
        private TextView nameView;
        private TextView articleNumView;
        private TextView attentionButton;
        private TextView fansNumView;
        private PlatformDetailEntity entity;

        public UnsubscribedViewHolder(View view, OnItemClickListener listener) {
            super(view, listener);
            icon = view.findViewById(com.zt.player.R.id.icon);
            nameView = view.findViewById(R.id.tv_name);
            articleNumView = view.findViewById(R.id.tv_article_num);
            fansNumView = view.findViewById(R.id.tv_fans_num);
            attentionButton = view.findViewById(R.id.tv_attention);
            attentionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entity bound at the moment of the tap decides the action: a subscribed
                    // value of 1 unsubscribes, and any other value subscribes.
                    if (entity.getIssubscribed() == 1) {
                        unsubscribe();
                    } else {
                        subscribe();
                    }
                }
            });
            progressDialog = DialogUtils.getInstance(mContext).createProgressDialog("");
        }

        /**
         * State 1 draws grey text on the rounded light background; any other value draws white
         * text on shape_ellipse_e32416.
         */
        private void setAttentionState(int state) {
            if (1 == state) {
                attentionButton.setText("已关注");
                attentionButton.setTextColor(mContext.getResources().getColor(R.color.color_8e8e93));
                attentionButton.setBackground(ShapeUtils.createRectangleGradientDrawable(mContext.getResources().getDimension(R.dimen.DIMEN_24DP), mContext.getResources().getColor(R.color.color_f6f6f6)));
            } else {
                attentionButton.setText("+ 关注");
                attentionButton.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                attentionButton.setBackground(mContext.getResources().getDrawable(R.drawable.shape_ellipse_e32416));
            }
        }

        private void showToast(int message) {
            ToastUtils.show(mContext, message);
        }

        /**
         * A null item keeps the previous binding. Otherwise the counts are shown with fixed
         * labels; e.g. subscribeNum 120 and content_num 8 give "关注  120" and "文章  8".
         */
        public void bind(PlatformDetailEntity entity) {
            if (entity == null) {
                return;
            }
            this.entity = entity;
            ImageLoader2.displayImage(entity.getAvatar(), icon, ImageOptionsUtils.getListOptions(16));
            nameView.setText(entity.getAccountName());
            fansNumView.setText("关注  " + entity.getSubscribeNum());
            articleNumView.setText("文章  " + entity.getContent_num());
            setAttentionState(entity.getIssubscribed());
        }

        public void subscribe() {
            // Reads the adapter-wide flag, so this returns even when the pending request belongs
            // to another row.
            if (subscribing) {
                return;
            }
            progressDialog.show();
            subscribing = true;
            // The reply belongs to the platform tapped, even if the row is bound to another by then.
            final PlatformDetailEntity target = entity;
            CTMediaCloudRequest.getInstance().subscribeOA(AccountUtils.getMemberId(mContext), entity.getAccountId(), PlatformCommon.class, new CmsSubscriber<PlatformCommon>(mContext) {
                @Override
                public void onSuccess(PlatformCommon common) {
                    // Data 1 confirms the subscription, and target is updated before it is posted
                    // so that receivers see issubscribed already set to 1; any other value leaves
                    // it unchanged and shows the already-followed message.
                    if (common.getData() == 1) {
                        target.setIssubscribed(1);
                        setAttentionState(entity.getIssubscribed());
                        // let other screens know about the new subscription
                        EventBus.getDefault().post(target);
                        showToast(R.string.attention_success);
                    } else {
                        showToast(R.string.attentioned_label);
                    }
                    // Clearing the shared flag lets any row start a request again.
                    subscribing = false;
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(String msg) {
                    showToast(R.string.attention_fail);
                    subscribing = false;
                    progressDialog.dismiss();
                }
            });
        }

        public void unsubscribe() {
            if (subscribing) {
                return;
            }
            subscribing = true;
            progressDialog.show();
            // Captured so the reply updates the platform that was tapped, even if this row has
            // been rebound by then.
            final PlatformDetailEntity target = entity;
            CTMediaCloudRequest.getInstance().unsubscribeOA(AccountUtils.getMemberId(mContext), entity.getAccountId(), PlatformCommon.class, new CmsSubscriber<PlatformCommon>(mContext) {
                @Override
                public void onSuccess(PlatformCommon common) {
                    // A null reply changes nothing and shows no toast, but it still closes the
                    // dialog and frees the shared flag.
                    if (common != null) {
                        // Only a data value of 1 marks target as unsubscribed (0), and nothing is
                        // posted on EventBus for it; other values show the cancel-failed message.
                        if (common.getData() == 1) {
                            target.setIssubscribed(0);
                            setAttentionState(entity.getIssubscribed());
                            showToast(R.string.attention_cancel_success);
                        } else {
                            showToast(R.string.attention_cancel_fail);
                        }
                    }
                    progressDialog.dismiss();
                    subscribing = false;
                }

                @Override
                public void onFailure(String msg) {
                    showToast(R.string.attention_cancel_fail);
                    subscribing = false;
                    progressDialog.dismiss();
                }
            });
        }
    }
}
