package com.baijiahulian.tianxiao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXAddEditClueActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCClueFromActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXFollowStatusActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXInvalidClueActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXLabelActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXPhoneContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding (with a contact from the address book and a label) and editing a clue from the clue
 * list, and the detail's source, follow status and invalid mark, each seen again as the stand-in
 * keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h1400dp")
public class ConsultEditTest {

    /** The phone's address book: one contact. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE});
            cursor.addRow(new Object[]{"王小明", "139-0000-0009", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static TXConsultListActivity openList() throws Exception {
        TXMainActivity main = ConsultRun.openMain();
        main.findViewById(R.id.ll_clue).performClick();
        return ConsultRun.openNext(TXConsultListActivity.class);
    }

    /** The form's input box of the field with the label. */
    private static EditText field(View form, String label) {
        View title = ConsultRun.withText(form, label);
        ViewGroup row = (ViewGroup) title.getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof EditText) {
                return (EditText) row.getChildAt(i);
            }
        }
        throw new AssertionError(label);
    }

    private static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    @Test
    public void clueAddedFromTheListIsListedAndEdited() throws Exception {
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        TXConsultListActivity list = openList();
        ConsultRun.menu(list, "添加线索");
        TXAddEditClueActivity add = ConsultRun.openNext(TXAddEditClueActivity.class);
        ConsultRun.waitForTexts(add, "添加线索", "从手机通讯录导入", "姓名", "手机", "线索来源", "保存");

        // An empty name, then a mobile of the wrong form: the code's own messages.
        ConsultRun.tap(add, "保存");
        assertEquals(string(R.string.txc_field_empty_tip, "姓名"), ShadowToast.getTextOfLatestToast());
        field(ConsultRun.root(add), "姓名").setText("王");
        field(ConsultRun.root(add), "手机").setText("12345");
        ConsultRun.tap(add, "保存");
        assertEquals(string(R.string.txc_field_phone_format_error, "手机"), ShadowToast.getTextOfLatestToast());

        // The name and mobile come from the phone's address book.
        ConsultRun.tap(add, "从手机通讯录导入");
        TXPhoneContactActivity contacts = ConsultRun.openNext(TXPhoneContactActivity.class);
        ConsultRun.waitForTexts(contacts, "从通讯录添加", "王小明", "13900000009");
        // A pull to refresh lists the address book again, each contact once.
        contacts.onRefresh();
        AppRun.idle(500);
        assertEquals(1, java.util.Collections.frequency(ConsultRun.texts(ConsultRun.root(contacts)), "王小明"));
        ConsultRun.tap(contacts, "王小明");
        AppRun.idle(300);
        assertEquals("13900000009", field(ConsultRun.root(add), "手机").getText().toString());
        // A hot label from the stand-in.
        ConsultRun.tap(add, "标签");
        TXLabelActivity labels = ConsultRun.openNext(TXLabelActivity.class);
        ConsultRun.waitForTexts(labels, "选择标签", "英语", "周末班");
        ConsultRun.tap(labels, "英语");
        ConsultRun.tap(labels, "保存");
        ConsultRun.waitForTexts(add, "英语");
        ConsultRun.tap(add, "保存");
        ConsultRun.waitForTexts(list, "王小明");
        assertTrue(add.isFinishing());

        ConsultRun.tap(list, "王小明");
        TXConsultInfoActivity detail = ConsultRun.openNext(TXConsultInfoActivity.class);
        ConsultRun.waitForTexts(detail, "王小明", "13900000009", "英语");
        ConsultRun.menu(detail, "编辑");
        TXAddEditClueActivity edit = ConsultRun.openNext(TXAddEditClueActivity.class);
        ConsultRun.waitForTexts(edit, "编辑线索", "王小明");
        field(ConsultRun.root(edit), "姓名").setText("王晓明");
        ConsultRun.tap(edit, "保存");
        ConsultRun.waitForTexts(detail, "王晓明", "13900000009");
        ConsultRun.waitForTexts(list, "王晓明");
    }

    @Test
    public void sourceFollowStatusAndInvalidMarkAreKept() throws Exception {
        TXConsultListActivity list = openList();
        ConsultRun.waitForTexts(list, "李思彤");
        ConsultRun.tap(list, "李思彤");
        TXConsultInfoActivity detail = ConsultRun.openNext(TXConsultInfoActivity.class);
        ConsultRun.waitForTexts(detail, "李思彤", "来源：微信", "跟进状态：");

        ConsultRun.tap(detail, "来源：微信");
        TXCClueFromActivity source = ConsultRun.openNext(TXCClueFromActivity.class);
        ConsultRun.waitForTexts(source, "线索来源", "400电话", "预约留单");
        ConsultRun.tap(source, "预约留单");
        ConsultRun.returnResult(detail, source);
        ConsultRun.waitForTexts(detail, "来源：预约留单");

        ConsultRun.tap(detail, "跟进状态：");
        TXFollowStatusActivity status = ConsultRun.openNext(TXFollowStatusActivity.class);
        ConsultRun.waitForTexts(status, "跟进状态", "待跟进", "跟进中");
        ConsultRun.tap(status, "跟进中");
        ConsultRun.returnResult(detail, status);
        ConsultRun.waitForTexts(detail, "跟进状态：跟进中");

        ConsultRun.menu(detail, "标记为无效");
        TXInvalidClueActivity invalid = ConsultRun.openNext(TXInvalidClueActivity.class);
        ConsultRun.waitForTexts(invalid, "无效线索", "李思彤", "请填写无效原因", "0/200");
        ConsultRun.tap(invalid, "提交");
        assertEquals("请填写无效原因", ShadowToast.getTextOfLatestToast());
        ((EditText) invalid.findViewById(R.id.incalid_clue_reason)).setText("号码为空号");
        ConsultRun.tap(invalid, "提交");
        ConsultRun.returnResult(detail, invalid);
        assertEquals("已标记为无效线索", ShadowToast.getTextOfLatestToast());

        // The detail loads again from the stand-in: an invalid clue, with the source and status kept.
        ConsultRun.waitForTexts(detail, "来源：预约留单");
        assertTrue(ConsultRun.texts(ConsultRun.root(detail)).toString(), !ConsultRun.texts(ConsultRun.root(detail)).contains("剩余跟进5天"));
    }
}
