/*
 * Screen that creates or edits a stored CallPhoneTask in Realm, in one of two forms chosen by the
 * pageValue extra: a name and phone number form, or a nickname and avatar form. initData reads the
 * intent extras and fills the fields when a task is passed for editing, and onClick checks the
 * input and routes to saveTask, contact picking or the avatar dialog. Permission grants come back
 * through onRequestPermissionsResult, and contact picks, camera shots and crops come back through
 * onActivityResult; request codes tie each launch to its result. Avatar state lives in two fields,
 * avatarPath for a cropped photo and customAvatarIndex for a built-in image, and choosing an
 * avatar either way clears the other.
 */
package com.ixbeza.acr.i93;

import android.Manifest;
import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixbeza.acr.i93.bean.CallPhoneTask;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;

import app.call.core.common.CameraPermissionListener;
import app.call.common.core.event.CallTaskEvent;
import app.call.core.common.model.ContactInfo;
import app.permission.dialog.AdStateChecker;
import app.call.core.common.util.ContactUtils;
import app.permission.dialog.PermissionDialogs;
import app.permission.dialog.PrivacyListener;

import io.realm.Realm;

import io.realm.RealmQuery;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import layer.core.dialog.DialogAnimators;
import layer.core.dialog.DialogBuilder;
import layer.core.dialog.DialogHelper;

public class CreateCallActivity extends BaseActivity {

    @BindView(R.id.tv_page_title) public TextView tvPageTitle;
    @BindView(R.id.tv_save) public TextView tvSave;
    @BindView(R.id.iv_avatar) public ImageView ivAvatar;
    @BindView(R.id.fl_avatar) public FrameLayout flAvatar;
    @BindView(R.id.et_name) public EditText etName;
    @BindView(R.id.et_phone_number) public EditText etPhoneNumber;
    @BindView(R.id.et_nick_name) public EditText etNickName;
    @BindView(R.id.tv_contact_random) public TextView tvContactRandom;
    @BindView(R.id.tv_contact_select) public TextView tvContactSelect;

    /**
     * Default Realm instance opened in initData; every query and write in saveTask runs on it.
     */
    public Realm realm;
    /**
     * Task passed in for editing, or null when creating; saveTask picks its update or insert
     * branch on this.
     */
    public CallPhoneTask callTask;
    /**
     * 1 selects the name and number form. saveTask and onClick handle every other value as the
     * nickname and avatar form, while initData reshapes the layout only for 2.
     */
    public int callType;
    public int cardPosition;
    /**
     * Reset to -1 when a cropped photo is chosen, so a photo replaces any built-in choice.
     */
    public int customAvatarIndex = -1;
    /**
     * cameraUri is where the camera writes and is read back on result 19; cropUri receives the
     * cropped image and is read on result 21. Both must outlive the launched screen, which is why
     * they are fields.
     */
    public Uri cameraUri, cropUri;
    /**
     * Absolute path of the cropped avatar file; set to null when a random built-in avatar is
     * picked.
     */
    public String avatarPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_call;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Dark status bar icons to suit a light page background.
        ImmersionBar windowHelper = ImmersionBar.with(this);
        windowHelper.statusBarDarkFont(true);
        windowHelper.init();

        realm = Realm.getDefaultInstance();
        // Extras: callTask (absent when creating), pageValue (form type, default 0) and
        // cardPosition (default 0), which is sent back with the edit event.
        callTask = getIntent().getParcelableExtra("callTask");
        callType = getIntent().getIntExtra("pageValue", 0);
        cardPosition = getIntent().getIntExtra("cardPosition", 0);

        // The nickname form shows the avatar frame, hides the name and number inputs, and reuses
        // the two helper buttons for random avatar and random nickname.
        if (callType == 2) {
            flAvatar.setVisibility(View.VISIBLE);
            tvSave.setTextColor(ContextCompat.getColor(this, R.color.color_wechat_save));
            tvContactRandom.setBackgroundResource(R.drawable.bg_wc_contact_button);
            tvContactSelect.setBackgroundResource(R.drawable.bg_wc_contact_button);

            etName.setVisibility(View.GONE);
            etPhoneNumber.setVisibility(View.GONE);
            etNickName.setVisibility(View.VISIBLE);

            tvContactRandom.setText(R.string.random_avatar);
            tvContactSelect.setText(R.string.random_nickname);
        }

        // Edit mode: retitle the page and preload the stored values into the active form.
        if (callTask != null) {
            tvPageTitle.setText(R.string.edit_call);
            tvSave.setText(R.string.save);

            switch (callType) {
                case 1:
                    etName.setText(callTask.getName());
                    etPhoneNumber.setText(callTask.getNumber());
                    break;

                case 2:
                    etNickName.setText(callTask.getName());
                    // A stored photo path takes priority over a built-in avatar index when showing
                    // the avatar.
                    if (!TextUtils.isEmpty(callTask.getAvatarPath())) {
                        Glide.with(this).load(callTask.getAvatarPath()).into(ivAvatar);
                    } else {
                        // A negative index means no built-in avatar; any value of 0 or more
                        // indexes AdStateChecker.avatarResIds.
                        if (callTask.getCustomAvatar() >= 0) {
                            ivAvatar.setImageResource(AdStateChecker.avatarResIds[callTask.getCustomAvatar()]);
                        }
                    }

                    // Copying both values lets a save that leaves the avatar alone keep the stored
                    // one and pass the avatar check in onClick.
                    customAvatarIndex = callTask.getCustomAvatar();
                    avatarPath = callTask.getAvatarPath();
                    break;
            }
        }
    }

    /**
     * Writes the form to Realm after a duplicate check on the fields that identify a record:
     * callType, name and number for the phone form, or callType, nickname, avatarPath and
     * customAvatar for the other. Text is trimmed before both matching and storing, so " Ann " and
     * "Ann" count as the same.
     */
    public final void saveTask() {
        if (callTask != null) {
            CallPhoneTask temp;

            // An edit whose values all equal the stored ones matches the stored record itself here
            // and stops with task_exists.
            if (callType == 1) {
                RealmQuery<CallPhoneTask> query = realm.where(CallPhoneTask.class);
                query.equalTo("callType", Integer.valueOf(callType));
                query.equalTo("name", etName.getText().toString().trim());
                query.equalTo("number", etPhoneNumber.getText().toString().trim());
                temp = query.findFirst();
            } else {
                RealmQuery<CallPhoneTask> query = realm.where(CallPhoneTask.class);
                query.equalTo("callType", Integer.valueOf(callType));
                query.equalTo("name", etNickName.getText().toString().trim());
                query.equalTo("avatarPath", avatarPath);
                query.equalTo("customAvatar", Integer.valueOf(customAvatarIndex));
                temp = query.findFirst();
            }

            if (temp != null) {
                ToastUtils.showShort(R.string.task_exists);
                return;
            }

            // Inside the transaction the original record is found again by the values the task was
            // opened with, then overwritten with the form values. Example: editing Ann/100 to
            // Bob/100, the check above finds no Bob/100, and this lookup finds Ann/100 and renames
            // it. If no record matches, nothing is changed, but the event, toast and finish still
            // run.
            realm.executeTransaction(realm -> {
                CallPhoneTask mTemp;

                if (callType == 1) {
                    RealmQuery<CallPhoneTask> mQuery = realm.where(CallPhoneTask.class);
                    mQuery.equalTo("callType", Integer.valueOf(callTask.getCallType()));
                    mQuery.equalTo("name", callTask.getName());
                    mQuery.equalTo("number", callTask.getNumber());
                    mTemp = mQuery.findFirst();
                } else {
                    RealmQuery<CallPhoneTask> mQuery = realm.where(CallPhoneTask.class);
                    mQuery.equalTo("callType", Integer.valueOf(callTask.getCallType()));
                    mQuery.equalTo("name", callTask.getName());
                    mQuery.equalTo("avatarPath", callTask.getAvatarPath());
                    mQuery.equalTo("customAvatar", Integer.valueOf(callTask.getCustomAvatar()));
                    mTemp = mQuery.findFirst();
                }

                if (mTemp != null) {
                    if (callType == 1) {
                        mTemp.setName(etName.getText().toString().trim());
                        mTemp.setNumber(etPhoneNumber.getText().toString().trim());
                    } else {
                        mTemp.setAvatarPath(avatarPath);
                        mTemp.setCustomAvatar(customAvatarIndex);
                        mTemp.setName(etNickName.getText().toString().trim());
                    }
                }

                // The edit event carries the cardPosition received in the intent.
                EventBus.getDefault().post(new CallTaskEvent(true, cardPosition));

                ToastUtils.showShort(R.string.edit_success);
                finish();
            });
        } else {
            // Create path: the same duplicate check, then a new record in a manual transaction.
            CallPhoneTask temp;

            if (callType == 1) {
                RealmQuery<CallPhoneTask> query = realm.where(CallPhoneTask.class);
                query.equalTo("callType", Integer.valueOf(callType));
                query.equalTo("name", etName.getText().toString().trim());
                query.equalTo("number", etPhoneNumber.getText().toString().trim());
                temp = query.findFirst();
            } else {
                RealmQuery<CallPhoneTask> query = realm.where(CallPhoneTask.class);
                query.equalTo("callType", Integer.valueOf(callType));
                query.equalTo("name", etNickName.getText().toString().trim());
                query.equalTo("avatarPath", avatarPath);
                query.equalTo("customAvatar", Integer.valueOf(customAvatarIndex));
                temp = query.findFirst();
            }

            if (temp != null) {
                ToastUtils.showShort(R.string.task_exists);
                return;
            }

            // Creation and field assignment sit between this call and realm.commitTransaction(); returning early
            // in between would leave it unbalanced.
            realm.beginTransaction();

            //对象的创建
            final CallPhoneTask callPhoneTask = realm.createObject(CallPhoneTask.class);

            //赋值操作
            callPhoneTask.setCreateTime(System.currentTimeMillis());
            // callType is stored because every duplicate query filters on it.
            callPhoneTask.setCallType(callType);
            callPhoneTask.setChecked(false);

            // Only the fields of the active form are set; the others keep the values createObject
            // gave them.
            if (callType == 1) {
                callPhoneTask.setName(etName.getText().toString().trim());
                callPhoneTask.setNumber(etPhoneNumber.getText().toString().trim());
            } else {
                callPhoneTask.setAvatarPath(avatarPath);
                callPhoneTask.setCustomAvatar(customAvatarIndex);
                callPhoneTask.setName(etNickName.getText().toString().trim());
            }

            //提交事务
            realm.commitTransaction();

            // The create event carries false in place of a card position.
            EventBus.getDefault().post(new CallTaskEvent(true, false));

            ToastUtils.showShort(R.string.create_success);
            finish();
        }
    }

    /**
     * Bottom sheet offering camera, gallery or cancel. It is opened from onClick or from grant
     * code 2, and in both cases only once storage permission is held.
     */
    public final void showAvatarDialog() {
        DialogBuilder builder = DialogBuilder.create(this);
        builder.setContentView(R.layout.dialog_choose_photo);
        builder.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dialog_dim));
        builder.setGravity(Gravity.BOTTOM);
        builder.setAnimatorProvider(new DialogHelper.DialogAnimatorProvider() {
            @Override
            public Animator showAnimator(View root) {
                return DialogAnimators.enter(root);
            }

            @Override
            public Animator dismissAnimator(View root) {
                return DialogAnimators.exit(root);
            }
        });
        builder.setOnClick(R.id.tv_camera, (dialog, v) -> {
            dialog.dismiss();

            // Without CAMERA no capture starts, and the permission prompt is handed to
            // CameraPermissionListener.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                PermissionDialogs.showPermissionDialog(this, 4,
                        new CameraPermissionListener(this));
                return;
            }

            // A fresh output Uri on each capture; result 19 crops whatever the camera wrote there.
            cameraUri = AdStateChecker.createImageUri(this);

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(cameraIntent, 19);
        });
        // The gallery returns the chosen image Uri in the result data under code 20.
        builder.setOnClick(R.id.tv_gallery, (dialog, v) -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 20);

            dialog.dismiss();
        });
        // Cancel only dismisses the sheet.
        builder.setDismissIds(R.id.tv_cancel);
        builder.show();
    }

    @OnClick({R.id.iv_back, R.id.tv_save, R.id.tv_contact_random, R.id.tv_contact_select, R.id.fl_avatar})
    public void onClick(View view) {
        KeyboardUtils.hideSoftInput(this);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_save:
                // These checks use the raw text, while saveTask trims before matching and storing.
                if (callType == 1) {
                    if (TextUtils.isEmpty(etName.getText().toString())) {
                        ToastUtils.showShort(R.string.input_name);
                        return;
                    }

                    if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
                        ToastUtils.showShort(R.string.input_number);
                        return;
                    }
                } else {
                    // The nickname form needs an avatar from either source: a photo path, or a
                    // built-in index of 0 or more.
                    if (TextUtils.isEmpty(avatarPath) && customAvatarIndex < 0) {
                        ToastUtils.showShort(R.string.choose_avatar);
                        return;
                    }

                    if (TextUtils.isEmpty(etNickName.getText().toString())) {
                        ToastUtils.showShort(R.string.input_nickname);
                        return;
                    }
                }

                saveTask();
                break;

            case R.id.tv_contact_random:
                // In the phone form this button fills in a random contact; in the other form it
                // picks a random built-in avatar.
                if (callType == 1) {
                    // Without READ_CONTACTS a consent dialog comes first. Agreeing requests the
                    // permission with code 1, and a grant resumes at pickRandomContact in
                    // onRequestPermissionsResult. Declining does nothing.
                    if (ContextCompat.checkSelfPermission(CreateCallActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        PermissionDialogs.showPermissionDialog(CreateCallActivity.this, 2,
                                new PrivacyListener() {
                                    @Override
                                    public void onDisagree() {
                                    }

                                    @Override
                                    public void onAgree() {
                                        ActivityCompat.requestPermissions(CreateCallActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
                                    }
                                });
                        return;
                    }

                    pickRandomContact();
                } else {
                    // Choosing a built-in avatar drops any photo path so the two sources don't
                    // compete.
                    int index = AdStateChecker.randomAvatarIndex();
                    Glide.with(this).load(AdStateChecker.avatarResIds[index]).into(ivAvatar);
                    customAvatarIndex = index;
                    avatarPath = null;
                }
                break;

            case R.id.tv_contact_select:
                if (callType == 1) {
                    // Same consent flow as above, but with code 3, whose grant opens the contact
                    // picker.
                    if (ContextCompat.checkSelfPermission(CreateCallActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        PermissionDialogs.showPermissionDialog(CreateCallActivity.this, 2,
                                new PrivacyListener() {
                                    @Override
                                    public void onDisagree() {
                                    }

                                    @Override
                                    public void onAgree() {
                                        ActivityCompat.requestPermissions(CreateCallActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 3);
                                    }
                                });
                        return;
                    }

                    // Picking from Phone.CONTENT_URI returns one phone row Uri, which is read
                    // under result 18.
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                    startActivityForResult(intent, 18);
                } else {
                    // Fills the nickname from AdStateChecker.names, then focuses the field and
                    // places the cursor after the text.
                    etNickName.setText(AdStateChecker.names[(int) (AdStateChecker.names.length - Math.random() * AdStateChecker.names.length)]);

                    etNickName.requestFocus();
                    etNickName.setSelection(etNickName.getText().toString().length());
                }
                break;

            case R.id.fl_avatar:
                // Storage permission is requested with code 2 before the avatar sheet opens; a
                // grant reopens the sheet through onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionDialogs.showPermissionDialog(this, 3,
                            new PrivacyListener() {
                                @Override
                                public void onDisagree() {
                                }

                                @Override
                                public void onAgree() {
                                    ActivityCompat.requestPermissions(CreateCallActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                }
                            });
                    return;
                }

                showAvatarDialog();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length <= 0 || permissions.length <= 0) return;
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) return;

        // Codes 1, 2 and 3 match the requests made in onClick and resume the action that was
        // blocked.
        switch (requestCode) {
            case 1:
                pickRandomContact();
                break;

            case 2:
                showAvatarDialog();
                break;

            case 3:
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 18);
                break;

            // A grant under code 18 starts a camera capture into a fresh cameraUri, the same steps
            // as the sheet's camera button.
            case 18:
                cameraUri = AdStateChecker.createImageUri(this);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startActivityForResult(cameraIntent, 19);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 18:
                if (data == null) return;
                Uri uri = data.getData();
                if (uri == null) return;

                // readContact gives the name at index 0 and the number at index 1, and either may
                // be null; a null array leaves the form as it was.
                String[] contact = ContactUtils.readContact(this, uri);
                if (contact != null) {
                    String name = contact[0] == null ? "" : contact[0].trim();
                    // Spaces are removed from the number, so "555 0100" becomes "5550100", and a
                    // blank name falls back to unknown_contact.
                    String phone = contact[1] == null ? "" : contact[1].replace(" ", "").trim();
                    name = TextUtils.isEmpty(name) ? getString(R.string.unknown_contact) : name;

                    etName.setText(name);
                    etPhoneNumber.setText(phone);
                    etName.setSelection(etName.getText().toString().length());
                    etPhoneNumber.setSelection(etPhoneNumber.getText().toString().length());
                }
                break;

            case 19:
                // The camera writes to cameraUri instead of returning data, so the saved field,
                // not data, is passed to cropping.
                if (cameraUri == null) return;

                cropImage(cameraUri);
                break;

            case 20:
                // These exits use break rather than return, which has the same effect because
                // nothing follows the switch.
                if (data == null) break;
                Uri imgUri = data.getData();
                if (imgUri == null) break;

                cropImage(imgUri);
                break;

            case 21:
                // The crop output lands in cropUri. Its file path becomes the avatar and the
                // built-in index is cleared.
                if (cropUri == null) return;
                File file = UriUtils.uri2File(cropUri);
                Glide.with(this).load(cropUri).into(ivAvatar);

                customAvatarIndex = -1;
                avatarPath = file.getAbsolutePath();
                break;
        }
    }

    /**
     * Reads all contacts. It returns quietly on null, shows a toast on an empty list, and
     * otherwise fills one entry into the name and number fields.
     */
    public final void pickRandomContact() {
        List<ContactInfo> callPhones = ContactUtils.readContacts(this);

        if (callPhones == null) return;

        if (callPhones.size() == 0) {
            Toast.makeText(this, getString(R.string.no_contacts), Toast.LENGTH_LONG).show();
            return;
        }

        int index = (int) (callPhones.size() - Math.random() * callPhones.size());

        etName.setText(callPhones.get(index).name);
        etPhoneNumber.setText(callPhones.get(index).number);

        // Values are read back from the fields so they get the same cleanup as contact result 18:
        // trimmed, with a blank name becoming unknown_contact.
        String phone = etPhoneNumber.getText().toString().trim();
        String name = etName.getText().toString().trim();
        name = TextUtils.isEmpty(name) ? getString(R.string.unknown_contact) : name;

        etName.setText(name);
        etPhoneNumber.setText(phone);
        // Cursor at the end of each field so further typing appends.
        etName.setSelection(etName.getText().toString().length());
        etPhoneNumber.setSelection(etPhoneNumber.getText().toString().length());
    }

    /**
     * Launches the crop action on the given image with a fresh output Uri stored in cropUri. It
     * asks for a square 300 by 300 JPEG written to that Uri rather than returned in the intent,
     * and the result arrives as code 21.
     */
    public final void cropImage(Uri uri) {
        cropUri = AdStateChecker.createImageUri(this);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);
        startActivityForResult(intent, 21);
    }
}
