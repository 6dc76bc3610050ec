/*
 * Loads the signed-in user's profile into an edit form, lets the user change fields through
 * pickers and a tag dialog, and collects up to four album photos plus a cropped avatar. On
 * completion, only the text fields that differ from the loaded profile are sent, with job,
 * constellation and interest encoded as indices into the lists from CommonInfo, and then any new
 * photos are uploaded. upNum counts the uploads started and num counts upload progress emissions.
 * The screen closes once num reaches upNum, or on the modify response when no upload was started.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.PicItemAdapter;
import com.zalterel.payplay.base.BaseTakePhotoActivity;
import com.zalterel.payplay.config.CommonPreferences;
import com.zalterel.payplay.config.CropOption;
import com.zalterel.payplay.config.GlideConfig;
import com.zalterel.payplay.model.CommonInfo;
import com.zalterel.payplay.model.MineInfo;
import com.zalterel.payplay.model.PicBean;
import com.zalterel.payplay.model.RoomTag;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.view.TagCloudView;
import com.zalterel.payplay.view.XXDialog.DialogViewHolder;
import com.zalterel.payplay.view.XXDialog.XXDialog;
import com.zalterel.payplay.view.wheelview.picker.DatePicker;
import com.zalterel.payplay.view.wheelview.picker.SinglePicker;
import com.zalterel.payplay.viewmodel.MineInfoViewModel;
import com.zalterel.payplay.viewmodel.ModifyInfoViewModel;
import com.zalterel.payplay.viewmodel.UpdateFileViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

public class ModifyInfoActivity extends BaseTakePhotoActivity {

    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.et_sign)
    EditText etSign;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.tv_profession)
    TextView tvProfession;
    @BindView(R.id.tv_interest)
    TextView tvInerest;
    @BindView(R.id.tv_pic_num)
    TextView tvPicNum;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindColor(R.color.gray_color)
    int grayColor;
    /**
     * Colour for fields that still show the placeholder because the profile value is empty or
     * zero; grayColor is used once a value is set.
     */
    @BindColor(R.color.tab_text_unselect_color)
    int grayColor1;
    private PicItemAdapter mAdapter;
    /**
     * Index 0 is always a blank PicBean that acts as the add tile, and photos sit at indices 1 to
     * 4, so a size of 5 means the album is full.
     */
    private List<PicBean> mList;
    /**
     * Local compressed paths of photos picked here and not yet uploaded; they match the mList
     * entries whose id is "-1".
     */
    private List<String> mStrList;
    /**
     * Tells takeSuccess which picker produced the result: 1 for the album multi-pick, 0 for the
     * avatar crop.
     */
    private int from;
    private CommonInfo commonInfo;
    /**
     * Number of interest tags currently selected in the open tag dialog; it is reset each time the
     * dialog opens.
     */
    private int selectedNum;

    /**
     * Values chosen in this session; each stays null until its picker is used, and modifyInfo
     * skips null or empty values.
     */
    private String mStar;
    private String mName;
    private String mAge;
    private String mJob;
    private String mInterest;
    private String mSign;
    private int upNum;

    private ModifyInfoViewModel modifyInfoViewModel;
    private MineInfoViewModel viewModel;
    private MineInfo mInfo;
    private UpdateFileViewModel updateFileViewModel;
    /**
     * Count of upload progress emissions, compared against upNum.
     */
    private int num;
    /**
     * Compressed path of the newly cropped avatar; a non-empty value makes updatePic upload it as
     * headImg.
     */
    private String picPath;
    private Observer<String> observerModify;
    private Observer<String> observerUpdate;
    private Observer<MineInfo> observerMineInfo;

    @Override
    protected void initView() {
        // Supplies the job, constellation and interest name lists; the position of a name in its
        // list is what gets sent to the server.
        commonInfo = JSON.parseObject(CommonPreferences.getCommonInfo(), CommonInfo.class);
        modifyInfoViewModel = ViewModelProviders.of(this).get(ModifyInfoViewModel.class);
        // The profile view model comes from a shared instance keyed to the application, so a
        // getMineInfo refresh from here also reaches other screens.
        viewModel = MineInfoViewModel.getsInstance(getApplication());
        updateFileViewModel = ViewModelProviders.of(this).get(UpdateFileViewModel.class);

        mList = new ArrayList<>();
        mStrList = new ArrayList<>();
        mList.add(new PicBean());

        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(this, 3), true));
        // A zero change duration stops notifyDataSetChanged from cross-fading every tile.
        recyclerView.getItemAnimator().setChangeDuration(0);
        mAdapter = new PicItemAdapter(R.layout.item_dynamic_pic_item, mList);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position == 0) {
                from = 1;
                // With the placeholder included, 5 means four photos; otherwise the pick limit is
                // 5 - size, so two existing photos (size 3) allow two more.
                if (mList.size() == 5) {
                    Toast.showToast("最多只能添加4张照片");
                    return;
                }
                takePhoto.onPickMultiple(5 - mList.size());
            } else {
                Intent intent = new Intent(this, PhotoListActivity.class);
                // The position is shifted by one to skip the placeholder; edits come back through
                // onActivityResult with request code 5.
                intent.putExtra("pos", position - 1);
                intent.putExtra("from", 0);
                intent.putExtra("pics", (Serializable) mList);
                startActivityForResult(intent, 5);
            }

        });

        if (observerMineInfo == null) {
            observerMineInfo = mInfo -> {
                if (mInfo != null) {
                    this.mInfo = mInfo;
                    // Albums are capped at their first four entries so the add tile's limit still
                    // holds.
                    if (this.mInfo.getAlbums() != null && this.mInfo.getAlbums().size() > 4) {
                        mList.addAll(this.mInfo.getAlbums().subList(0, 4));
                    } else if (this.mInfo.getAlbums() != null) {
                        mList.addAll(this.mInfo.getAlbums());
                    }
                    Glide.with(this).load(this.mInfo.getAvatar()).into(ivHeader);
                    etName.setText(mInfo.getNickname());
                    tvSex.setText(mInfo.getGenderId() == 1 ? "男" : "女");
                    // An empty string (or age 0) shows the placeholder text in grayColor1;
                    // otherwise the stored value is shown in grayColor.
                    tvStar.setText("".equals(mInfo.getConstellation()) ? "请选择" : mInfo.getConstellation());
                    tvStar.setTextColor("".equals(mInfo.getConstellation()) ? grayColor1 : grayColor);
                    tvAge.setText(mInfo.getAge() == 0 ? "请选择" : mInfo.getAge() + "岁");
                    tvAge.setTextColor(mInfo.getAge() == 0 ? grayColor1 : grayColor);
                    tvProfession.setText("".equals(mInfo.getJob()) ? "请选择" : mInfo.getJob());
                    tvProfession.setTextColor("".equals(mInfo.getJob()) ? grayColor1 : grayColor);
                    tvInerest.setText("".equals(mInfo.getInterest()) ? "请选择" : mInfo.getInterest());
                    tvInerest.setTextColor("".equals(mInfo.getInterest()) ? grayColor1 : grayColor);
                    etSign.setText("".equals(mInfo.getAutograph()) ? "" : mInfo.getAutograph());
                }
            };
        }


        if (observerUpdate == null) {
            //全部图片上传完成后刷新资料并关闭
            observerUpdate = s -> {
                // Each emission is counted as one finished upload; once every started upload has
                // reported, the profile is refetched, the loading dialog is hidden and the screen
                // closes.
                num++;
                if (num >= upNum) {
                    viewModel.getMineInfo();
                    DialogUtils.getInstance().dismissLoading();
                    finish();
                }

            };
        }
        if (observerModify == null) {
            observerModify = s -> {
                // When uploads are pending, observerUpdate closes the screen instead, so this
                // response only closes it when upNum is 0.
                if (upNum == 0) {
                    Toast.showToast("修改成功");
                    viewModel.getMineInfo();
                    finish();
                }
            };
        }

        modifyInfoViewModel.getmObservableModifyInfo().observe(this, observerModify);
        MineInfoViewModel.getsInstance(getApplication()).getmObservableUsers().observe(this, observerMineInfo);
        updateFileViewModel.getmObservableProgress().observe(this, observerUpdate);
    }

    @OnClick({R.id.iv_header, R.id.rl_age, R.id.rl_star, R.id.rl_profession, R.id.rl_interest, R.id.btn_complete})
    void click(View view) {
        switch (view.getId()) {
            case R.id.btn_complete:
                // Text changes go out first, then uploads start; both routes end at finish()
                // through the observers above.
                modifyInfo();
                updatePic();
                break;
            case R.id.iv_header:
                from = 0;
                // from = 0 makes takeSuccess treat the result as the avatar.
                takePhoto.onPickFromGalleryWithCrop(CropOption.getDefaultImageUri(), CropOption.getCropOption());
                break;
            case R.id.rl_sex:
                List<String> list = new ArrayList<>();
                list.add("男");
                list.add("女");
                showSexOrNumDialog(list, "性别选择", 0);
                break;
            case R.id.rl_age:
            // Age and constellation both come from a single birth-date picker.
            case R.id.rl_star:
                showTimerDialog();
                break;
            case R.id.rl_profession:
                showSexOrNumDialog(commonInfo.getJob(), "职业选择", 1);
                break;
            case R.id.rl_interest:
                showTagDialog();
                break;
            default:
                break;
        }
    }

    private void showSexOrNumDialog(List<String> list, String title, int type) {
        SinglePicker picker = new SinglePicker<>(this, list);
        picker.setAnimationStyle(R.style.Animation_CustomPopup);
        picker.setDividerColor(getResources().getColor(R.color.theme_color));
        // Preselects the second entry of the list.
        picker.setSelectedIndex(1);
        picker.setTitleText(title);
        picker.setCycleDisable(true);
        // Type 0 only changes the sex label; type 1 also records mJob, which modifyInfo maps back
        // to an index.
        picker.setOnItemPickListener((SinglePicker.OnItemPickListener<String>) (index, item) -> {
            if (type == 0) {
                tvSex.setText(item);
            } else if (type == 1) {
                //职业
                mJob = item;
                tvProfession.setText(item);
                tvProfession.setTextColor(grayColor);
            } else if (type == 2) {
                //兴趣
                tvInerest.setText(item);
                tvInerest.setTextColor(grayColor);
            }
        });
        picker.show();
    }

    private void showTimerDialog() {
        Calendar calendar = Calendar.getInstance();
        final int currentYear = calendar.get(Calendar.YEAR);

        DatePicker picker = new DatePicker(this);
        picker.setTitleText("年龄/星座选择");
        picker.setAnimationStyle(R.style.Animation_CustomPopup);
        // Selectable dates run from the start of 1970 to the end of the current year, and the
        // wheel starts at the first day of 2000.
        picker.setRangeStart(1970, 1, 1);//开始范围
        picker.setRangeEnd(currentYear, 12, 31);//结束范围
        picker.setSelectedItem(2000, 1, 1);//初始化选中时间
        picker.setDividerColor(getResources().getColor(R.color.theme_color));

        picker.setOnDatePickListener((year, month, day) -> {
            Toast.showToast(year + "/" + month + "/" + day);
            // Age is the current year minus the birth year, ignoring month and day, so a birth
            // year 30 years back gives 30 whatever the birthday.
            tvAge.setText((currentYear - Integer.parseInt(year)) + "岁");
            mAge = String.valueOf(currentYear - Integer.parseInt(year));
            mStar = getStar(Integer.parseInt(month), Integer.parseInt(day));
            tvStar.setText(mStar);
            tvStar.setTextColor(grayColor);
        });
        picker.show();
    }

    private void showTagDialog() {
        // Each dialog builds a fresh, fully unselected tag list, so the count restarts at zero and
        // earlier choices are not preselected.
        selectedNum = 0;
        new XXDialog(this, R.layout.dialog_tag_menu) {
            @Override
            public void convert(DialogViewHolder holder) {
                TagCloudView view = (TagCloudView) holder.getView(R.id.tagview);
                List<RoomTag> list = new ArrayList<>();
                StringBuilder builder = new StringBuilder();
                for (String value : commonInfo.getInterest()) {
                    list.add(new RoomTag(value, false));
                }
                view.setTags(list);
                holder.setOnClick(R.id.iv_close, v -> dismiss());
                // Confirm joins the selected tag names with commas and drops the trailing one, so
                // choosing A and C gives "A,C"; with nothing selected, mInterest and the label
                // keep their previous values.
                holder.setOnClick(R.id.tv_confirm, v -> {
                    tvInerest.setTextColor(grayColor);
                    for (RoomTag tag : list) {
                        if (tag.isSelect()) {
                            builder.append(tag.getName());
                            builder.append(",");
                        }
                    }
                    if (!TextUtils.isEmpty(builder)) {
                        mInterest = (String) builder.subSequence(0, builder.length() - 1);
                        tvInerest.setText(mInterest);
                        tvInerest.setTextColor(grayColor);
                    }
                    dismiss();
                });
                // operationType is the tapped tag's index; tapping toggles that tag, a fourth
                // selection is refused with a toast so at most three stay selected, and setTags
                // redraws the cloud.
                view.setOnTagClickListener(operationType -> {
                    for (int i = 0; i < list.size(); i++) {
                        if (i == operationType) {
                            if (list.get(i).isSelect()) {
                                list.get(i).setSelect(false);
                                selectedNum--;
                            } else {
                                if (selectedNum >= 3) {
                                    Toast.showToast("最多只能选择三个兴趣");
                                    return;
                                }
                                selectedNum++;
                                list.get(i).setSelect(true);
                            }
                        }
                    }
                    view.setTags(list);
                });
            }
        }
                .fromBottom()
                .backgroundLight(0.2)
                .fullWidth()
                .showDialog();
    }

    private void modifyInfo() {
        mName = etName.getText().toString().trim();
        // Without a loaded profile there is nothing to compare against, so the profile is
        // refetched and no change is sent.
        if (mInfo == null) {
            viewModel.getMineInfo();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Each field is sent only when it is non-empty and differs from the loaded profile.
        if (!TextUtils.isEmpty(mName) && !mName.equals(mInfo.getNickname())) {
            map.put("nickname", mName);
        }

        if (!TextUtils.isEmpty(mAge) && !mAge.equals(mInfo.getAge() + "")) {
            map.put("age", mAge);
        }

        if (!TextUtils.isEmpty(mStar) && !mStar.equals(mInfo.getConstellation())) {
            // The constellation is sent as the index of the label text in the CommonInfo list; if
            // the text is absent it stays -1, and a repeated name resolves to its last position.
            int x = -1;
            for (int i = 0; i < commonInfo.getConstellation().size(); i++) {
                if (tvStar.getText().toString().equals(commonInfo.getConstellation().get(i))) {
                    x = i;
                }
            }
            map.put("constellation", x + "");
        }

        if (!TextUtils.isEmpty(mJob) && !mJob.equals(mInfo.getJob())) {
            int j = -1;
            for (int i = 0; i < commonInfo.getJob().size(); i++) {
                if (mJob.equals(commonInfo.getJob().get(i))) {
                    j = i;
                }
            }
            map.put("job", j + "");
        }

        if (!TextUtils.isEmpty(mInterest) && !mInterest.equals(mInfo.getInterest())) {
            StringBuilder builder = new StringBuilder();
            // Every interest name found inside mInterest adds its index, so "A,C" against the list
            // [A, B, C] is sent as "0,2".
            for (int i = 0; i < commonInfo.getInterest().size(); i++) {
                if (mInterest.contains(commonInfo.getInterest().get(i))) {
                    builder.append(i);
                    builder.append(",");
                }
            }
            map.put("interest", builder.substring(0, builder.length() - 1));
        }

        mSign = etSign.getText().toString().trim();
        if (!TextUtils.isEmpty(mSign) && !mSign.equals(mInfo.getAutograph())) {
            map.put("autograph", mSign);
        }

        // When nothing has changed no request is made, so observerModify gets no response from
        // this click.
        if (map.size() == 0) {
            return;
        }
        modifyInfoViewModel.modifyMineInfo(map);
    }

    private void updatePic() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uniqueId", "0");
        map.put("duration", "0");
        // All new album photos go in one list call, which counts as one upload in upNum.
        if (mStrList.size() != 0) {
            DialogUtils.getInstance().showLoading(mContext, "正在上传...");
            upNum++;
            map.put("type", "albumImg");
            updateFileViewModel.updateFileList(map, mStrList);
        }
        if (!TextUtils.isEmpty(picPath)) {
            // If the album upload already opened the loading dialog, it is not opened a second
            // time.
            if (!DialogUtils.getInstance().isShowing()) {
                DialogUtils.getInstance().showLoading(mContext, "正在上传...");
            }
            upNum++;
            map.put("type", "headImg");
            updateFileViewModel.updateFile(map, picPath);
        }
    }

    /**
     * arr[m-1] is the first day of month m that belongs to the next sign. constellationArr has 13
     * entries whose first and last are equal, so December can index position 12. For example,
     * month 3 day 25 gives 25 >= arr[2] = 21, so the result is constellationArr[3], while day 10
     * gives constellationArr[2]. month must be 1 to 12.
     */
    private String getStar(int month, int day) {
        int[] arr = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        String[] constellationArr = new String[]{"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
                "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        return day < arr[month - 1] ? constellationArr[month - 1] : constellationArr[month];
    }

    @Override
    public void takeSuccess(TResult result) {
        if (from == 1) {
            for (TImage resultImage : result.getImages()) {
                // Each picked image goes into both lists; the id "-1" marks it as local so
                // onActivityResult can rebuild mStrList later.
                mStrList.add(resultImage.getCompressPath());
                PicBean bean = new PicBean();
                bean.setId("-1");
                bean.setUrl(resultImage.getCompressPath());
                mList.add(bean);
            }
            mAdapter.notifyDataSetChanged();
            // The count shown leaves out the placeholder tile.
            tvPicNum.setText("上传形象照(" + (mList.size() - 1) + "/4)");
        } else {
            // The avatar path is kept for updatePic and previewed with rounded corners straight
            // away.
            picPath = result.getImage().getCompressPath();
            Glide.with(this).load(picPath).apply(GlideConfig.getRoundConfig(7)).into(ivHeader);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5) {
            // Result code 3 carries the remaining photos. The lists are rebuilt only when the
            // count changed, with the placeholder put back at index 0, and mStrList keeps only the
            // local ("-1") photos so deleted ones are not uploaded.
            if (resultCode == 3) {
                List<PicBean> list = (List<PicBean>) data.getSerializableExtra("delete_list");
                if (list != null && list.size() != mList.size() - 1) {
                    mList.clear();
                    mList.add(new PicBean());
                    mList.addAll(list);
                    mStrList.clear();
                    for (PicBean bean : list) {
                        if ("-1".equals(bean.getId())) {
                            mStrList.add(bean.getUrl());
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    tvPicNum.setText("上传形象照(" + (mList.size() - 1) + "/4)");
                }
            }
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_modify_info;
    }
}
