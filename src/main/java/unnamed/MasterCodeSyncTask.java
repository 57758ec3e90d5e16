package unnamed;

import android.support.v4.util.ArrayMap;

import com.belvilor.android.general_aged.content.CommonContent;

/**
 * Binds the master (inviter) code the app was built with to this user; once the server accepts
 * it the code is kept in "flag_save_master_code" and not sent again.
 */
public class MasterCodeSyncTask extends ApiRequest<CommonContent> {

    private final String masterCode;

    public MasterCodeSyncTask(String masterCode) {
        this.masterCode = masterCode;
    }

    public void execute() {
        start(METHOD_POST, CommonContent.class);
    }

    @Override
    protected String generalUrl() {
        return ApiUrls.getInstance().bindMasterCodeUrl;
    }

    @Override
    protected ArrayMap<String, String> getPostParams() {
        ArrayMap<String, String> params = CommonParams.buildCommonParams();
        params.put("masterCode", masterCode);
        return params;
    }

    @Override
    protected void onSuccess(CommonContent result) {
        if (result != null && result.success) {
            Prefs.putString("flag_save_master_code", masterCode);
        }
    }

    @Override
    protected void onError(int errorCode, ApiError error) {
    }

    @Override
    protected void onAuthFailure(int errorCode) {
    }
}
