/*
 * Drives the caller creator and editor screens: each test opens the home list, reaches the creator
 * through the add card or the editor through a card's options dialog, fills or picks fields, taps
 * save, then checks the toast, the task list stored for type 1 (phone) or 2 (WeChat) and the
 * refreshed cards. Tapping, stored-list reads and card lookups come from CallListTest and UiSteps.
 * The nested Contacts provider answers the app's contact queries. Results for contact pick,
 * gallery, camera and crop are delivered by hand with receiveResult, so each started intent must
 * be taken from the shadow before it is answered.
 */
package com.ixbeza.acr.i93;

import static com.ixbeza.acr.i93.CallListTest.addCard;
import static com.ixbeza.acr.i93.CallListTest.stored;
import static com.ixbeza.acr.i93.CallListTest.tap;
import static com.ixbeza.acr.i93.CallListTest.task;
import static com.ixbeza.acr.i93.UiSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;

import com.ixbeza.acr.i93.bean.CallPhoneTask;

import app.permission.dialog.AdStateChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 13 jobs 2 and 3: creating and editing phone and WeChat callers. */
@RunWith(RobolectricTestRunner.class)
public class CreateCallTest {

    /** The phone's contacts: rows of {name, number}; a picked row's uri ends in its index. */
    public static class Contacts extends QueryProvider {
        /**
         * Static so a test can set the table before the app queries it; each row must have exactly
         * as many values as the projection has columns, in the same order, or MatrixCursor.addRow
         * throws.
         */
        static String[][] rows = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are whatever projection the app asked for, so the rows supply
            // its values positionally.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < rows.length; i++) {
                // A query on the whole phone table returns every row, as the random pick needs;
                // any other uri returns only the row whose index equals its last segment, e.g. a
                // uri ending in "1" gives rows[1] and no other row. The first test short-circuits,
                // so getLastPathSegment is only read for single-contact uris.
                if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) || uri.getLastPathSegment().equals("" + i)) cursor.addRow(rows[i]);
            }
            return cursor;
        }
    }

    /**
     * Set by openCreator or directly by a test; openEditor reads it, so one of these must run
     * first.
     */
    MainActivity main;

    @Before
    public void setUp() {
        freshStart(true);
        // Registers Contacts under the contacts authority so the app's ContentResolver queries on
        // ContactsContract uris reach Contacts.query.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
    }

    /** Opens the creator the way the list's add card does, on the given tab. */
    CreateCallActivity openCreator(boolean weChat) {
        main = startMain(new Intent());
        // Switching tabs first makes the add card open the WeChat form instead of the phone form.
        if (weChat) {
            tap(main.tvWeChatCall);
        }
        tap(addCard(main).flAddCall);
        // The click only records the start; the recorded intent builds the real creator, and
        // getNextStartedActivity removes it from the queue so later reads see the next start.
        return Robolectric.buildActivity(CreateCallActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Opens the editor the way a card's options do. */
    CreateCallActivity openEditor(int position) {
        // The position is an adapter position on the tab currently shown, and main must already be
        // started.
        tap(task(main, position).ivEditor);
        click(ShadowDialog.getLatestDialog(), R.id.tvEdit);
        return Robolectric.buildActivity(CreateCallActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static void save(CreateCallActivity create) {
        tap(create.tvSave);
    }

    static void grant(String... permissions) {
        // Granting on the application makes the activity's own permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Answers the started camera or crop with an image written where it asked, the gallery with one of its own. */
    static void answerWithImage(CreateCallActivity create) throws Exception {
        // Takes the oldest start-for-result out of the queue; camera and crop carry EXTRA_OUTPUT,
        // a gallery pick carries none.
        Intent asked = shadowOf(create).getNextStartedActivityForResult().intent;
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app's file provider serves its external pictures folder.
        File file = out == null ? new File(create.getCacheDir(), "picked.jpg")
                : new File(create.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        try (OutputStream stream = new FileOutputStream(file)) {
            // An 8×8 JPEG gives the file a non-zero length, which the avatar tests check.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        // With an output uri the result carries no data, so the app must find the image at the uri
        // it passed; without one the data points at the written file, as a gallery answer would.
        shadowOf(create).receiveResult(asked, Activity.RESULT_OK, out == null ? new Intent().setData(Uri.fromFile(file)) : null);
    }

    /** Picks an avatar from the gallery and crops it; returns the crop's intent. */
    static Intent galleryAvatar(CreateCallActivity create) throws Exception {
        tap(create.flAvatar);
        click(ShadowDialog.getLatestDialog(), R.id.tv_gallery);
        // Answering the gallery pick makes the creator start the crop.
        answerWithImage(create);
        // Peeking leaves the crop intent queued, so the next answerWithImage consumes and answers
        // it.
        Intent crop = shadowOf(create).peekNextStartedActivityForResult().intent;
        answerWithImage(create);
        return crop;
    }

    // Job 2: a phone caller is created and its card appears marked new.
    @Test
    public void createPhoneCallerShowsItsNewCard() {
        CreateCallActivity create = openCreator(false);
        create.etName.setText("张三");
        create.etPhoneNumber.setText("13800138000");
        save(create);

        assertEquals("创建成功", toast());
        assertTrue(create.isFinishing());
        // The new caller is at index 1, after the caller already at index 0 when the home screen
        // opened.
        CallPhoneTask saved = stored(1).get(1);
        assertEquals("张三", saved.getName());
        assertEquals("13800138000", saved.getNumber());
        assertEquals("张三", task(main, 1).tvFromCall.getText().toString());
        // Only the new card shows the new mark; the older card at index 0 stays unmarked.
        assertEquals(View.VISIBLE, task(main, 1).ivNewPhone.getVisibility());
        assertEquals(View.GONE, task(main, 0).ivNewPhone.getVisibility());
    }

    @Test
    public void phoneFormNeedsNameAndNumberAndRefusesADuplicate() {
        CreateCallActivity create = openCreator(false);
        save(create);
        assertEquals("请输入来电姓名", toast());
        create.etName.setText("张三");
        save(create);
        assertEquals("请输入来电号码", toast());

        // Stored directly, so the duplicate exists without going through the form.
        store(1, "张三", "13800138000", -1, false);
        // The spaces around the number still match the stored one, so the duplicate check compares
        // trimmed text.
        create.etPhoneNumber.setText(" 13800138000 ");
        save(create);
        assertEquals("该来电已存在", toast());
        // Two entries: the one already listed plus the stored duplicate; the refused save added
        // nothing.
        assertEquals(2, stored(1).size());
        assertFalse(create.isFinishing());
    }

    @Test
    public void randomContactAsksForContactsThenFillsTheForm() {
        // Padded values must come back trimmed in the form fields.
        Contacts.rows = new String[][]{{" 李四 ", " 13800138000 "}};
        CreateCallActivity create = openCreator(false);
        tap(create.tvContactRandom);
        // Agreeing in the explanation dialog is what triggers the system permission request.
        click(ShadowDialog.getLatestDialog(), R.id.tvAgree);
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, shadowOf(create).getLastRequestedPermission().requestedPermissions);

        grant(Manifest.permission.READ_CONTACTS);
        // Robolectric does not deliver permission results, so the callback is invoked by hand with
        // request code 1.
        create.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("李四", create.etName.getText().toString());
        assertEquals("13800138000", create.etPhoneNumber.getText().toString());

        // Permission is already granted here, so the random pick queries directly and an empty
        // table gives the no-contacts toast.
        Contacts.rows = new String[0][];
        tap(create.tvContactRandom);
        assertEquals("通讯录中没有联系人", toast());
    }

    @Test
    public void pickedContactFillsTheForm() {
        // Row 0 has spaces inside its number, which must be removed; row 1 has an empty name,
        // which must be replaced by the placeholder name.
        Contacts.rows = new String[][]{{"王五", "139 0000 0000"}, {"", "10086"}};
        // Granted before opening, so the select button starts the picker without any dialog.
        grant(Manifest.permission.READ_CONTACTS);
        CreateCallActivity create = openCreator(false);
        tap(create.tvContactSelect);
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());

        // The picked uri is the phone table plus "/0", which Contacts.query answers with rows[0]
        // only.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "0")));
        assertEquals("王五", create.etName.getText().toString());
        assertEquals("13900000000", create.etPhoneNumber.getText().toString());

        tap(create.tvContactSelect);
        pick = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "1")));
        assertEquals("未命名联系人", create.etName.getText().toString());
        assertEquals("10086", create.etPhoneNumber.getText().toString());
    }

    @Test
    public void editChangesTheStoredPhoneCallerAndReturnsToItsCard() {
        store(1, "A", "1", -1, false);
        store(1, "B", "2", -1, false);
        store(1, "C", "3", -1, false);
        // Started after the three stores so the list shows A, B and C at positions 0 to 2.
        main = startMain(new Intent());
        CreateCallActivity edit = openEditor(2);
        assertEquals("C", edit.etName.getText().toString());
        assertEquals("3", edit.etPhoneNumber.getText().toString());

        edit.etPhoneNumber.setText("333");
        save(edit);
        assertEquals("修改成功", toast());
        assertTrue(edit.isFinishing());
        List<CallPhoneTask> tasks = stored(1);
        assertEquals(3, tasks.size());
        // Only the edited entry changes; its neighbour keeps "2" and the count stays 3.
        assertEquals("333", tasks.get(2).getNumber());
        assertEquals("2", tasks.get(1).getNumber());
        View card = task(main, 2).itemView;
        // The card's horizontal centre matches the list's centre within 1 px, showing the list
        // brought the edited card back into view.
        assertEquals(main.callFragment.rvContent.getWidth() / 2f, (card.getLeft() + card.getRight()) / 2f, 1f);
        // Reopening the editor reads the saved number from storage, not from the old form.
        assertEquals("333", openEditor(2).etPhoneNumber.getText().toString());
    }

    // Job 3: a WeChat caller with a random preset avatar and nickname.
    @Test
    public void createWeChatCallerWithRandomAvatarAndNickname() {
        CreateCallActivity create = openCreator(true);
        // The avatar frame is shown on the WeChat form.
        assertEquals(View.VISIBLE, create.flAvatar.getVisibility());
        tap(create.tvContactRandom);
        // On this form the random button sets the preset avatar and the select button fills the
        // nickname, which must be one of AdStateChecker.names.
        tap(create.tvContactSelect);
        String nickname = create.etNickName.getText().toString();
        assertTrue(Arrays.asList(AdStateChecker.names).contains(nickname));
        save(create);

        assertEquals("创建成功", toast());
        CallPhoneTask saved = stored(2).get(1);
        assertEquals(nickname, saved.getName());
        // A preset avatar is stored as an index into AdStateChecker.avatarResIds, with no file
        // path.
        assertTrue(saved.getCustomAvatar() >= 0 && saved.getCustomAvatar() < AdStateChecker.avatarResIds.length);
        assertNull(saved.getAvatarPath());
        assertEquals(View.VISIBLE, task(main, 1).ivNewWeChat.getVisibility());
    }

    @Test
    public void weChatFormNeedsAvatarAndNicknameAndRefusesADuplicate() {
        CreateCallActivity create = openCreator(true);
        create.etNickName.setText("小雨");
        // A nickname alone is refused because no avatar is set.
        save(create);
        assertEquals("请选择头像", toast());
        create.etNickName.setText("");
        // The random button sets an avatar but leaves the cleared nickname empty, so the next
        // refusal is for the nickname.
        tap(create.tvContactRandom);
        save(create);
        assertEquals("请输入微信昵称", toast());

        // Same nickname and same preset avatar index as the form now holds, which the save must
        // treat as a duplicate.
        store(2, "小雨", null, create.customAvatarIndex, false);
        create.etNickName.setText("小雨");
        save(create);
        assertEquals("该来电已存在", toast());
        assertEquals(2, stored(2).size());
    }

    @Test
    public void avatarFromGalleryOrCameraIsCropped() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        CreateCallActivity create = openCreator(true);
        Intent crop = galleryAvatar(create);
        // The gallery image goes through the system crop with a 1:1 aspect.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(1, crop.getIntExtra("aspectX", 0));
        String fromGallery = create.avatarPath;
        // avatarPath points at the cropped output, which must hold data.
        assertTrue(new File(fromGallery).length() > 0);

        idle(1); // a new file name
        tap(create.flAvatar);
        click(ShadowDialog.getLatestDialog(), R.id.tv_camera);
        // Peeked so the camera's output uri can be compared with what the crop is given next.
        Uri photo = shadowOf(create).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        answerWithImage(create);
        // The crop's input data is the photo the camera wrote.
        assertEquals(photo, shadowOf(create).peekNextStartedActivityForResult().intent.getData());
        answerWithImage(create);
        assertTrue(!create.avatarPath.equals(fromGallery) && new File(create.avatarPath).length() > 0);

        create.etNickName.setText("小雨");
        save(create);
        CallPhoneTask saved = stored(2).get(1);
        assertEquals(create.avatarPath, saved.getAvatarPath());
        // An image avatar stores its path and sets the preset index to -1.
        assertEquals(-1, saved.getCustomAvatar());
    }

    @Test
    public void editKeepsOrChangesTheWeChatAvatar() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        store(2, "小雨", null, 2, false);
        main = startMain(new Intent());
        tap(main.tvWeChatCall);

        CreateCallActivity edit = openEditor(0);
        assertEquals("小雨", edit.etNickName.getText().toString());
        edit.etNickName.setText("阿杰");
        save(edit);
        CallPhoneTask saved = stored(2).get(0);
        assertEquals("阿杰", saved.getName());
        // Changing only the name keeps preset avatar index 2.
        assertEquals(2, saved.getCustomAvatar());

        edit = openEditor(0);
        galleryAvatar(edit);
        save(edit);
        saved = stored(2).get(0);
        assertEquals("阿杰", saved.getName());
        // Choosing a gallery image replaces the preset: the index becomes -1 and the cropped
        // file's path is stored.
        assertEquals(-1, saved.getCustomAvatar());
        assertEquals(edit.avatarPath, saved.getAvatarPath());
    }
}
