/*
 * Shows the call tasks of one call type as a horizontal, snapping card list backed by Realm, and
 * handles the card actions that CallPhoneAdapter reports through its Listener: edit, delete, add,
 * call now and create a home-screen shortcut. Tasks are queried from Realm sorted by createTime
 * and copied into taskList, so the adapter, deletion and the recorded flag all index the same
 * order. The shortcut dialog, photo picker, camera, gallery and crop steps pass their state to one
 * another through the fields cameraUri, cropUri, customIconPath, avatarView and nameText. A
 * first-run guide chains three overlay dialogs, and a CallTaskEvent delivered on the main thread
 * reloads the list.
 */
package com.ixbeza.acr.i93.fragment;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.leochuan.ScaleLayoutManager;
import com.shehuan.niv.NiceImageView;
import com.ixbeza.acr.i93.BaseActivity;
import com.ixbeza.acr.i93.CreateCallActivity;
import com.ixbeza.acr.i93.MainActivity;
import com.ixbeza.acr.i93.PhoneActivity;
import com.ixbeza.acr.i93.R;
import com.ixbeza.acr.i93.WeChatActivity;
import com.ixbeza.acr.i93.adapter.CallPhoneAdapter;
import com.ixbeza.acr.i93.bean.CallPhoneTask;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;

import app.call.common.core.event.CallTaskEvent;
import app.call.common.core.ui.BaseFragment;
import app.call.common.core.ui.CameraPermissionCallback;
import app.call.common.core.ui.StoragePermissionCallback;
import app.permission.dialog.AdStateChecker;
import app.permission.dialog.PermissionDialogs;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import layer.core.dialog.DialogAnimators;
import layer.core.dialog.DialogBuilder;
import layer.core.dialog.DialogHelper;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for managing virtual call tasks (e.g., phone or WeChat simulated calls).
 * Displays a list of call tasks, allows editing, shortcut creation, and guided onboarding.
 */
public class VirtualCallFragment extends BaseFragment implements CallPhoneAdapter.Listener {

    /**
     * Opened in initData and used by loadTasks, createDefaultTask and the delete transaction, so
     * initData must run before any of them.
     */
    public Realm realm;
    /**
     * Shared preference store holding the guide flags, the VIP flag, chance_count and the
     * call-time tip values read by the methods below.
     */
    public SPUtils prefs = SPUtils.getInstance();
    public int pageType; // 1: Phone, 2: WeChat
    /**
     * Output location given to the camera intent; onActivityResult reads it back for request code
     * 130, because the camera returns no data intent when EXTRA_OUTPUT is set.
     */
    public Uri cameraUri;
    /**
     * File path of the cropped image chosen in the shortcut dialog. When it is non-null,
     * createShortcut uses it as the icon in place of every other avatar source. onCreateShortcut
     * resets it to null on each open.
     */
    public String customIconPath;
    /**
     * Output location of the crop activity. startCrop creates it fresh each time, and request code
     * 132 loads it into the dialog preview.
     */
    public Uri cropUri;

    @BindView(R.id.rv_content)
    public RecyclerView rvContent;

    /**
     * Rebuilt on every loadTasks call, so any reference to it held elsewhere goes stale after a
     * reload.
     */
    public CallPhoneAdapter adapter;
    /**
     * Live Realm results in createTime order. They share their index order with taskList, which
     * lets a card position address both, as showDeleteDialog does.
     */
    public RealmResults<CallPhoneTask> taskResults;
    public ScaleLayoutManager layoutManager;
    /**
     * Unmanaged copies of taskResults. Changing the recorded flag on these objects changes only
     * memory, not the database.
     */
    public List<CallPhoneTask> taskList;
    /**
     * avatarView and nameText point into the most recently opened shortcut dialog.
     * onActivityResult updates them after a crop, so they must be set by onCreateShortcut before
     * request code 132 can return.
     */
    public NiceImageView avatarView;
    public TextView nameText;
    /**
     * Holds the open options dialog so that the delete confirmation can close it as well once a
     * task is removed.
     */
    public DialogBuilder optionsDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_virtual_call;
    }

    /**
     * Sets up Realm, the event subscription and the card carousel, then fills the list. pageType
     * must already be set by onCreate, because loadTasks filters by it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        realm = Realm.getDefaultInstance();
        // Registration is paired with the unregister call in onDestroy. onMessageEvent receives
        // CallTaskEvent from this point on.
        EventBus.getDefault().register(this);

        layoutManager = new ScaleLayoutManager(requireActivity(), 0);
        // The negative item space and the min and max values configure how the library spaces,
        // scales and fades the cards around the centred one.
        layoutManager.setItemSpace(-20);
        layoutManager.setInfinite(false);
        layoutManager.setMaxAlpha(1.0F);
        layoutManager.setMinAlpha(0.6f);
        layoutManager.setMinScale(0.9f);

        rvContent.setLayoutManager(layoutManager);
        // PagerSnapHelper stops a fling on a single card, so the guide code can assume a known
        // card sits at a known position after scrolling.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvContent);

        loadTasks();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageType = getArguments().getInt("pageValue", 0);
        }
    }

    /**
     * Loads call tasks from Realm and updates RecyclerView.
     */
    public final void loadTasks() {
        // Every entry point repeats this check, because dialogs, handlers and events can call back
        // after the fragment is detached, when requireActivity would throw.
        if (!isAdded()) return;
        RealmQuery<CallPhoneTask> query = realm.where(CallPhoneTask.class);
        query.sort("createTime", Sort.ASCENDING);
        query.equalTo("callType", pageType);
        taskResults = query.findAll();

        // A page that has no tasks for its type gets a default stranger task written to Realm.
        if (taskResults.size() == 0) {
            createDefaultTask();
        }
        taskList = realm.copyFromRealm(taskResults);
        // Existing child views are cleared before the new adapter is set, so no cards from the
        // previous adapter stay on screen.
        rvContent.removeAllViews();
        adapter = new CallPhoneAdapter(pageType, taskList, this);
        rvContent.setAdapter(adapter);
        // The cap is three tasks per type. For example, 3 stored tasks give true and 2 give false,
        // and the adapter receives the flag.
        adapter.setMaxReached(taskResults.size() >= 3);
        // Refreshes position taskList.size(), one past the last task. For example, 2 tasks refresh
        // position 2, the item that depends on the max flag.
        adapter.notifyItemChanged(taskList.size());

        // hasShowGuide becomes true only when ivOmit is tapped in the last guide dialog. Until
        // then, every reload starts the guide again after a 300 ms delay.
        if (!prefs.getBoolean("hasShowGuide", false)) {
            new Handler().postDelayed(this::scrollToGuide, 300);
        }
    }

    /**
     * Creates a default call task for the current page.
     */
    public final void createDefaultTask() {
        if (!isAdded()) return;
        realm.beginTransaction();
        CallPhoneTask task = realm.createObject(CallPhoneTask.class);
        task.setCreateTime(System.currentTimeMillis());
        task.setCallType(pageType);
        task.setName(getString(R.string.stranger_call));
        task.setRandom(true);
        // A customAvatar of -1 means no preset avatar. The edit preview and shortcut then fall
        // back to avatarPath or the default image.
        task.setCustomAvatar(-1);
        realm.commitTransaction();
    }

    /**
     * Scrolls RecyclerView to guide position for onboarding.
     */
    public final void scrollToGuide() {
        if (!isAdded()) return;
        rvContent.scrollToPosition(taskList.size());
        // The delay gives the RecyclerView time to lay out after the scroll. A view at position 1
        // that is not yet laid out makes findViewByPosition return null, and the guide is then
        // skipped for this load.
        rvContent.postDelayed(() -> {
            if (!isAdded()) return;
            View lastView = layoutManager.findViewByPosition(1);
            if (lastView == null) return;
            LinearLayout ll = lastView.findViewById(R.id.call_item);
            int[] location = new int[2];
            ll.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            Log.i("showGuideView", "x: " + x + "   y: " + y + "   ScreenHeight: " + ScreenUtils.getScreenHeight());
            showListGuide(x, y);
        }, 100);
    }

    /**
     * Shows the second onboarding guide dialog.
     */
    public final void showEditGuide() {
        if (!isAdded()) return;
        View lastView = layoutManager.findViewByPosition(0);
        if (lastView == null) return;
        ImageView editBtn = lastView.findViewById(R.id.iv_editor);
        int[] location = new int[2];
        editBtn.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        DialogBuilder guideDialog = DialogBuilder.create(requireActivity());
        guideDialog.setContentView(R.layout.layout_guide_edit);
        guideDialog.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_guide_dim));
        guideDialog.setCanceledOnTouchOutside(true);
        // Touching outside may close the dialog, but the back key may not, so the guide cannot be
        // skipped by pressing back.
        guideDialog.setCancelable(false);
        guideDialog.setOnInit(dialog -> {
            ImageView ivGuide = dialog.findViewById(R.id.ivGuide);
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) ivGuide.getLayoutParams();
            // Same placement rule as the list guide, using the edit button's position. For
            // example, getScreenHeight() = 2000, y = 1500 and dp2px(60.0F) = 180 give 320.
            params.bottomMargin = ScreenUtils.getScreenHeight() - y - SizeUtils.dp2px(60.0F);
            // The arrow is shifted 5 dp right of the button's left edge. For example, x = 800 and
            // dp2px(5.0F) = 15 give leftMargin 815.
            params.leftMargin = x + SizeUtils.dp2px(5.0F);
            ivGuide.setLayoutParams(params);
        });
        guideDialog.setOnDismissListener(new DialogHelper.OnDismissListener() {
            @Override
            public void onDismissing(DialogBuilder dialog) {
                // onDismissing fires during the dismiss, so the last guide step is measured and
                // shown straight after this one closes.
                showCallGuide();
            }

            @Override
            public void onDismissed(DialogBuilder dialog) {}
        });
        guideDialog.setDismissIds(R.id.ivGuideClose);
        guideDialog.show();
    }

    /**
     * Shows the last onboarding guide dialog.
     */
    public final void showCallGuide() {
        if (!isAdded()) return;
        View lastView = layoutManager.findViewByPosition(0);
        if (lastView == null) return;
        ImageView callBtn = lastView.findViewById(R.id.iv_call_now);
        int[] location = new int[2];
        callBtn.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        DialogBuilder guideDialog = DialogBuilder.create(requireActivity());
        guideDialog.setContentView(R.layout.layout_guide_call);
        guideDialog.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_guide_dim));
        // Both flags are false, so only the ivOmit click closes this dialog.
        guideDialog.setCanceledOnTouchOutside(false);
        guideDialog.setCancelable(false);
        guideDialog.setOnInit(dialog -> {
            ImageView ivFour = dialog.findViewById(R.id.ivFour);
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) ivFour.getLayoutParams();
            // Same placement rule as the edit guide, except that the left margin is the button's x
            // without an offset.
            params.bottomMargin = ScreenUtils.getScreenHeight() - y - SizeUtils.dp2px(60.0F);
            params.leftMargin = x;
            ivFour.setLayoutParams(params);
        });
        guideDialog.setOnClickToDismiss(R.id.ivOmit, (dialog, view) -> prefs.put("hasShowGuide", true));
        guideDialog.show();
    }

    /**
     * Shows the first onboarding guide dialog.
     */
    public final void showListGuide(int x, int y) {
        if (!isAdded()) return;
        DialogBuilder guideDialog = DialogBuilder.create(requireActivity());
        guideDialog.setContentView(R.layout.layout_guide_card);
        guideDialog.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_guide_dim));
        guideDialog.setCanceledOnTouchOutside(true);
        guideDialog.setCancelable(false);
        guideDialog.setOnInit(dialog -> {
            LinearLayout llDialogContent = dialog.findViewById(R.id.call_item);
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) llDialogContent.getLayoutParams();
            // The content is inset by x on both sides, mirroring the card. For example, a screen
            // width of 1080 and x = 60 give a width of 960.
            params.width = ScreenUtils.getScreenWidth() - x * 2;
            // This places the overlay relative to the card's on-screen top y. For example, a screen
            // height of 2000, y = 1500 and dp2px(42.0F) = 126 give a bottomMargin of 374.
            params.bottomMargin = ScreenUtils.getScreenHeight() - y - SizeUtils.dp2px(42.0F);
            llDialogContent.setLayoutParams(params);
        });
        guideDialog.setOnDismissListener(new DialogHelper.OnDismissListener() {
            @Override
            public void onDismissing(DialogBuilder dialog) {
                // The guide sequence runs showListGuide, then showEditGuide, then
                // showCallGuide. Each step waits for the scroll to position 0 before it
                // measures the first card.
                rvContent.smoothScrollToPosition(0);
                // The 300 ms delay lets the smooth scroll finish before showEditGuide looks up the
                // view at position 0. If that view is still missing, the chain stops there.
                rvContent.postDelayed(() -> showEditGuide(), 300);
            }

            @Override
            public void onDismissed(DialogBuilder dialog) {}
        });
        guideDialog.setDismissIds(R.id.ivGuideClose);
        guideDialog.show();
    }

    @Override
    public void onEdit(CallPhoneTask task, int position) {
        showTaskOptions(task, position);
    }

    @Override
    public void onCreateShortcut(CallPhoneTask task, int position, View view) {
        if (!isAdded()) return;
        // Reset so that a crop picked in an earlier dialog does not become this shortcut's icon.
        customIconPath = null;
        DialogBuilder shortcutDialog = DialogBuilder.create(requireActivity());
        shortcutDialog.setContentView(R.layout.dialog_create_shortcut);
        shortcutDialog.setBackgroundColor(getResources().getColor(R.color.color_dialog_dim));

        shortcutDialog.setOnVisibleChangeListener(new DialogHelper.OnVisibleChangeListener() {
            @Override
            public void onShow(DialogBuilder dialog) {
                dialog.showSoftInput(new EditText[]{dialog.findViewById(R.id.etInput)});
            }

            @Override
            public void onDismiss(DialogBuilder dialog) {
                dialog.hideSoftInput();
            }
        });
        shortcutDialog.setOnInit(dialog -> {
            TextView tv = dialog.findViewById(R.id.dialogYes);
            tv.setTextColor(ContextCompat.getColor(requireActivity(),
                    task.getCallType() == 1 ? R.color.color_phone_blue : R.color.color_wechat_green));
            EditText etInput = dialog.findViewById(R.id.etInput);
            etInput.setText(task.getName());
            avatarView = dialog.findViewById(R.id.niv);
            nameText = dialog.findViewById(R.id.nameText);
            // Type 1 previews the name text, or the random avatar background with the text
            // cleared. Other types preview avatarPath first, then the customAvatar preset, then
            // the default image.
            if (task.getCallType() == 1) {
                nameText.setText(task.getName());
                if (task.isRandom()) {
                    avatarView.setVisibility(View.GONE);
                    nameText.setVisibility(View.VISIBLE);
                    nameText.setText("");
                    nameText.setBackgroundResource(R.mipmap.icon_random_avatar);
                } else {
                    avatarView.setVisibility(View.GONE);
                    nameText.setVisibility(View.VISIBLE);
                }
            } else if (!TextUtils.isEmpty(task.getAvatarPath())) {
                Glide.with(requireActivity()).load(task.getAvatarPath()).into(avatarView);
            } else if (task.getCustomAvatar() >= 0) {
                // The customAvatar value is used directly as an index into avatarResIds, so any
                // value of 0 or more must be a valid index there.
                avatarView.setImageResource(AdStateChecker.avatarResIds[task.getCustomAvatar()]);
            } else {
                avatarView.setImageResource(R.mipmap.icon_wc_default_avatar);
            }
        });
        shortcutDialog.setOnClickToDismiss(R.id.dialogCancle, (dialog, view1) -> KeyboardUtils.hideSoftInput(requireActivity()));
        shortcutDialog.setOnClick(R.id.dialogYes, (dialog, view2) -> {
            KeyboardUtils.hideSoftInput(requireActivity());
            EditText etInput = dialog.findViewById(R.id.etInput);
            // A blank or whitespace-only name shows a toast and leaves the dialog open. Otherwise
            // the trimmed name becomes both the shortcut label and its id.
            if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
                ToastUtils.showShort(R.string.input_shortcut_name);
                return;
            }
            TextView nameText = dialog.findViewById(R.id.nameText);
            // For type 1 the icon bitmap is drawn from the dialog's nameText view, so it matches
            // what the preview shows; for other types it is drawn from the card view.
            Bitmap layoutIcon = task.getCallType() == 1 ? ImageUtils.view2Bitmap(nameText) : ImageUtils.view2Bitmap(view);
            createShortcut(task, etInput.getText().toString().trim(), layoutIcon);
            dialog.dismiss();
        });
        shortcutDialog.setOnClick(R.id.picBtn, (dialog, view1) -> {
            KeyboardUtils.hideSoftInput(requireActivity());
            // Without storage permission the permission dialog is shown instead, and the picker
            // opens later from onRequestPermissionsResult once permission is granted.
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                PermissionDialogs.showPermissionDialog((BaseActivity) requireActivity(), 7, new StoragePermissionCallback(this));
            } else {
                showPhotoPicker();
            }
        });
        shortcutDialog.show();

        // The shortcut tip is shown over the dialog whenever isShowShortcutTip is false; this
        // method does not set the flag.
        if (!prefs.getBoolean("isShowShortcutTip", false)) {
            ((MainActivity) requireActivity()).showShortcutTipDialog();
        }
    }

    /**
     * Shows dialog with task options (edit, delete, etc.).
     */
    public final void showTaskOptions(CallPhoneTask task, int position) {
        if (!isAdded()) return;
        DialogBuilder itemOptionDialog = DialogBuilder.create(requireActivity());
        itemOptionDialog.setContentView(R.layout.dialog_item_option);
        itemOptionDialog.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_dialog_dim));
        itemOptionDialog.setGravity(Gravity.BOTTOM);
        itemOptionDialog.setAnimatorProvider(new DialogHelper.DialogAnimatorProvider() {
            @Override
            public Animator showAnimator(View view) {
                return DialogAnimators.enter(view);
            }

            @Override
            public Animator dismissAnimator(View view) {
                return DialogAnimators.exit(view);
            }
        });
        itemOptionDialog.setOnClick(R.id.tvEdit, (dialog, view) -> {
            // The edit path passes the task, the page type and the card position. onAddCall passes
            // only pageValue.
            Intent intent = new Intent(requireActivity(), CreateCallActivity.class);
            intent.putExtra("callTask", task);
            intent.putExtra("pageValue", pageType);
            intent.putExtra("cardPosition", position);
            startActivity(intent);
            dialog.dismiss();
        });
        // The options sheet stays open behind the confirmation and is closed only when deletion is
        // confirmed.
        itemOptionDialog.setOnClick(R.id.tvDelete, (dialog, view) -> showDeleteDialog(position));
        itemOptionDialog.setDismissIds(R.id.cancel);
        optionsDialog = itemOptionDialog;
        itemOptionDialog.show();
    }

    @Override
    public void onAddCall() {
        if (!isAdded()) return;
        Intent intent = new Intent(requireActivity(), CreateCallActivity.class);
        intent.putExtra("pageValue", pageType);
        startActivity(intent);
    }

    @Override
    public void onCallNow(CallPhoneTask task, int position, boolean isLongClick) {
        startCall(task, isLongClick, position);
    }

    /**
     * Shows photo picker dialog for selecting or taking a photo.
     */
    public final void showPhotoPicker() {
        if (!isAdded()) return;
        DialogBuilder photoPickerDialog = DialogBuilder.create(requireActivity());
        photoPickerDialog.setContentView(R.layout.dialog_choose_photo);
        photoPickerDialog.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_dialog_dim));
        photoPickerDialog.setGravity(Gravity.BOTTOM);
        photoPickerDialog.setAnimatorProvider(new DialogHelper.DialogAnimatorProvider() {
            @Override
            public Animator showAnimator(View view) {
                return DialogAnimators.enter(view);
            }

            @Override
            public Animator dismissAnimator(View view) {
                return DialogAnimators.exit(view);
            }
        });
        photoPickerDialog.setOnClick(R.id.tv_camera, (dialog, view) -> {
            // The sheet is dismissed first, so it is already closed if the permission dialog
            // appears in its place.
            dialog.dismiss();
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                PermissionDialogs.showPermissionDialog((BaseActivity) requireActivity(), 8, new CameraPermissionCallback(this));
                return;
            }
            // A new target URI is created before every capture and kept in cameraUri, because the
            // camera writes the photo there and returns no data.
            cameraUri = AdStateChecker.createImageUri(requireActivity());
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(cameraIntent, 130);
        });
        photoPickerDialog.setOnClick(R.id.tv_gallery, (dialog, view) -> {
            Intent pickIntent = new Intent();
            pickIntent.setAction(Intent.ACTION_PICK);
            pickIntent.setType("image/*");
            startActivityForResult(pickIntent, 131);
            dialog.dismiss();
        });
        photoPickerDialog.setDismissIds(R.id.tv_cancel);
        photoPickerDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty result arrays end the method without acting, so neither branch below indexes
        // grantResults[0] when nothing was returned.
        if (grantResults.length <= 0 || permissions.length <= 0) return;
        switch (requestCode) {
            // Request code 129 reopens the photo picker once storage access is granted.
            case 129:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && isAdded()) {
                    showPhotoPicker();
                }
                break;
            // Request code 18 repeats the camera launch from the picker, creating a fresh
            // cameraUri first.
            case 18:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && isAdded()) {
                    cameraUri = AdStateChecker.createImageUri(requireActivity());
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(cameraIntent, 130);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera, gallery or crop, is ignored
        // and leaves the dialog state as it was.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 130:
                if (cameraUri == null) return;
                startCrop(cameraUri);
                break;
            case 131:
                if (data == null) return;
                Uri originalUri = data.getData();
                if (originalUri == null) return;
                startCrop(originalUri);
                break;
            // The crop result is read from cropUri, not from data. The avatar view is shown over
            // the name text, and the file path is kept for createShortcut.
            case 132:
                if (data == null || cropUri == null) return;
                avatarView.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.INVISIBLE);
                File tempFile = UriUtils.uri2File(cropUri);
                Glide.with(this).load(cropUri).into(avatarView);
                customIconPath = tempFile.getAbsolutePath();
                break;
        }
    }

    /**
     * Starts crop activity for selected image.
     */
    public final void startCrop(Uri uri) {
        if (!isAdded()) return;
        cropUri = AdStateChecker.createImageUri(requireActivity());

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 300);
        cropIntent.putExtra("outputY", 300);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", false);
        startActivityForResult(cropIntent, 132);
    }

    /**
     * Creates a shortcut for the virtual call task.
     */
    public final void createShortcut(CallPhoneTask task, String taskName, Bitmap layoutIcon) {
        if (!isAdded()) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // The legacy broadcast carries duplicate false, the label, the icon and the launch
            // intent. It spends no chance_count.
            shortcutIntent.putExtra("duplicate", false);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, taskName);

            if (customIconPath == null) {
                if (task.getCallType() == 1) {
                    if (task.isRandom()) {
                        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                                Intent.ShortcutIconResource.fromContext(requireActivity(), R.mipmap.icon_random_avatar));
                    } else {
                        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, layoutIcon);
                    }
                } else if (!TextUtils.isEmpty(task.getAvatarPath())) {
                    Bitmap bitmap = BitmapFactory.decodeFile(task.getAvatarPath());
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
                } else if (task.getCustomAvatar() >= 0) {
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                            Intent.ShortcutIconResource.fromContext(requireActivity(), AdStateChecker.avatarResIds[task.getCustomAvatar()]));
                } else {
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                            Intent.ShortcutIconResource.fromContext(requireActivity(), R.mipmap.icon_wc_default_avatar));
                }
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(customIconPath);
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
            }

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClass(requireActivity(), pageType == 1 ? PhoneActivity.class : WeChatActivity.class);
            // The launched screen receives the task's createTime and random flag plus a shortcut
            // marker.
            intent.putExtra("callTask_createTime", task.getCreateTime());
            intent.putExtra("shortcut", true);
            intent.putExtra("callTask_random", task.isRandom());
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            requireActivity().sendBroadcast(shortcutIntent);
        } else {
            ShortcutManager shortcutManager = (ShortcutManager) requireActivity().getSystemService(Context.SHORTCUT_SERVICE);
            // This returns before any chance is spent, so a launcher that cannot pin shortcuts
            // costs the user nothing.
            if (shortcutManager == null || !shortcutManager.isRequestPinShortcutSupported()) return;

            Intent intent = new Intent();
            // For non-VIP users each pinned shortcut costs one chance when it is created. For
            // example, chance_count 2 leaves 1 and targets the call screen, while chance_count 0
            // targets MainActivity with isShowRecharge and leaves the count at 0.
            if (!prefs.getBoolean("isVip", false)) {
                if (prefs.getInt("chance_count", 0) < 1) {
                    intent.setClass(requireActivity(), MainActivity.class);
                    intent.putExtra("isShowRecharge", true);
                } else {
                    intent.setClass(requireActivity(), pageType == 1 ? PhoneActivity.class : WeChatActivity.class);
                    prefs.put("chance_count", prefs.getInt("chance_count", 0) - 1);
                }
            } else {
                intent.setClass(requireActivity(), pageType == 1 ? PhoneActivity.class : WeChatActivity.class);
            }
            intent.putExtra("callTask_createTime", task.getCreateTime());
            intent.putExtra("shortcut", true);
            intent.putExtra("callTask_random", task.isRandom());
            intent.setAction(Intent.ACTION_VIEW);

            Icon icon;
            // Icon priority for call type 1 is the custom crop, then the random resource, then the
            // rendered layoutIcon. Other types use the custom crop, then avatarPath, then the
            // customAvatar preset, then the default resource. The edit-dialog preview follows the
            // same order.
            if (task.getCallType() == 1) {
                if (customIconPath != null) {
                    icon = Icon.createWithBitmap(BitmapFactory.decodeFile(customIconPath));
                } else {
                    icon = task.isRandom() ? Icon.createWithResource(requireActivity(), R.mipmap.icon_random_avatar) : Icon.createWithBitmap(layoutIcon);
                }
            } else {
                if (customIconPath != null) {
                    icon = Icon.createWithBitmap(BitmapFactory.decodeFile(customIconPath));
                } else if (!TextUtils.isEmpty(task.getAvatarPath())) {
                    icon = Icon.createWithBitmap(BitmapFactory.decodeFile(task.getAvatarPath()));
                } else if (task.getCustomAvatar() >= 0) {
                    icon = Icon.createWithResource(requireActivity(), AdStateChecker.avatarResIds[task.getCustomAvatar()]);
                } else {
                    icon = Icon.createWithResource(requireActivity(), R.mipmap.icon_wc_default_avatar);
                }
            }

            // The shortcut id and the short label are both taskName.
            ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(requireActivity(), taskName)
                    .setIcon(icon)
                    .setShortLabel(taskName)
                    .setIntent(intent)
                    .build();
            Intent pinnedShortcutCallbackIntent = new Intent();
            intent.setClass(requireActivity(), pageType == 1 ? PhoneActivity.class : WeChatActivity.class);
            shortcutManager.requestPinShortcut(pinShortcutInfo,
                    PendingIntent.getBroadcast(requireActivity(), 0, pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CallTaskEvent eventBusBean) {
        if (!isAdded()) return;
        loadTasks();
        if (!eventBusBean.isEdit) {
            new Handler().postDelayed(() -> ((MainActivity) requireActivity()).showLockScreenDialog(), 200);
            // The new task is the last card because the list is sorted by ascending createTime.
            rvContent.scrollToPosition(taskList.size() - 1);

            // Only the newest card keeps recorded true. For example, with 3 tasks, indices 0 and 1
            // are cleared and index 2 is set.
            for (CallPhoneTask callPhoneTask : taskList) {
                callPhoneTask.recorded = false;
                adapter.notifyItemChanged(taskList.indexOf(callPhoneTask));
            }
            taskList.get(taskList.size() - 1).recorded = true;
            adapter.notifyItemChanged(taskList.size() - 1);
        }
        // A position of 0 or more scrolls to that card, overriding the scroll to the last card
        // above.
        if (eventBusBean.position >= 0) {
            rvContent.scrollToPosition(eventBusBean.position);
        }
    }

    /**
     * Starts a call for the given task, using up a chance for non-VIP users when ads are shown.
     */
    public final void startCall(CallPhoneTask task, boolean isLongClick, int position) {
        if (!isAdded()) return;
        // While MainActivity's timer is running, a toast is shown and the method returns before
        // any chance is spent or the list changes.
        if (((MainActivity) requireActivity()).isTimerRunning()) {
            Toast.makeText(requireActivity(), R.string.call_pending, Toast.LENGTH_LONG).show();
            return;
        }

        // The chance is charged only when the user is not VIP and the ad-state check is true while
        // the review-state check is false. For example, chance_count 1 becomes 0 and the call
        // continues, while 0 opens the buy dialog and stops.
        if (!prefs.getBoolean("isVip", false) && BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
            if (prefs.getInt("chance_count", 0) < 1) {
                ((MainActivity) requireActivity()).showBuyDialog();
                return;
            }
            prefs.put("chance_count", prefs.getInt("chance_count", 0) - 1);
        }

        trackEvent(task.getCallType() == 1 ? "phone_call" : "wechat_call");

        if (task.recorded) {
            taskList.get(position).recorded = false;
            adapter.notifyItemChanged(position);
        }

        // The call-time tip is shown once and its flag cleared. A call_time of 1 shows the
        // call_now string; any other value shows text built from that number.
        if (prefs.getBoolean("isShowCallTimeTip", false)) {
            prefs.put("isShowCallTimeTip", false);
            int callTime = prefs.getInt("call_time", 1);
            String tipText = callTime == 1 ? getString(R.string.call_now) : callTime + "\u79d2\u540e\u6765\u7535";
            Toast.makeText(requireActivity(), tipText, Toast.LENGTH_LONG).show();
        }

        // The tapped card always loses its recorded mark before MainActivity starts the call.
        taskList.get(position).recorded = false;
        adapter.notifyItemChanged(position);

        ((MainActivity) requireActivity()).startCall(task, isLongClick);
    }

    /**
     * Shows confirmation dialog for deleting a task.
     */
    public final void showDeleteDialog(int position) {
        DialogBuilder deleteTipDialog = DialogBuilder.create(requireActivity());
        deleteTipDialog.setContentView(R.layout.dialog_delete_tip);
        deleteTipDialog.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.color_dialog_dim));
        deleteTipDialog.setCanceledOnTouchOutside(false);
        deleteTipDialog.setOnInit(dialog ->
                ((TextView) dialog.findViewById(R.id.dialogCancle)).setTextColor(ContextCompat.getColor(requireActivity(),
                        pageType == 1 ? R.color.color_phone_blue : R.color.color_wechat_green)));
        deleteTipDialog.setOnClick(R.id.dialogYes, (dialog, view) -> {
            // Computed before removal. For example, deleting index 2 of 3 tasks sets isLast, and
            // the list is then scrolled to position 2, which is now taskResults.size().
            boolean isLast = position == taskList.size() - 1;
            realm.executeTransaction(realm -> {
                // The same index is removed from the live results and from the copy. This relies
                // on both keeping createTime order.
                taskResults.deleteFromRealm(position);
                taskList.remove(position);
                adapter.notifyItemRemoved(position);
                // The max flag and the item after the last task are refreshed because deletion can
                // drop the count below three.
                adapter.setMaxReached(taskResults.size() >= 3);
                adapter.notifyItemChanged(taskList.size());
                // This closes the options dialog that was kept in optionsDialog when it opened; the
                // confirm dialog itself is closed by the following dialog.dismiss().
                optionsDialog.dismiss();
                if (isLast) {
                    rvContent.scrollToPosition(taskResults.size());
                }
            });
            dialog.dismiss();
        });
        deleteTipDialog.setDismissIds(R.id.dialogCancle);
        deleteTipDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the destroyed fragment stops receiving
        // CallTaskEvent.
        EventBus.getDefault().unregister(this);
    }

    public void trackEvent(String eventName) {
    }
}
