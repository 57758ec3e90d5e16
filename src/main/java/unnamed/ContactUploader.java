package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.util.ArrayMap;

import com.belvilor.android.framework.Application;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.TreeMap;

/**
 * Sends the phone book (name and number of each contact) to the server, which finds the user's
 * pupils among them. A phone book already sent unchanged is not sent again.
 */
public class ContactUploader {

    private static final String KEY_SENT_DIGEST = "sp_contact_upload_digest";

    public interface ContactUploadCallback {
        void onUploadSuccess();

        void onNothingToUpload();

        void onUploadFailure();

        /** The phone book could be read but has no contacts. */
        void onContactsRead(boolean hasConatcts);
    }

    /** Reads the phone book on a worker thread, then sends it. */
    public void uploadContactsInBackground(Context context, ContactUploadCallback callback) {
        final Context appContext = context.getApplicationContext();
        new Thread(() -> upload(appContext, callback), "contact-upload").start();
    }

    /** Reads the phone book on this thread, then sends it. */
    public void uploadContacts(ContactUploadCallback callback) {
        upload(Application.getContext(), callback);
    }

    private void upload(Context context, ContactUploadCallback callback) {
        TreeMap<String, String> contacts = readContacts(context);
        if (contacts == null) {
            callback.onUploadFailure();
            return;
        }
        if (contacts.isEmpty()) {
            callback.onContactsRead(false);
            return;
        }
        final String digest = String.valueOf(contacts.toString().hashCode());
        if (digest.equals(PrefUtil.getString(KEY_SENT_DIGEST, ""))) {
            callback.onNothingToUpload();
            return;
        }
        final JSONArray book = new JSONArray();
        try {
            for (String phone : contacts.keySet()) {
                book.put(new JSONObject().put("name", contacts.get(phone)).put("phone", phone));
            }
        } catch (Exception e) {
            callback.onUploadFailure();
            return;
        }
        new ApiRequest<BaseContent>() {
            @Override
            protected String generalUrl() {
                return ApiUrls.getInstance().uploadTelBookUrl;
            }

            @Override
            protected ArrayMap<String, String> getPostParams() {
                ArrayMap<String, String> params = CommonParams.buildCommonParams();
                params.put("telBook", book.toString());
                return params;
            }

            @Override
            protected void onSuccess(BaseContent result) {
                PrefUtil.putString(KEY_SENT_DIGEST, digest);
                callback.onUploadSuccess();
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                callback.onUploadFailure();
            }

            @Override
            protected void onAuthFailure(int errorCode) {
                callback.onUploadFailure();
            }
        }.start(ApiRequest.METHOD_POST, BaseContent.class);
    }

    /** Number (digits only) to name, or null when the phone book cannot be read. */
    private TreeMap<String, String> readContacts(Context context) {
        TreeMap<String, String> contacts = new TreeMap<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{"display_name", "data1"}, null, null, null);
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                String phone = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[^0-9]", "");
                if (!phone.isEmpty()) {
                    contacts.put(phone, cursor.getString(0));
                }
            }
            return contacts;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
