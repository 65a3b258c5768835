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

import f.d.a.a.e_2;
import f.d.a.a.o_2;
import f.d.a.a.p;
import f.d.a.a.q;
import f.d.a.a.u;
import f.d.a.a.v;

import app.call.common.core.event.CallTaskEvent;
import app.call.common.core.ui.BaseFragment;
import app.call.common.core.ui.CameraPermissionCallback;
import app.call.common.core.ui.StoragePermissionCallback;
import app.permission.dialog.AdStateChecker;
import app.permission.dialog.PermissionDialogs;

import g.b.a0;
import g.b.n_2;
import g.b.x;

import io.realm.RealmQuery;

import java.io.File;
import java.util.List;

import m.a.a.EventBus;
import m.a.a.Subscribe;

import n.a.a.f_2;
import n.a.a.g_2;
import n.a.a.j_2;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for managing virtual call tasks (e.g., phone or WeChat simulated calls).
 * Displays a list of call tasks, allows editing, shortcut creation, and guided onboarding.
 */
public class VirtualCallFragment extends BaseFragment implements CallPhoneAdapter.Listener {

    public n_2 realm;
    public o_2 prefs = o_2.a();
    public int pageType; // 0: WeChat, 1: Phone
    public Uri cameraUri;
    public String customIconPath;
    public Uri cropUri;

    @BindView(2131165595)
    public RecyclerView rvContent;

    public CallPhoneAdapter adapter;
    public x<CallPhoneTask> taskResults;
    public ScaleLayoutManager layoutManager;
    public List<CallPhoneTask> taskList;
    public NiceImageView avatarView;
    public TextView nameText;
    public g_2 tipDialog;

    @Override
    public int getLayoutId() {
        return 2131361879;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        realm = n_2.z();
        EventBus.d().c(this);

        layoutManager = new ScaleLayoutManager(requireActivity(), 0);
        layoutManager.f(-20);
        layoutManager.a(false);
        layoutManager.d(1.0F);
        layoutManager.e(0.6f);
        layoutManager.f(0.9f);

        rvContent.setLayoutManager(layoutManager);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // The snap helper settles on one card per fling.
        snapHelper.attachToRecyclerView(rvContent);

        loadTasks();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, pageType stays 0.
            pageType = getArguments().getInt("pageValue", 0);
        }
    }

    /**
     * Loads call tasks from Realm and updates RecyclerView.
     */
    public final void loadTasks() {
        if (!isAdded()) return;
        RealmQuery<CallPhoneTask> query = realm.b(CallPhoneTask.class);
        query.a("createTime", a0.ASCENDING);
        query.a("callType", pageType);
        taskResults = query.a();

        // The default task must be written before taskList is built from taskResults. Every page
        // therefore shows at least one card, and taskResults.size() below already counts it.
        if (taskResults.size() == 0) {
            createDefaultTask();
        }
        taskList = realm.a(taskResults);
        rvContent.removeAllViews();
        adapter = new CallPhoneAdapter(pageType, taskList, this);
        rvContent.setAdapter(adapter);
        // At three or more tasks the adapter is told the limit is reached. Position
        // taskList.size() is then refreshed, which is the slot after the last task.
        adapter.setMaxReached(taskResults.size() >= 3);
        adapter.notifyItemChanged(taskList.size());

        // The guide is scheduled on every load until hasShowGuide is stored. That only happens
        // when ivOmit is tapped in the final guide, so closing an earlier guide brings it back on
        // the next load.
        if (!prefs.a("hasShowGuide", false)) {
            // The delay gives the RecyclerView time to lay out before scrollToGuide measures item
            // positions.
            new Handler().postDelayed(this::scrollToGuide, 300);
        }
    }

    /**
     * Creates a default call task for the current page.
     */
    public final void createDefaultTask() {
        if (!isAdded()) return;
        realm.b();
        CallPhoneTask task = realm.a(CallPhoneTask.class);
        task.setCreateTime(System.currentTimeMillis());
        task.setCallType(pageType);
        task.setName(getString(2131493030));
        // A random task of call type 1 is shown with the fixed background resource instead of an
        // avatar.
        task.setRandom(true);
        // An avatarIndex of -1 means no preset avatar. The edit preview and shortcut then fall
        // back to avatarPath or the default image.
        task.setAvatarIndex(-1);
        realm.o();
    }

    /**
     * Scrolls RecyclerView to guide position for onboarding.
     */
    public final void scrollToGuide() {
        if (!isAdded()) return;
        rvContent.scrollToPosition(taskList.size());
        // Views exist only after the scroll is laid out, so measuring waits 100 ms. If position 1
        // is still not laid out, the guide is skipped silently and retried on the next load.
        rvContent.postDelayed(() -> {
            if (!isAdded()) return;
            View lastView = layoutManager.findViewByPosition(1);
            if (lastView == null) return;
            LinearLayout ll = lastView.findViewById(R.id.call_item);
            int[] location = new int[2];
            ll.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            Log.i("showGuideView", "x: " + x + "   y: " + y + "   ScreenHeight: " + p.a());
            showListGuide(x, y);
        }, 100);
    }

    /**
     * Shows the second onboarding guide dialog.
     */
    public final void buildFirstGuide() {
        if (!isAdded()) return;
        View lastView = layoutManager.findViewByPosition(0);
        if (lastView == null) return;
        ImageView editBtn = lastView.findViewById(R.id.callEditBtn);
        int[] location = new int[2];
        editBtn.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        g_2 guideDialog = g_2.a(requireActivity());
        guideDialog.b(2131361991);
        guideDialog.a(ContextCompat.getColor(requireActivity(), 2130968628));
        guideDialog.b(true);
        guideDialog.a(false);
        guideDialog.a(dialog -> {
            ImageView ivGuide = (ImageView) dialog.c(R.id.ivGuide);
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) ivGuide.getLayoutParams();
            // Same placement rule as the list guide, using the edit button's position. For
            // example, p.a() = 2000, y = 1500 and q.a(60.0F) = 180 give 320.
            params.bottomMargin = p.a() - y - q.a(60.0F);
            params.leftMargin = x + q.a(5.0F);
            ivGuide.setLayoutParams(params);
        });
        guideDialog.a(new j_2.p() {
            @Override
            public void a(g_2 dialog) {
                buildSecondGuide();
            }

            @Override
            public void b(g_2 dialog) {}
        });
        guideDialog.a(R.id.ivGuideClose, new int[0]);
        guideDialog.d();
    }

    /**
     * Shows the last onboarding guide dialog.
     */
    public final void buildSecondGuide() {
        if (!isAdded()) return;
        View lastView = layoutManager.findViewByPosition(0);
        if (lastView == null) return;
        ImageView callBtn = lastView.findViewById(R.id.callBtn);
        int[] location = new int[2];
        callBtn.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        g_2 guideDialog = g_2.a(requireActivity());
        guideDialog.b(2131361989);
        guideDialog.a(ContextCompat.getColor(requireActivity(), 2130968628));
        guideDialog.b(false);
        guideDialog.a(false);
        guideDialog.a(dialog -> {
            ImageView ivFour = (ImageView) dialog.c(R.id.ivFour);
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) ivFour.getLayoutParams();
            params.bottomMargin = p.a() - y - q.a(60.0F);
            params.leftMargin = x;
            ivFour.setLayoutParams(params);
        });
        guideDialog.b(R.id.ivOmit, (dialog, view) -> prefs.b("hasShowGuide", true));
        guideDialog.d();
    }

    /**
     * Shows the first onboarding guide dialog.
     */
    public final void showListGuide(int x, int y) {
        if (!isAdded()) return;
        g_2 guideDialog = g_2.a(requireActivity());
        guideDialog.b(2131361990);
        guideDialog.a(ContextCompat.getColor(requireActivity(), 2130968628));
        guideDialog.b(true);
        guideDialog.a(false);
        guideDialog.a(dialog -> {
            LinearLayout llDialogContent = (LinearLayout) dialog.c(R.id.call_item);
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) llDialogContent.getLayoutParams();
            // The content is inset by x on both sides, mirroring the card. For example, p.b() =
            // 1080 and x = 60 give a width of 960.
            params.width = p.b() - x * 2;
            // This places the overlay relative to the card's on-screen top y. For example, p.a() =
            // 2000, y = 1500 and q.a(42.0F) = 126 give a bottomMargin of 374.
            params.bottomMargin = p.a() - y - q.a(42.0F);
            llDialogContent.setLayoutParams(params);
        });
        guideDialog.a(new j_2.p() {
            @Override
            public void a(g_2 dialog) {
                // The guide sequence runs showListGuide, then buildFirstGuide, then
                // buildSecondGuide. Each step waits for the scroll to position 0 before it
                // measures the first card.
                rvContent.smoothScrollToPosition(0);
                rvContent.postDelayed(() -> buildFirstGuide(), 300);
            }

            @Override
            public void b(g_2 dialog) {}
        });
        guideDialog.a(R.id.ivGuideClose, new int[0]);
        guideDialog.d();
    }

    @Override
    public void onTaskOptions(CallPhoneTask task, int position) {
        showTaskOptions(task, position);
    }

    @Override
    public void onTaskEdit(CallPhoneTask task, int position, View view) {
        if (!isAdded()) return;
        // This is cleared per dialog so a photo cropped in an earlier edit does not become this
        // task's shortcut icon.
        customIconPath = null;
        g_2 editTaskDialog = g_2.a(requireActivity());
        editTaskDialog.b(2131361850);
        editTaskDialog.a(getResources().getColor(2130968623));

        editTaskDialog.a(new j_2.r() {
            @Override
            public void a(g_2 dialog) {
                dialog.a(new EditText[]{(EditText) dialog.c(R.id.etInput)});
            }

            @Override
            public void b(g_2 dialog) {
                dialog.c();
            }
        });
        editTaskDialog.a(dialog -> {
            TextView tv = (TextView) dialog.c(R.id.dialogYes);
            tv.setTextColor(ContextCompat.getColor(requireActivity(),
                    task.getCallType() == 1 ? 2130968643 : 2130968624));
            EditText etInput = (EditText) dialog.c(R.id.etInput);
            etInput.setText(task.getName());
            // These are stored in fields because the crop result in onActivityResult updates them
            // later. They always point at the most recently opened edit dialog.
            avatarView = (NiceImageView) dialog.c(R.id.niv);
            nameText = (TextView) dialog.c(R.id.nameText);
            if (task.getCallType() == 1) {
                nameText.setText(task.getName());
                if (task.isRandom()) {
                    avatarView.setVisibility(View.GONE);
                    nameText.setVisibility(View.VISIBLE);
                    nameText.setText("");
                    nameText.setBackgroundResource(2131427353);
                } else {
                    avatarView.setVisibility(View.GONE);
                    nameText.setVisibility(View.VISIBLE);
                }
            } else if (!TextUtils.isEmpty(task.getAvatarPath())) {
                f.e.a.b.a(requireActivity()).a(task.getAvatarPath()).a(avatarView);
            } else if (task.getAvatarIndex() >= 0) {
                avatarView.setImageResource(AdStateChecker.avatarResIds[task.getAvatarIndex()]);
            } else {
                avatarView.setImageResource(2131427368);
            }
        });
        editTaskDialog.b(R.id.dialogCancle, (dialog, view1) -> f.d.a.a.j_2.b(requireActivity()));
        editTaskDialog.a(R.id.dialogYes, (dialog, view2) -> {
            f.d.a.a.j_2.b(requireActivity());
            EditText etInput = (EditText) dialog.c(R.id.etInput);
            // A blank or whitespace-only name leaves the dialog open and creates no shortcut.
            if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
                u.a(2131493071);
                return;
            }
            TextView nameText = (TextView) dialog.c(R.id.nameText);
            // For call type 1 the icon is rendered from the nameText view; otherwise it is
            // rendered from the item view passed in by the adapter.
            Bitmap layoutIcon = task.getCallType() == 1 ? e_2.a(nameText) : e_2.a(view);
            createShortcut(task, etInput.getText().toString().trim(), layoutIcon);
            dialog.a();
        });
        editTaskDialog.a(R.id.picBtn, (dialog, view1) -> {
            f.d.a.a.j_2.b(requireActivity());
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                PermissionDialogs.showPermissionDialog((BaseActivity) requireActivity(), 7, new StoragePermissionCallback(this));
            } else {
                showPhotoPicker();
            }
        });
        editTaskDialog.d();

        if (!prefs.a("isShowShortcutTip", false)) {
            ((MainActivity) requireActivity()).showShortcutTip();
        }
    }

    /**
     * Shows dialog with task options (edit, delete, etc.).
     */
    public final void showTaskOptions(CallPhoneTask task, int position) {
        if (!isAdded()) return;
        g_2 itemOptionDialog = g_2.a(requireActivity());
        itemOptionDialog.b(2131361852);
        itemOptionDialog.a(ContextCompat.getColor(requireActivity(), 2130968623));
        itemOptionDialog.d(Gravity.BOTTOM);
        itemOptionDialog.a(new j_2.m_2() {
            @Override
            public Animator a(View view) {
                return f_2.d(view);
            }

            @Override
            public Animator b(View view) {
                return f_2.c(view);
            }
        });
        itemOptionDialog.a(R.id.tvEdit, (dialog, view) -> {
            Intent intent = new Intent(requireActivity(), CreateCallActivity.class);
            intent.putExtra("callTask", task);
            intent.putExtra("pageValue", pageType);
            intent.putExtra("cardPosition", position);
            startActivity(intent);
            dialog.a();
        });
        itemOptionDialog.a(R.id.tvDelete, (dialog, view) -> showDeleteDialog(position));
        itemOptionDialog.a(R.id.cancel, new int[0]);
        // This is kept so the delete confirmation can close the options dialog after removing the
        // task.
        tipDialog = itemOptionDialog;
        itemOptionDialog.d();
    }

    @Override
    public void onAddTask() {
        if (!isAdded()) return;
        Intent intent = new Intent(requireActivity(), CreateCallActivity.class);
        intent.putExtra("pageValue", pageType);
        startActivity(intent);
    }

    @Override
    public void onTaskCall(CallPhoneTask task, int position, boolean isLongClick) {
        startCall(task, isLongClick, position);
    }

    /**
     * Shows photo picker dialog for selecting or taking a photo.
     */
    public final void showPhotoPicker() {
        if (!isAdded()) return;
        g_2 photoPickerDialog = g_2.a(requireActivity());
        photoPickerDialog.b(2131361848);
        photoPickerDialog.a(ContextCompat.getColor(requireActivity(), 2130968623));
        photoPickerDialog.d(Gravity.BOTTOM);
        photoPickerDialog.a(new j_2.m_2() {
            @Override
            public Animator a(View view) {
                return f_2.d(view);
            }

            @Override
            public Animator b(View view) {
                return f_2.c(view);
            }
        });
        photoPickerDialog.a(R.id.tv1, (dialog, view) -> {
            dialog.a();
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                PermissionDialogs.showPermissionDialog((BaseActivity) requireActivity(), 8, new CameraPermissionCallback(this));
                return;
            }
            cameraUri = AdStateChecker.createImageUri(requireActivity());
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(cameraIntent, 130);
        });
        photoPickerDialog.a(R.id.tv2, (dialog, view) -> {
            Intent pickIntent = new Intent();
            pickIntent.setAction(Intent.ACTION_PICK);
            pickIntent.setType("image/*");
            startActivityForResult(pickIntent, 131);
            dialog.a();
        });
        photoPickerDialog.a(R.id.dialogCancle, new int[0]);
        photoPickerDialog.d();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length <= 0 || permissions.length <= 0) return;
        switch (requestCode) {
            // Only the first grant result is checked. Code 129 reopens the picker, and code 18
            // launches the camera directly with a fresh output URI.
            case 129:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && isAdded()) {
                    showPhotoPicker();
                }
                break;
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
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 130:
                // With EXTRA_OUTPUT the camera writes to the given URI and may return no data. The
                // photo is therefore read from the cameraUri field, not from the result intent.
                if (cameraUri == null) return;
                startCrop(cameraUri);
                break;
            case 131:
                if (data == null) return;
                Uri originalUri = data.getData();
                if (originalUri == null) return;
                startCrop(originalUri);
                break;
            case 132:
                // The crop writes to cropUri (return-data is false), so the image is loaded from
                // that URI. customIconPath set here then takes priority over every other icon
                // source in createShortcut.
                if (data == null || cropUri == null) return;
                avatarView.setVisibility(View.VISIBLE);
                // INVISIBLE, unlike GONE, keeps the name's layout space.
                nameText.setVisibility(View.INVISIBLE);
                File tempFile = v.b(cropUri);
                f.e.a.b.a(this).a(cropUri).a(avatarView);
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
        // The crop is forced to a square at 300x300 and saved as JPEG to cropUri.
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
        // Before Android O, shortcuts go through the launcher's INSTALL_SHORTCUT broadcast. With
        // "duplicate" false, an identical shortcut is not added twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutIntent.putExtra("duplicate", false);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, taskName);

            if (customIconPath == null) {
                if (task.getCallType() == 1) {
                    if (task.isRandom()) {
                        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                                Intent.ShortcutIconResource.fromContext(requireActivity(), 2131427353));
                    } else {
                        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, layoutIcon);
                    }
                } else if (!TextUtils.isEmpty(task.getAvatarPath())) {
                    Bitmap bitmap = BitmapFactory.decodeFile(task.getAvatarPath());
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
                } else if (task.getAvatarIndex() >= 0) {
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                            Intent.ShortcutIconResource.fromContext(requireActivity(), AdStateChecker.avatarResIds[task.getAvatarIndex()]));
                } else {
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                            Intent.ShortcutIconResource.fromContext(requireActivity(), 2131427368));
                }
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(customIconPath);
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
            }

            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setClass(requireActivity(), pageType == 1 ? PhoneActivity.class : WeChatActivity.class);
            // The shortcut identifies its task by createTime, so the target activity must look
            // tasks up by that value rather than by list position.
            intent.putExtra("callTask_createTime", task.getCreateTime());
            intent.putExtra("shortcut", true);
            intent.putExtra("callTask_random", task.isRandom());
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            requireActivity().sendBroadcast(shortcutIntent);
        } else {
            ShortcutManager shortcutManager = (ShortcutManager) requireActivity().getSystemService(Context.SHORTCUT_SERVICE);
            // If the launcher cannot pin shortcuts, nothing happens and no chance is used.
            if (shortcutManager == null || !shortcutManager.isRequestPinShortcutSupported()) return;

            Intent intent = new Intent();
            // For non-VIP users a chance is spent when the pin is requested, before the launcher
            // confirms. With no chances left, the shortcut opens MainActivity with the recharge
            // flag instead of a call screen.
            if (!prefs.a("isVip", false)) {
                if (prefs.a("chance_count", 0) < 1) {
                    intent.setClass(requireActivity(), MainActivity.class);
                    intent.putExtra("isShowRecharge", true);
                } else {
                    intent.setClass(requireActivity(), pageType == 1 ? PhoneActivity.class : WeChatActivity.class);
                    prefs.b("chance_count", prefs.a("chance_count", 0) - 1);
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
            // avatarIndex preset, then the default resource. The edit-dialog preview follows the
            // same order.
            if (task.getCallType() == 1) {
                if (customIconPath != null) {
                    icon = Icon.createWithBitmap(BitmapFactory.decodeFile(customIconPath));
                } else {
                    icon = task.isRandom() ? Icon.createWithResource(requireActivity(), 2131427353) : Icon.createWithBitmap(layoutIcon);
                }
            } else {
                if (customIconPath != null) {
                    icon = Icon.createWithBitmap(BitmapFactory.decodeFile(customIconPath));
                } else if (!TextUtils.isEmpty(task.getAvatarPath())) {
                    icon = Icon.createWithBitmap(BitmapFactory.decodeFile(task.getAvatarPath()));
                } else if (task.getAvatarIndex() >= 0) {
                    icon = Icon.createWithResource(requireActivity(), AdStateChecker.avatarResIds[task.getAvatarIndex()]);
                } else {
                    icon = Icon.createWithResource(requireActivity(), 2131427368);
                }
            }

            // The task name doubles as the shortcut id, so two tasks with the same name share one
            // id.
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
        // A new task (not an edit) sorts last by createTime. It alone is marked recorded and
        // scrolled to, and MainActivity is told after 200 ms.
        if (!eventBusBean.isEdit) {
            new Handler().postDelayed(() -> ((MainActivity) requireActivity()).onTaskCreated(), 200);
            rvContent.scrollToPosition(taskList.size() - 1);

            for (CallPhoneTask callPhoneTask : taskList) {
                callPhoneTask.recorded = false;
                adapter.notifyItemChanged(taskList.indexOf(callPhoneTask));
            }
            taskList.get(taskList.size() - 1).recorded = true;
            adapter.notifyItemChanged(taskList.size() - 1);
        }
        // Edits carry the card position passed as cardPosition, so the view returns to the edited
        // card. A negative position means no scroll.
        if (eventBusBean.position >= 0) {
            rvContent.scrollToPosition(eventBusBean.position);
        }
    }

    /**
     * Starts a call for the given task, using up a chance for non-VIP users when ads are shown.
     */
    public final void startCall(CallPhoneTask task, boolean isLongClick, int position) {
        if (!isAdded()) return;
        // No second call can start while one is pending.
        if (((MainActivity) requireActivity()).isCallPending()) {
            Toast.makeText(requireActivity(), 2131493066, Toast.LENGTH_LONG).show();
            return;
        }

        // A chance is charged only when the user is not VIP, ads are shown and the app is not in
        // review state. With zero chances the call is refused and the recharge dialog opens.
        if (!prefs.a("isVip", false) && BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
            if (prefs.a("chance_count", 0) < 1) {
                ((MainActivity) requireActivity()).showRechargeDialog();
                return;
            }
            prefs.b("chance_count", prefs.a("chance_count", 0) - 1);
        }

        trackEvent(task.getCallType() == 1 ? "phone_call" : "wechat_call");

        if (task.recorded) {
            taskList.get(position).recorded = false;
            adapter.notifyItemChanged(position);
        }

        // The call-time tip is one-shot: the flag is cleared before the toast is shown. call_time
        // defaults to 1, which uses the fixed string.
        if (prefs.a("isShowCallTimeTip", false)) {
            prefs.b("isShowCallTimeTip", false);
            int callTime = prefs.a("call_time", 1);
            String tipText = callTime == 1 ? getString(2131492926) : callTime + "\u79d2\u540e\u6765\u7535";
            Toast.makeText(requireActivity(), tipText, Toast.LENGTH_LONG).show();
        }

        taskList.get(position).recorded = false;
        adapter.notifyItemChanged(position);

        ((MainActivity) requireActivity()).startCall(task, isLongClick);
    }

    /**
     * Shows confirmation dialog for deleting a task.
     */
    public final void showDeleteDialog(int position) {
        g_2 deleteTipDialog = g_2.a(requireActivity());
        deleteTipDialog.b(2131361851);
        deleteTipDialog.a(ContextCompat.getColor(requireActivity(), 2130968623));
        deleteTipDialog.b(false);
        deleteTipDialog.a(dialog ->
                ((TextView) dialog.c(R.id.dialogCancle)).setTextColor(ContextCompat.getColor(requireActivity(),
                        pageType == 1 ? 2130968643 : 2130968624)));
        // isLast is taken before the removal, because taskList shrinks inside the transaction.
        // With 3 tasks, deleting position 2 sets isLast, and the view then scrolls to position 2,
        // which is now the slot after the two remaining tasks.
        deleteTipDialog.a(R.id.dialogYes, (dialog, view) -> {
            boolean isLast = position == taskList.size() - 1;
            realm.a(realm -> {
                // taskResults and taskList must be removed at the same position. taskList is
                // copied from taskResults in the same createTime order, so index N refers to the
                // same task in both only while nothing else reorders either list.
                taskResults.a(position);
                taskList.remove(position);
                adapter.notifyItemRemoved(position);
                // This recomputes the limit, so deleting below 3 tasks re-enables the slot after
                // the last card, which position taskList.size() refreshes.
                adapter.setMaxReached(taskResults.size() >= 3);
                adapter.notifyItemChanged(taskList.size());
                // This closes the options dialog that was kept in tipDialog when it opened; the
                // confirm dialog itself is closed by the following dialog.a().
                tipDialog.a();
                if (isLast) {
                    rvContent.scrollToPosition(taskResults.size());
                }
            });
            dialog.a();
        });
        deleteTipDialog.a(R.id.dialogCancle, new int[0]);
        deleteTipDialog.d();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in initData; events after destroy would otherwise
        // reach a detached fragment.
        EventBus.d().d(this);
    }

    public void trackEvent(String eventName) {
    }
}
