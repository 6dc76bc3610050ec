/*
 * Plays one short video and lists its comments. initView reads a DynamicBean under "video", fills
 * the author header, sets up the player and a comment list with a count header, and wires the
 * follow, like, reward, send and avatar taps. Requests go through CommentsViewModel and
 * CommonCollectionViewModel. Results return through three LiveData observers registered in
 * initView: one refreshes the comments, one reloads and clears the input after a send, and one
 * flips the follow button. Opening the screen requests the comments and records a view.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.CommentsListAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.manager.GiftManager;
import com.zalterel.payplay.model.Comments;
import com.zalterel.payplay.model.DynamicBean;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.ShapeUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.utils.Utils;
import com.zalterel.payplay.view.CircleImageView;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.view.shape.ShapeBuilder;
import com.zalterel.payplay.view.shape.ShapeListBuilder;
import com.zalterel.payplay.viewmodel.CommentsViewModel;
import com.zalterel.payplay.viewmodel.CommonCollectionViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Describe: 短视频详情界面
 **/
public class ShortVideoDetailsActivity extends BaseActivity {

    @BindView(R.id.player)
    NiceVideoPlayer niceVideoPlayer;
    @BindView(R.id.et_msg)
    EditText etMsg;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.ll_1)
    View sexView;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_video_name)
    TextView tvVideoName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_favour)
    ImageView ivFavour;
    @BindView(R.id.iv_give)
    ImageView ivGive;
    @BindView(R.id.tv_concern)
    TextView tvConcern;

    /**
     * getData, sendWatchOrLike, sendComment and the avatar and reward taps all read fields of
     * mVideo.
     */
    private DynamicBean mVideo;
    /**
     * Holds the author's uid. It is set only when mVideo is present and is sent as "soleid" when
     * following.
     */
    private String otherId;
    private List<Comments> mCommentList;
    private CommentsListAdapter mAdapter;
    private CommentsViewModel commentsViewModel;
    private CommonCollectionViewModel collectionViewModel;
    /**
     * Lives in the list header and is updated each time a non-empty comment list arrives.
     */
    private TextView tvCommentNum;
    private Observer<List<Comments>> observerComments;
    private Observer<String> observerSendComment;
    private Observer<String> observerConcern;
    /**
     * Never changes, so each getData asks for page 1 and the result replaces the whole list.
     */
    private int page = 1;

    @Override
    protected void initView() {
        mCommentList = new ArrayList<>();
        mVideo = (DynamicBean) getIntent().getSerializableExtra("video");
        // ViewModelProviders.of(this) gives the same ViewModel instances for this activity across
        // configuration changes.
        commentsViewModel = ViewModelProviders.of(this).get(CommentsViewModel.class);
        collectionViewModel = ViewModelProviders.of(this).get(CommonCollectionViewModel.class);

        //关注/已关注按钮设置
        ShapeBuilder normalBg = ShapeUtils.getSelectorBg(mContext, 1, R.color.tab_normal_color, 8);
        ShapeBuilder selectedBg = ShapeUtils.getSelectorBg(mContext, R.color.theme_color, 8);
        ShapeListBuilder.create(normalBg.build()).addShape(selectedBg.build(), android.R.attr.state_selected).build(tvConcern);

        tvConcern.setOnClickListener(v -> {

            // The selected state is the current follow status, so a tap sends the opposite.
            // Selected sends "2" to unfollow; not selected sends "1" to follow.
            if (tvConcern.isSelected()) {
                //取消关注
                sendCollection("2");

            } else {
                //关注
                sendCollection("1");

            }
        });
        //发布评论
        tvSend.setOnClickListener(v -> sendComment());
        //视频信息
        if (null != mVideo) {
            otherId = mVideo.getUid();
            tvName.setText(mVideo.getNickname());
            tvAge.setText(mVideo.getAge());
            tvVideoName.setText(mVideo.getContent());
            // insertTime is in seconds and is scaled to milliseconds; for example "60" becomes
            // 60000. Long.parseLong throws NumberFormatException on a non-numeric string.
            tvTime.setText(Utils.getFormatTimeStamp(Long.parseLong(mVideo.getInsertTime()) * 1000L));
            Glide.with(this).load(mVideo.getAvatar()).into(ivHeader);
            //判断是否为男女
            if ("1".equals(mVideo.getGenderId())) {
                ivSex.setImageResource(R.mipmap.ic_man);
                sexView.setBackgroundResource(R.drawable.bg_sex_age_man);
            } else {
                sexView.setBackgroundResource(R.drawable.bg_sex_age_woman);
                ivSex.setImageResource(R.mipmap.ic_women);
            }
            //是否已关注
            setConcern("1".equals(mVideo.getRelation()));
            //是否点过赞
            ivFavour.setSelected(mVideo.getIsLike() == 1);
            // The player type is set before setUp gives it a URL.
            niceVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_IJK); // IjkPlayer or MediaPlayer
            //视频地址
            if (null == mVideo.getAttachment() || 0 == mVideo.getAttachment().size()) {
            } else {
                // Only the first attachment's URL is played. With no attachments, the player gets
                // no URL.
                niceVideoPlayer.setUp(mVideo.getAttachment().get(0).getUrl(), null);
            }
            //视频封面
            TxVideoPlayerController controller = new TxVideoPlayerController(this);
            // With no cover images, the controller keeps its default image; otherwise it shows the
            // first cover.
            if (null == mVideo.getCoverImg() || 0 == mVideo.getCoverImg().size()) {
            } else {
                Glide.with(mContext).load(mVideo.getCoverImg().get(0).getUrl()).into(controller.imageView());
            }
            niceVideoPlayer.setController(controller);
        }
        //评论数量
        View magic = getLayoutInflater().inflate(R.layout.item_all_comment, null);
        tvCommentNum = magic.findViewById(R.id.tv);
        LinearLayoutManager manger = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manger);
        // Spaces the items by 1.5dp, converted to pixels for this screen.
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(this, 1.5f)));
        mAdapter = new CommentsListAdapter(R.layout.item_dynamic_comment, mCommentList);
        mAdapter.addHeaderView(magic);
        recyclerView.setAdapter(mAdapter);
        //去到用户信息
        ivHeader.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, UserInfoActivity.class);
            intent.putExtra("uid", mVideo.getUid());
            mContext.startActivity(intent);
        });
        //点赞
        ivFavour.setOnClickListener(v -> {
            // The icon flips at once without waiting for a result, and sendLike is called whether
            // the tap likes or unlikes.
            sendWatchOrLike(1);
            ivFavour.setSelected(!ivFavour.isSelected());
        });
        //打赏
        ivGive.setOnClickListener(v -> GiftManager.getInstance().showRoomGift(this, mVideo.getUid(), "", "", null));
        //关注接口请求返回的监听
        if (null == observerConcern) {
            // Any value emitted by the collection LiveData flips the current follow state. The
            // string itself is not read.
            observerConcern = s -> setConcern(!tvConcern.isSelected());
        }
        //拿到评论数据的监听
        if (null == observerComments) {
            // A null or empty list turns off load-more and keeps the comments already shown.
            // Otherwise the list is replaced and the header shows the count; 5 comments give
            // "全部评论（5）". loadMoreComplete runs in both cases.
            observerComments = list -> {
                if (null == list || 0 == list.size()) {
                    mAdapter.setEnableLoadMore(false);
                } else {
                    mCommentList.clear();
                    mCommentList.addAll(list);
                    tvCommentNum.setText("全部评论（" + mCommentList.size() + "）");
                    mAdapter.notifyDataSetChanged();
                }
                mAdapter.loadMoreComplete();
            };
        }
        //拿到发送评论之后数据的监听
        if (null == observerSendComment) {
            // After a send succeeds, the list reloads from page 1 so the new comment appears.
            observerSendComment = s -> {
                getData();
                //清空输入框内容
                etMsg.setText("");
            };
        }
        // With this activity as owner, LiveData delivers only while the activity is active and
        // drops the observers when it is destroyed.
        collectionViewModel.getmObservableCollection().observe(this, observerConcern);
        commentsViewModel.getmObservableSendComment().observe(this, observerSendComment);
        commentsViewModel.getmObservableComments().observe(this, observerComments);
        //获取评论数据
        getData();
        //设置观看记录
        sendWatchOrLike(0);
    }

    //获取评论数据
    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        // The moment id joins the author uid and the video id with a dot; for example uid "12" and
        // id "7" give "12.7".
        params.put("momentid", mVideo.getUid() + "." + mVideo.getId());
        params.put("page", "" + page);
        commentsViewModel.getCommentList(params);
    }

    //根据类型发送观看或点赞记录
    private void sendWatchOrLike(int td) {
        HashMap<String, String> params = new HashMap<>();
        params.put("momentid", mVideo.getUid() + "." + mVideo.getId());
        if (0 == td) {
            collectionViewModel.sendWatch(params);
        } else {
            collectionViewModel.sendLike(params);
        }
    }

    //发送评论
    private void sendComment() {
        // Trimmed first, so input made only of spaces counts as empty, shows the toast and sends
        // nothing.
        String s = etMsg.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            Toast.showToast("不能发送空内容");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("momentid", mVideo.getUid() + "." + mVideo.getId());
        params.put("comment", s);
        commentsViewModel.sendComment(params);
    }

    //设置是否关注
    private void setConcern(boolean b) {
        // Sets the selected state, text and colour together. The follow click handler reads the
        // selected state to choose what to send.
        if (b) {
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
     * "type" is always "1". The argument goes into "status", where "1" follows and "2" unfollows.
     */
    private void sendCollection(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("soleid", otherId);
        params.put("type", "1");
        //1=关注，2=取消关注
        params.put("status", type);
        collectionViewModel.sendCollection(params);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_short_video_details;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the shared player whenever the screen stops being visible, so playback does not
        // continue in the background.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // The player manager gets Back first; the activity closes only if the manager returns
        // false.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}
