/*
 * Binds a list of PlatformDetailEntity items to rows showing avatar, name and description, each
 * with a follow button that subscribes or unsubscribes the signed-in member. The adapter only
 * inflates rows and hands each holder its item. Each holder keeps the bound entity, a progress
 * dialog and a busy flag of its own, so a row allows one request at a time while different rows
 * may run requests together. On a confirmed server result the holder updates the entity's
 * subscription flag and redraws the button, and a toast reports the outcome.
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

public class SubscribedPlatformAdapter extends NewsListAdapter<PlatformDetailEntity> {
    /**
     * Handed to every holder so that row clicks reach the owner of the adapter.
     */
    private OnItemClickListener listener;

    public SubscribedPlatformAdapter(Context mContext, OnItemClickListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates SubscribedViewHolder, whatever
        // the viewType.
        SubscribedViewHolder viewHolder = (SubscribedViewHolder) holder;
        viewHolder.bind(mList.get(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_platform_home_attention, parent, false);

        return new SubscribedViewHolder(view, listener);
    }

    class SubscribedViewHolder extends BaseViewHolder {
        private ImageView icon;
        private TextView nameView;
        private TextView summaryView;
        private TextView attentionButton;
        private final Dialog progressDialog;
        private PlatformDetailEntity entity;
        /**
         * Per-row guard, set before a request is sent and cleared in both callbacks, so further
         * taps on this row during a request are ignored.
         */
        private boolean subscribing;

        public SubscribedViewHolder(View view, OnItemClickListener listener) {
            super(view, listener);
            icon = view.findViewById(com.zt.player.R.id.icon);
            nameView = view.findViewById(R.id.tv_name);
            summaryView = view.findViewById(R.id.tv_summary);
            attentionButton = view.findViewById(R.id.tv_attention);
            // The click reads the entity bound at the moment of the tap: a subscribed value of 1
            // leads to unsubscribe, and any other value to subscribe.
            attentionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (entity.getIssubscribed() == 1) {
                        unsubscribe();
                    } else {
                        subscribe();
                    }
                }
            });
            // Made once per holder and reused for every request from this row.
            progressDialog = DialogUtils.getInstance(mContext).createProgressDialog("");
        }

        /**
         * State 1 draws the followed style, grey text on a rectangle gradient built from
         * DIMEN_24DP and color_f6f6f6; any other value, such as 0, draws the follow style with
         * white text on shape_ellipse_e32416.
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
         * A null item returns early and leaves the views and entity from the previous binding in
         * place.
         */
        public void bind(PlatformDetailEntity entity) {
            if (entity == null) {
                return;
            }
            this.entity = entity;
            ImageLoader2.displayImage(entity.getAvatar(), icon, ImageOptionsUtils.getListOptions(16));
            nameView.setText(entity.getAccountName());
            summaryView.setText(entity.getDesc());
            setAttentionState(entity.getIssubscribed());
        }

        public void subscribe() {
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
                    // A data value of 1 confirms the subscription and is stored on target; any
                    // other value leaves the entity unchanged and shows the already-followed
                    // message. The button is redrawn from the row's current entity, which is
                    // target unless the row was rebound in the meantime.
                    if (common.getData() == 1) {
                        target.setIssubscribed(1);
                        setAttentionState(entity.getIssubscribed());
                        showToast(R.string.attention_success);
                    } else {
                        showToast(R.string.attentioned_label);
                    }
                    // Clearing the flag in each callback lets this row's button start a new
                    // request.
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
            // Captured for the same reason as in subscribe: the reply updates the platform that
            // was tapped, not whatever the row shows by then.
            final PlatformDetailEntity target = entity;
            CTMediaCloudRequest.getInstance().unsubscribeOA(AccountUtils.getMemberId(mContext), entity.getAccountId(), PlatformCommon.class, new CmsSubscriber<PlatformCommon>(mContext) {
                @Override
                public void onSuccess(PlatformCommon common) {
                    // A null reply changes nothing and shows no toast, but still closes the dialog
                    // and ends the busy state.
                    if (common != null) {
                        // Only a data value of 1 marks target as unsubscribed (0); any other value
                        // shows the cancel-failed message and leaves the entity as it was.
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
