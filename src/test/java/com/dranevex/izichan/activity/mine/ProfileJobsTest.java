/*
 * Tests of the personal information screens. Each change runs through a row of
 * PersonalInformationActivity and the edit screen or dialog that row opens. The result is checked
 * both on the screen and in the stub server's Store.User record, which the test holds and reads
 * directly. Before each test, Session resets the app, registers a phone user and logs that user in
 * through the log-in screen. Screens.open and next build the activities the app starts, so each
 * step works on the screen that the previous step's intent would open.
 */
package com.dranevex.izichan.activity.mine;

import static com.dranevex.izichan.activity.mine.Session.PASSWORD;
import static com.dranevex.izichan.support.Screens.next;
import static com.dranevex.izichan.support.Screens.open;
import static com.dranevex.izichan.support.Screens.text;
import static com.dranevex.izichan.support.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.mine.personalinformation.ChangeEmailActivity;
import com.dranevex.izichan.activity.mine.personalinformation.ChangeNameActivity;
import com.dranevex.izichan.activity.mine.personalinformation.ChangeTelActivity;
import com.dranevex.izichan.activity.mine.personalinformation.ShowCurrentTelActivity;
import com.dranevex.izichan.stubserver.Store;
import com.dranevex.izichan.support.Await;
import com.dranevex.izichan.support.TestServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Personal information: each change reaches the server and shows on the screen the app returns to. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	private final Store store = TestServer.store();
	private String tel;
	private Store.User user;

	@Before
	public void loggedIn() {
		Session.reset();
		tel = Session.newTel();
		// Held so assertions can read the fields the server stored after each request.
		user = Session.phoneUser(tel, PASSWORD);
		Session.logIn(tel, PASSWORD);
	}

	/** Edits one field on the screen its row opens; the edit screen returns to a new personal information screen. */
	private PersonalInformationActivity edit(int row, Class<? extends Activity> screen, int field, String value) {
		PersonalInformationActivity info = open(PersonalInformationActivity.class, new Intent());
		info.findViewById(row).performClick();
		Activity edit = next(info, screen);
		type(edit, field, value);
		edit.findViewById(R.id.nav_right).performClick();
		return next(edit, PersonalInformationActivity.class);
	}

	@After
	public void settle() {
		Await.settled();
	}

	@Test
	public void nameEmailAndPhoneChangesReachTheServer() {
		PersonalInformationActivity info = edit(R.id.layUserName, ChangeNameActivity.class, R.id.edtName, "小资");
		assertEquals("小资", text(info, R.id.txtUserName));
		// The record in the store changed, so the request reached the server, not just the screen.
		assertEquals("小资", user.userName);

		info = edit(R.id.layEmail, ChangeEmailActivity.class, R.id.edtEmail, "xiaozi@mail.example");
		assertEquals("xiaozi@mail.example", text(info, R.id.txtUserEmail));
		assertEquals("xiaozi@mail.example", user.email);

		info.findViewById(R.id.layUserTel).performClick();
		ShowCurrentTelActivity current = next(info, ShowCurrentTelActivity.class);
		current.findViewById(R.id.btnChangeTel).performClick();
		ChangeTelActivity change = next(current, ChangeTelActivity.class);
		assertEquals(tel, text(change, R.id.txtCurrentTel));
		String newTel = Session.newTel();
		type(change, R.id.newTel, newTel);
		change.findViewById(R.id.btnSend).performClick();
		// The store keeps the sent code under the new number and "3"; the code is typed back once
		// it exists.
		Await.until("code sent", () -> store.smsCode(newTel, "3") != null);
		type(change, R.id.edtCode, store.smsCode(newTel, "3"));
		change.findViewById(R.id.nav_right).performClick();
		info = next(change, PersonalInformationActivity.class);
		// Shown masked as the first 3 digits, "****", then digits from index 7 on: 13912345678
		// shows as "139****5678".
		assertEquals(newTel.substring(0, 3) + "****" + newTel.substring(7), text(info, R.id.txtUserTel));
		assertEquals(newTel, user.tel);
	}

	@Test
	public void genderAndAgeGroupAreChosenInTheirDialogs() {
		PersonalInformationActivity info = open(PersonalInformationActivity.class, new Intent());
		info.findViewById(R.id.laySex).performClick();
		// The latest dialog is the gender sheet the row just opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.txtWoman).performClick();
		Await.until("gender shown", () -> "女".equals(text(info, R.id.txtUserSex)));
		assertEquals("女", user.gender);

		info.findViewById(R.id.layAge).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt80).performClick();
		Await.until("age group shown", () -> "80后".equals(text(info, R.id.txtUserAge)));
		// The screen shows "80后" while the server stores "80".
		assertEquals("80", user.age);
	}

	@Test
	public void badEmailAndPhoneAreRefused() {
		PersonalInformationActivity info = open(PersonalInformationActivity.class, new Intent());
		info.findViewById(R.id.layEmail).performClick();
		ChangeEmailActivity email = next(info, ChangeEmailActivity.class);
		type(email, R.id.edtEmail, "xiaozi.mail.example");
		email.findViewById(R.id.nav_right).performClick();
		assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
		// The toast appears at once and the screen stays open: the address is refused before any
		// request.
		assertFalse(email.isFinishing());

		ChangeTelActivity change = open(ChangeTelActivity.class, new Intent());
		// A 7-digit number is refused at once, before any request. The registered number on the
		// next lines is refused by the server, so that toast needs a wait.
		type(change, R.id.newTel, "1380000");
		change.findViewById(R.id.btnSend).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(change, R.id.newTel, tel);
		change.findViewById(R.id.btnSend).performClick();
		Await.until("registered phone refused", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		// Email stays empty, as registration left it, since no refused change was saved.
		assertEquals("", user.email);
	}

	@Test
	public void headImageFromTheAlbumIsCroppedAndUploaded() throws Exception {
		PersonalInformationActivity info = open(PersonalInformationActivity.class, new Intent());
		File photo = new File(info.getCacheDir(), "album.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A real 400x300 JPEG in the cache dir, so the crop screen has a file to load.
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Uri picked = Uri.parse("content://album.example/images/7");
		// The resolver answers the picked uri with this cursor: the DATA column is index 0 and
		// holds the photo's path, and other columns report -1.
		shadowOf(info.getContentResolver()).setCursor(picked, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				// Always true, so the one-row cursor counts as non-empty.
				return true;
			}

			@Override
			public int getColumnIndex(String columnName) {
				return MediaStore.Images.Media.DATA.equals(columnName) ? 0 : -1;
			}

			@Override
			public String getString(int columnIndex) {
				// Returns the path for any index, as only DATA is ever asked for.
				return photo.getPath();
			}

			@Override
			public void close() {
			}
		});

		info.findViewById(R.id.layUserHead).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.txtFromPhoneAlbum).performClick();
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answers the pick with the content uri, which the screen resolves through the cursor
		// above.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		ImageCropActivity crop = next(info, ImageCropActivity.class);
		crop.findViewById(R.id.nav_right).performClick();
		assertTrue(crop.isFinishing());
		// Hands the crop screen's result code back to the info screen, matched by the intent it
		// was started with.
		shadowOf(info).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), null);

		Await.until("uploaded", () -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// The stored head image address points at the stub server, so the upload reached it.
		assertTrue(user.headImg.startsWith(TestServer.url()));
	}
}
