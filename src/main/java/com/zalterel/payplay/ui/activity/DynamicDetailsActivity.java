/*
 * Shows one dynamic post, passed in the intent as "item", followed by a paged list of its comments
 * and an input for adding one. initView builds the post view and a comment-count heading as the
 * comment adapter's two header views, wires three LiveData observers (comment pages, sent comment,
 * follow toggle) and requests page 1. The page field is shared: load-more increments it, the send
 * observer resets it to 1, and the comments observer reads it to choose between replacing and
 * appending. Comment, view and like requests identify the post as uid + "." + id. Opening the
 * screen also sends a view event through sendWatchOrLike(0).
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.CommentsListAdapter;
import com.zalterel.payplay.adapter.DynamicPicItemAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.manager.GiftManager;
import com.zalterel.payplay.model.Comments;
import com.zalterel.payplay.model.DynamicBean;
import com.zalterel.payplay.model.PicBean;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.ShapeUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.utils.Utils;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.view.shape.ShapeBuilder;
import com.zalterel.payplay.view.shape.ShapeListBuilder;
import com.zalterel.payplay.viewmodel.CommentsViewModel;
import com.zalterel.payplay.viewmodel.CommonCollectionViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicDetailsActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.et_msg)
    EditText etMsg;
    @BindView(R.id.tv_send)
    TextView tvSend;
    private List<Comments> mCommentList;
    private CommentsListAdapter mAdapter;
    private int page = 1;
    private CommentsViewModel commentsViewModel;
    private CommonCollectionViewModel collectionViewModel;
    private DynamicBean mDynamic;
    private boolean mConcern;
    private Observer<String> observerConcern;
    private Observer<List<Comments>> observerComments;
    private Observer<String> observerSendComment;
    private TextView tvConcern;
    private String otherId;
    private TextView tvCommentNum;

    @Override
    protected void initView() {
        // The caller passes the post as a Serializable extra, and it is read here before any code
        // below uses it.
        mDynamic = (DynamicBean) getIntent().getSerializableExtra("item");
        mCommentList = new ArrayList<>();
        collectionViewModel = ViewModelProviders.of(this).get(CommonCollectionViewModel.class);
        commentsViewModel = ViewModelProviders.of(this).get(CommentsViewModel.class);
        // Inflated without a parent; it later becomes the adapter's first header, so the post
        // scrolls together with its comments.
        View itemHeader = getLayoutInflater().inflate(R.layout.item_dynamic_fragment, null);
        ImageView ivHeader = itemHeader.findViewById(R.id.iv_header);
        ImageView ivInRoom = itemHeader.findViewById(R.id.iv_in_room);
        ImageView ivFavour = itemHeader.findViewById(R.id.iv_favour);
        ImageView ivGive = itemHeader.findViewById(R.id.iv_give);
        TextView tvName = itemHeader.findViewById(R.id.tv_name);
        TextView tvContent = itemHeader.findViewById(R.id.tv_content);
        // Raises the line limit of the shared item layout so the full post text shows here.
        tvContent.setMaxLines(100);
        ImageView ivSex = itemHeader.findViewById(R.id.iv_sex);
        View llSexAge = itemHeader.findViewById(R.id.ll_1);
        TextView tvAge = itemHeader.findViewById(R.id.tv_age);
        TextView tvTime = itemHeader.findViewById(R.id.tv_time);
        RecyclerView rvPics = itemHeader.findViewById(R.id.rv);
        tvConcern = itemHeader.findViewById(R.id.tv_concern);
        ivGive.setOnClickListener(v -> {
            // Opens the gift panel aimed at the post author's uid.
            GiftManager.getInstance().showRoomGift(this, mDynamic.getUid(), "", "", null);
        });

        ivFavour.setOnClickListener(v -> {
            // The heart's selected state is flipped locally before the like request is sent.
            ivFavour.setSelected(!ivFavour.isSelected());
            sendWatchOrLike(1);
        });
        ivHeader.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, UserInfoActivity.class);
            intent.putExtra("uid", mDynamic.getUid());
            mContext.startActivity(intent);
        });
        // The follow button's background is an outlined shape by default and a theme-coloured fill
        // when selected; setConcern switches between them by setting the selected state.
        ShapeBuilder selectorBg = ShapeUtils.getSelectorBg(mContext, 1.0f, R.color.tab_normal_color, 8f);
        ShapeBuilder selectorBg1 = ShapeUtils.getSelectorBg(mContext, R.color.theme_color, 8f);
        ShapeListBuilder.create(selectorBg.build()).addShape(selectorBg1.build(), android.R.attr.state_selected).build(tvConcern);
        if (mDynamic != null) {
            otherId = mDynamic.getUid();
            mConcern = "1".equals(mDynamic.getRelation());
            Glide.with(this).load(mDynamic.getAvatar()).into(ivHeader);
            tvName.setText(mDynamic.getNickname());
            ivInRoom.setVisibility("1".equals(mDynamic.getInRoom()) ? View.VISIBLE : View.GONE);
            // Insert time is stored in seconds and multiplied by 1000 for the millisecond
            // formatter, so "60" becomes 60000. Long.parseLong throws if the string is not
            // numeric.
            tvTime.setText(Utils.getFormatTimeStamp(Long.parseLong(mDynamic.getInsertTime()) * 1000));
            tvAge.setText(mDynamic.getAge());
            tvContent.setText(mDynamic.getContent());
            setConcern("1".equals(mDynamic.getRelation()));
            ivFavour.setSelected(mDynamic.getIsLike() == 1);
            // Gender "1" gets the man icon and background; any other value, including null, gets
            // the woman's.
            if ("1".equals(mDynamic.getGenderId())) {
                ivSex.setImageResource(R.mipmap.ic_man);
                llSexAge.setBackgroundResource(R.drawable.bg_sex_age_man);
            } else {
                llSexAge.setBackgroundResource(R.drawable.bg_sex_age_woman);
                ivSex.setImageResource(R.mipmap.ic_women);
            }
            List<PicBean> attachment = mDynamic.getAttachment();
            DynamicPicItemAdapter adapter = new DynamicPicItemAdapter(R.layout.item_dynamic_pic_item, attachment);
            // The number of grid columns follows the photo count: one photo gives 1 column, two
            // give 2, and null, none or three or more give 3.
            if (attachment != null && attachment.size() == 1) {
                rvPics.setLayoutManager(new GridLayoutManager(mContext, 1));
            } else if (attachment != null && attachment.size() == 2) {
                rvPics.setLayoutManager(new GridLayoutManager(mContext, 2));
            } else {
                rvPics.setLayoutManager(new GridLayoutManager(mContext, 3));
            }
            tvConcern.setOnClickListener(v -> {
                // Selected means the author is already followed, so a tap sends status "2";
                // otherwise it sends "1". The button itself changes only when observerConcern
                // fires.
                if (tvConcern.isSelected()) {
                    sendCollection("2");
                } else {
                    sendCollection("1");
                }
            });
            rvPics.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(this, 2.5f)));
            rvPics.setAdapter(adapter);
            adapter.setOnItemClickListener((baseAdapter, v, position) -> {
                // Opens the photo viewer at the tapped position and passes the whole attachment
                // list.
                Intent intent = new Intent(mContext, PhotoListActivity.class);
                intent.putExtra("pos", position);
                intent.putExtra("from", 1);
                intent.putExtra("pics", (Serializable) mDynamic.getAttachment());
                mContext.startActivity(intent);
            });
        }
        getData();
        if (observerConcern == null) {
            // Runs when a follow or unfollow result arrives. It flips the selected state, redraws
            // the button through setConcern and stores relation "1" or "0" on the post so the post
            // matches the button.
            observerConcern = s -> {
                tvConcern.setSelected(!tvConcern.isSelected());
                setConcern(tvConcern.isSelected());
                mDynamic.setRelation(tvConcern.isSelected() ? "1" : "0");
            };
        }
        if (observerComments == null) {
            observerComments = list -> {
                // A null or empty page ends load-more. Page 1 replaces the list, later pages are
                // appended, and the count shown is the moment's.
                if (list == null || list.size() == 0) {
                    mAdapter.setEnableLoadMore(false);
                } else {
                    if (page == 1) mCommentList.clear();
                    mCommentList.addAll(list);
                    tvCommentNum.setText("全部评论（" + mDynamic.getCommentnum() + "）");
                    mAdapter.notifyDataSetChanged();
                }
                // Called in both branches, so the load-more footer leaves its loading state
                // whether or not the page had items.
                mAdapter.loadMoreComplete();
            };
        }
        if (observerSendComment == null) {
            // After a send, the count grows, page 1 (where the new comment is) is requested again
            // and the input is cleared.
            observerSendComment = s -> {
                Toast.showToast(s);
                // The count is kept as a string; "4" becomes "5", which the comments observer then
                // shows when page 1 arrives. Integer.parseInt throws if the stored count is not
                // numeric.
                mDynamic.setCommentnum(String.valueOf(Integer.parseInt(mDynamic.getCommentnum()) + 1));
                page = 1;
                // Re-enables load-more, which an earlier empty page may have switched off.
                mAdapter.setEnableLoadMore(true);
                getData();
                etMsg.setText("");
            };
        }
        commentsViewModel.getmObservableSendComment().observe(this, observerSendComment);
        commentsViewModel.getmObservableComments().observe(this, observerComments);
        collectionViewModel.getmObservableCollection().observe(this, observerConcern);
        View commentHeader = getLayoutInflater().inflate(R.layout.item_all_comment, null);
        commentHeader.findViewById(R.id.line).setVisibility(View.VISIBLE);
        tvCommentNum = commentHeader.findViewById(R.id.tv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(this, 1.5f)));
        mAdapter = new CommentsListAdapter(R.layout.item_dynamic_comment, mCommentList);
        // The order of the addHeaderView calls sets the on-screen order: the post first, then the
        // comments heading.
        mAdapter.addHeaderView(itemHeader);
        mAdapter.addHeaderView(commentHeader);
        recyclerView.setAdapter(mAdapter);
        tvSend.setOnClickListener(v -> sendComment());
        // Load-more advances page and then fetches it; the comments observer appends that result
        // because page is no longer 1.
        mAdapter.setOnLoadMoreListener(() -> {
            page++;
            getData();
        }, recyclerView);
        // Reports that the post was viewed.
        sendWatchOrLike(0);
    }

    /**
     * An argument of 0 sends a view event and any other value sends a like; both use the same
     * momentid key.
     */
    private void sendWatchOrLike(int i) {
        HashMap map = new HashMap();
        map.put("momentid", mDynamic.getUid() + "." + mDynamic.getId());
        if (i == 0) {
            collectionViewModel.sendWatch(map);
        } else {
            collectionViewModel.sendLike(map);
        }
    }

    private void getData() {
        // Fetches the current page. The result arrives through observerComments rather than as a
        // return value.
        HashMap map = new HashMap();
        map.put("momentid", mDynamic.getUid() + "." + mDynamic.getId());
        map.put("page", page + "");
        commentsViewModel.getCommentList(map);
    }

    private void sendComment() {
        // The text is trimmed, so input that is empty or only whitespace shows a toast and sends
        // nothing. The input is cleared by observerSendComment, not here.
        String s = etMsg.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            Toast.showToast("不能发送空内容");
            return;
        }
        HashMap map = new HashMap();
        map.put("momentid", mDynamic.getUid() + "." + mDynamic.getId());
        map.put("comment", s);
        commentsViewModel.sendComment(map);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_dynamic_details;
    }

    /**
     * Sets the selected state, label and text colour together; the selected state also picks the
     * filled background set up in initView.
     */
    private void setConcern(boolean s) {
        if (s) {
            tvConcern.setSelected(true);
            tvConcern.setText(getResources().getString(R.string.concerned));
            tvConcern.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvConcern.setSelected(false);
            tvConcern.setText(getResources().getString(R.string.concern));
            tvConcern.setTextColor(getResources().getColor(R.color.tab_normal_color));
        }
    }

    /**
     * 关注
     */
    private void sendCollection(String s) {
        // Follows or unfollows the post's author (otherId) with type "1"; the status is "1" or
        // "2", as chosen by the tvConcern click listener.
        HashMap<String, String> map = new HashMap<>();
        map.put("soleid", otherId);
        map.put("type", "1");
        map.put("status", s);
        collectionViewModel.sendCollection(map);
    }
}
