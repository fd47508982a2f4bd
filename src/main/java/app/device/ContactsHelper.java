/*
 * Reads and writes device contacts through the activity's ContentResolver and maps them to
 * ContactModel objects. loadAllContacts walks every contact id and sorts each contact's data rows
 * into name, emails and phone numbers by MIME type. getContactFromIntent reads the contact a
 * picker result points to, using readContactFromCursor to fetch phones and emails with separate
 * queries. saveContact goes the other way: it creates a raw contact, then inserts one data row for
 * the name and one for each phone and email. In both read paths the name goes into the last name
 * and the first name is set to empty.
 */
package app.device;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.bslyun.app.modes.AddContact;
import com.bslyun.app.modes.ContactModel;

import java.util.ArrayList;
import java.util.List;

public class ContactsHelper {

    /**
     * Used for every provider query and insert, and for managedQuery, so it must be an Activity
     * rather than any Context.
     */
    private Activity activity;

    public ContactsHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取指定光标下的联系人信息
     *
     * @param cursor   指向联系人的光标
     * @param position 未使用
     * @return 联系人信息
     */
    private ContactModel readContactFromCursor(Cursor cursor, int position) {
        // Expects the cursor to be already positioned on a row that has _ID and DISPLAY_NAME
        // columns.
        ContactModel contactModel = new ContactModel();
        // 联系人id
        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        // 获取此联系人的名字
        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        contactModel.setFirstName("");
        contactModel.setLastName(name);

        // 构建电话、邮箱查询条件
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
        String[] selectionArgs = new String[]{id};
        // Phones and emails are read through separate content URIs, so each gets its own query,
        // filtered by the contact id as a bound argument.
        Cursor phoneCursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, selection, selectionArgs, null);
        Cursor emailCursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", selectionArgs, null);
        List<String> phone = new ArrayList<>();
        List<String> email = new ArrayList<>();
        // 获取联系人手机号
        while (phoneCursor.moveToNext()) {
            String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            phone.add(phoneNumber);
        }
        contactModel.setTelNums(phone);
        // 获取此联系人的电子邮件地址
        while (emailCursor.moveToNext()) {
            String emailAddress = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
            email.add(emailAddress);
        }
        contactModel.setEmails(email);
        // Both cursors are closed only after both lists are filled. The returned model holds plain
        // lists, not live cursor data.
        phoneCursor.close();
        emailCursor.close();
        return contactModel;
    }


    /**
     * 保存额外传过来的联系人信息
     *
     * @param addContact 要保存的联系人
     * @return 是否保存成功
     */
    public boolean saveContact(AddContact addContact) {
        // 保存联系人基本信息之前需先保存raw_contact
        try {
            ContentValues values = new ContentValues();
            // The raw contact is inserted with no values. Its new row id, taken from the returned
            // URI, links every data row below to it.
            long contactId = ContentUris.parseId(activity.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values));
            // 保存联系人姓名
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, addContact.getFirstName());
            values.put(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, addContact.getLastName());
            activity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

            // 保存移动电话
            for (String tel : addContact.getTelNums()) {
                // values is reused for every row, so clearing it first keeps fields of the
                // previous row from leaking into this one.
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, tel);
                // phone type
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                activity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            // 保存工作邮箱
            for (String workEmail : addContact.getWorkEmails()) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                // DATA holds the address for email rows. The work and home lists differ only in
                // the type written next to it.
                values.put(ContactsContract.CommonDataKinds.Email.DATA, workEmail);
                values.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                activity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }

            // 保存家庭邮箱
            for (String homeEmail : addContact.getHomeEmails()) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Email.DATA, homeEmail);
                values.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME);
                activity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            // Returns true only when every insert finished without an exception. Any exception,
            // including one from a null list returned by AddContact, is printed and gives false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public List<ContactModel> loadAllContacts() {
        List<ContactModel> listContact = new ArrayList<>();
        //1.获得ContentResolver
        ContentResolver resolver = activity.getContentResolver();
        //2.获得Cursor
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        //3.光标向下移动的同时，解析数据
        while (cursor.moveToNext()) {
            //拿到联系人ID
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // All data rows of this contact come back in one query with only the id, MIME type and
            // DATA1 columns. DATA1 holds the name, address or number, depending on the row's type.
            Cursor cursorInfo = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.Data.DATA1}, ContactsContract.Data.CONTACT_ID + "=" + id, null, null);
            //新建实体类
            ContactModel model = new ContactModel();
            List<String> emails = new ArrayList<>();
            List<String> telephones = new ArrayList<>();
            while (cursorInfo.moveToNext()) {
                String type = cursorInfo.getString(cursorInfo.getColumnIndex(ContactsContract.Data.MIMETYPE));  //取得 MIMETYPE 是为了确定数据的来源，是姓名、电话、邮箱中的哪一项？
                String data = cursorInfo.getString(cursorInfo.getColumnIndex(ContactsContract.Data.DATA1));

                // Types are matched by substring, so a row whose MIME type contains none of the
                // three is skipped. If a contact has several name rows, the last one wins.
                if (type.contains("/name")) {   //data取出来的是字段的值
                    model.setFirstName("");
                    model.setLastName(data);

                } else if (type.contains("/email")) {
                    emails.add(data);
                } else if (type.contains("/phone")) {   //如果是手机
                    telephones.add(data);
                }
            }
            model.setEmails(emails);
            model.setTelNums(telephones);
            // A model is added for each contact id, even one with no data rows. In that case its
            // lists are empty and no name is set.
            listContact.add(model);
            // Each inner cursor is closed before the next id is read, so cursors don't pile up
            // across contacts.
            cursorInfo.close();
        }
        cursor.close();
        return listContact;
    }

    /**
     * 通过联系人信息的Uri获取相关的联系人信息
     *
     * @param data 包含有联系人信息的Uri
     * @return 联系人信息
     */
    public ContactModel getContactFromIntent(Intent data) {
        Uri uri = data.getData(); //获取联系人信息的Uri
        // The activity manages this cursor's lifecycle, so it is not closed here.
        Cursor result = activity.managedQuery(uri, null, null, null, null); // 执行查询
        result.moveToFirst(); // 将游标移到第一行(本例中应该只有一行,因为联系人信息的Uri此时太具体,是具体到某一个人,而不是泛指所有人)
        return readContactFromCursor(result, 0); // 获取信息
    }

}
