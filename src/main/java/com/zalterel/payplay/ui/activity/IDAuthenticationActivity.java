/*
 * Collects a real name, an ID card number and three ID photos, and submits them for identity
 * verification. On start it loads any existing record from IdentifyViewModel and fills the form,
 * and a record with status "0" locks the form. Tapping a photo slot stores the slot number in
 * index and opens a gallery pick with crop. takeSuccess then previews the image and uploads it
 * right away through UpdateFileViewModel. Confirm validates all fields before sending name and
 * card number, and a successful submit shows a toast and closes the screen.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseTakePhotoActivity;
import com.zalterel.payplay.config.CropOption;
import com.zalterel.payplay.model.IdentifyInfo;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.utils.Utils;
import com.zalterel.payplay.viewmodel.IdentifyViewModel;
import com.zalterel.payplay.viewmodel.UpdateFileViewModel;

import java.util.HashMap;

import org.devio.takephoto.model.TResult;

public class IDAuthenticationActivity extends BaseTakePhotoActivity {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_idcard)
    EditText etCard;
    @BindView(R.id.iv_front)
    ImageView ivFront;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.iv_hand)
    ImageView ivHand;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * Bound to id iv_close and made visible only when the loaded record's status is "0".
     */
    @BindView(R.id.iv_close)
    ImageView ivWait;
    private Observer<String> observerUpdateInfo;


    private IdentifyViewModel viewModel;

    private UpdateFileViewModel updateFileViewModel;

    /**
     * The slot being picked: 1 is front, 2 is back, 3 is hand. It is set before each pick and read
     * later in takeSuccess, and any value other than 1 or 2 is treated as the third slot.
     */
    private int index;
    /**
     * These hold either the image value loaded by refreshUi or the local compressed path from a
     * pick. submit only checks that they are non-empty.
     */
    private String photoOne;
    private String photoTwo;
    private String photoThree;

    @Override
    protected int setLayout() {
        return R.layout.activity_id_authentication;
    }

    @Override
    protected void initView() {
        viewModel = ViewModelProviders.of(this).get(IdentifyViewModel.class);
        updateFileViewModel = ViewModelProviders.of(this).get(UpdateFileViewModel.class);
        // The result arrives asynchronously through the live data observed below, not as a return
        // value.
        viewModel.getIdentifyInfo();
        viewModel.getmObservableIdentifyInfo().observe(this, identifyInfo -> {
            if (identifyInfo != null) {
                refreshUi(identifyInfo);
            }
        });

        if (observerUpdateInfo == null) {
            // Every emission is treated as success, whatever its value, and the screen is closed.
            observerUpdateInfo = value -> {
                Toast.showToast("提交成功");
                finish();
            };
        }

        viewModel.getmObservableIdentify().observe(this, observerUpdateInfo);
    }

    /**
     * Only non-empty image fields overwrite the stored photo values and previews, so a missing
     * image leaves that slot empty. Name and card text are always overwritten.
     */
    private void refreshUi(IdentifyInfo identifyInfo) {
        if (!TextUtils.isEmpty(identifyInfo.getAuthImgOne())) {
            photoOne = identifyInfo.getAuthImgOne();
            Glide.with(this)
                    .load(identifyInfo.getAuthImgOne())
                    .into(ivFront);
        }
        if (!TextUtils.isEmpty(identifyInfo.getAuthImgTwo())) {
            photoTwo = identifyInfo.getAuthImgTwo();

            Glide.with(this)
                    .load(identifyInfo.getAuthImgTwo())
                    .into(ivBackground);
        }
        if (!TextUtils.isEmpty(identifyInfo.getAuthImgThree())) {
            photoThree = identifyInfo.getAuthImgThree();
            Glide.with(this)
                    .load(identifyInfo.getAuthImgThree())
                    .into(ivHand);
        }
        etName.setText(identifyInfo.getName());
        etCard.setText(identifyInfo.getCardno());
        // Status "0" disables every input, every photo slot and confirm, so neither a pick nor a
        // submit can start.
        if ("0".equals(identifyInfo.getStatus())) {
            etName.setEnabled(false);
            etCard.setEnabled(false);
            ivBackground.setEnabled(false);
            ivFront.setEnabled(false);
            ivHand.setEnabled(false);
            btnConfirm.setEnabled(false);
            ivWait.setVisibility(View.VISIBLE);
        }


    }

    @OnClick({R.id.btn_confirm, R.id.iv_front, R.id.iv_background, R.id.iv_hand})
    void click(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                submit();
                break;
            case R.id.iv_front:
                // index must be set before starting the picker, because the chosen image comes
                // back later in takeSuccess, which uses index to decide where it goes.
                index = 1;
                takePhoto.onPickFromGalleryWithCrop(CropOption.getDefaultImageUri(), CropOption.getCropOption());
                break;
            case R.id.iv_background:
                index = 2;
                takePhoto.onPickFromGalleryWithCrop(CropOption.getDefaultImageUri(), CropOption.getCropOption());
                break;
            case R.id.iv_hand:
                index = 3;
                takePhoto.onPickFromGalleryWithCrop(CropOption.getDefaultImageUri(), CropOption.getCropOption());
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: name, card number, then photos. The first failure shows a toast and
     * stops the submit.
     */
    private void submit() {
        String name = etName.getText().toString().trim();
        String cardNo = etCard.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.showToast("姓名不能为空");
            return;
        }
            // Any non-empty result from IDCardValidate is treated as an error message and shown to
            // the user.
            if (!"".equals(Utils.IDCardValidate(cardNo))){
                Toast.showToast(Utils.IDCardValidate(cardNo));
                return;
            }


        // All three photo values are required, whether they came from the server record or from a
        // pick in this session.
        if (TextUtils.isEmpty(photoOne) || TextUtils.isEmpty(photoTwo) || TextUtils.isEmpty(photoThree)) {
            Toast.showToast("请选择身份证照片");
            return;
        }
        // Only name and card number go in this request, because each photo was already uploaded
        // through updateFile when it was picked.
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("cardno", cardNo);
        viewModel.updateIdentify(map);
    }

    /**
     * Maps the slot to an upload type: 1 gives authImgOne, 2 gives authImgTwo, and any other value
     * gives authImgThree. uniqueId is the slot number as text, for example "2".
     */
    private void updateFile(int ivIndex, String path) {
        HashMap<String, String> params = new HashMap<>();

        if (ivIndex == 1) {
            params.put("type", "authImgOne");
        } else if (ivIndex == 2) {
            params.put("type", "authImgTwo");
        } else {
            params.put("type", "authImgThree");
        }
        params.put("uniqueId", ivIndex + "");
        params.put("duration", "0");

        updateFileViewModel.updateFile(params, path);
    }

    /**
     * Stores the compressed path for the slot chosen by index, shows it in that slot's image view,
     * and uploads it at once, before the user presses confirm.
     */
    @Override
    public void takeSuccess(TResult result) {
        if (index == 1) {
            photoOne = result.getImage().getCompressPath();
            Glide.with(this)
                    .load(photoOne)
                    .into(ivFront);
        } else if (index == 2) {
            photoTwo = result.getImage().getCompressPath();
            Glide.with(this)
                    .load(photoTwo)
                    .into(ivBackground);
        } else {
            photoThree = result.getImage().getCompressPath();
            Glide.with(this)
                    .load(photoThree)
                    .into(ivHand);
        }
        updateFile(index, result.getImage().getCompressPath());
    }


}
