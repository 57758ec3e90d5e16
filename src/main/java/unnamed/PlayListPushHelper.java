/*
 * Toggles two server-side flags on a playlist, showing it in the update feed (type "0") and
 * pinning it (type "1"), with dialogs and toasts around them. The confirm methods show a dialog
 * and call requestUpdate only from the positive button, while setPinned and cancelPinned call it
 * directly. requestUpdate posts the type, flag and playlist id. A reply whose "success" is true
 * shows a success toast, writes the flag into the PlayList object and calls the ConfirmListener.
 * An empty, unparsable, unsuccessful or failed reply only shows the failure toast.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.widget.Toast;

import com.belvilor.android.framework.store.model.PlayList;
import com.belvilor.android.general_aged.R;
import com.belvilor.android.general_aged.WaquApplication;
import com.belvilor.android.general_aged.ui.MainTabActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayListPushHelper {

    public static final String SHOW_IN_UPDATE_TYPE = "0";

    public static final String PINNED_TYPE = "1";

    /**
     * The cancel button gets no listener, so declining sends no request and tracks no event; refer
     * is only recorded in the tracking event.
     */
    public static void confirmShowInUpdate(final Context context, final PlayList playList, final String refer, final ConfirmListener listener) {
        DialogUtils.createTextDialog(context, "", context.getString(R.string.set_show_in_update_title), context.getString(R.string.app_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestUpdate(context,SHOW_IN_UPDATE_TYPE,true,playList,listener);
                EventTracker.getInstance().track("btncli", new String[]{"type:qd_on_con", "refer:" + refer});
            }
        }, context.getString(R.string.app_cancel), null);
    }


    /**
     * Builds an HTML message: a black title, then a grey hint explaining how to restore the
     * playlist. When statusChange is true, the hint points to the qudan screen and adds a line
     * saying the change applies after a refresh.
     */
    public static void confirmCancelShowInUpdate(final Context context, final PlayList playList, boolean statusChange, final String refer, final ConfirmListener listener) {
        StringBuilder builder = new StringBuilder();
        builder.append("<font color='#000000'>");
        builder.append(context.getString(R.string.cancel_show_in_update_title));
        builder.append("</font>");
        builder.append("<br />");
        builder.append("<br />");
        builder.append("<font color='#cccccc'><small>");
        if(statusChange) {
            builder.append("(可在\"趣单\"中点击");
        } else {
            builder.append("(可点击");
        }
        // The img src carries a drawable resource id as digits, which the ImageGetter below parses
        // back into a resource.
        builder.append("\"<img src=\"2131165387\" />\"恢复显示)");
        builder.append("</small></font>");
        if(statusChange) {
            builder.append("<br />");
            builder.append("<font color='#cccccc'><small>刷新生效</small></font>");
        }

        DialogUtils.createTextDialog(context, "", Html.fromHtml(builder.toString(), new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Integer.parseInt throws on any non-numeric src, so every img tag in this message
                // must carry a numeric id.
                int id = Integer.parseInt(source);
                Drawable drawable = context.getResources().getDrawable(id);
                // A drawable starts with empty bounds, so without setting them to its intrinsic
                // size the inline image would draw at zero size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        }, null), context.getString(R.string.app_sure), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestUpdate(context, SHOW_IN_UPDATE_TYPE, false, playList, listener);
                EventTracker.getInstance().track("btncli", new String[]{"type:qd_off_con", "refer:" + refer});
            }
        }, context.getString(R.string.app_cancel), null);
    }


    public static void setPinned(final Context context, final PlayList playList, final ConfirmListener listener, final boolean showDialog) {
        // The preference flag and the tracking event are written before the request, so they stay
        // set even if pinning then fails.
        PrefUtil.putBoolean("flag_push_notice", true);
        EventTracker.getInstance().track("esetting", new String[]{"type:slv", "dto:1"});
        requestUpdate(context, PINNED_TYPE, true, playList, listener);
        // The tips dialog opens right away and does not wait for the server reply.
        if(showDialog) {
            DialogUtils.createTextDialog(context, context.getString(R.string.set_pinned_title), context.getString(R.string.pinned_tips),"知道了",null,"",null);
        }
    }

    public static void cancelPinned(final Context context, final PlayList playList, final ConfirmListener listener) {
        requestUpdate(context, PINNED_TYPE, false, playList, listener);
    }

    private static void requestUpdate(final Context context, final String type, final boolean flag, final PlayList playList, final ConfirmListener listener) {
        new ApiRequestTask() {

            @Override
            protected void onSuccess(Object data) {
                handleResponse((String) data);
            }

            @Override
            protected String generalUrl() {
                return ApiUrls.getInstance().qudanFlagUrl;
            }

            @Override
            protected ArrayMap<String, String> getPostParams() {
                ArrayMap<String, String> params = new ArrayMap<String, String>();
                params.put("type",type);
                // The flag is sent as the text "true" or "false".
                params.put("flag",String.valueOf(flag));
                params.put("qdid",playList.id);
                CommonParams.fillCommonParams(params);
                return params;
            }

            @Override
            protected void onAuthFailure(int errorCode) {
                showResult(false);
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                showResult(false);
            }

            // Show-in-update toasts both outcomes, and on success also asks the main tab, when its
            // callback is registered, to refresh messages. Setting a pin toasts only on failure,
            // while removing a pin toasts both outcomes.
            private void showResult(boolean succeed) {
                if(SHOW_IN_UPDATE_TYPE.equals(type)) {
                    if(flag) {
                        CommonUtils.showToast(context, succeed? R.string.set_show_in_update_success : R.string.set_show_in_update_fail, Toast.LENGTH_SHORT);
                    } else {
                        CommonUtils.showToast(context, succeed? R.string.cancel_show_in_update_success : R.string.cancel_show_in_update_fail, Toast.LENGTH_SHORT);
                    }
                    if(succeed && WaquApplication.getInstance().getMainTabCallback() != null) {
                        WaquApplication.getInstance().getMainTabCallback().sendEmptyMessage(MainTabActivity.MSG_REFRESH_MESSAGES);
                    }
                } else if(PINNED_TYPE.equals(type)) {
                    if(flag) {
                        if(!succeed) {
                            CommonUtils.showToast(context, R.string.set_pinned_fail, Toast.LENGTH_SHORT);
                        }
                    } else {
                        CommonUtils.showToast(context, succeed? R.string.cancel_pinned_success : R.string.cancel_pinned_fail, Toast.LENGTH_SHORT);
                    }
                }
            }

            // Changes only the in-memory PlayList; the parameter hides the captured flag but
            // receives the same value.
            private void saveState(boolean flag) {
                if(SHOW_IN_UPDATE_TYPE.equals(type)) {
                    playList.inSubFlow = flag;
                } else if(PINNED_TYPE.equals(type)) {
                    playList.isPinned = flag;
                }
            }

            // A null or empty reply counts as a failure, the same as a reply whose "success" is
            // missing or false.
            protected void handleResponse(String response){
                if(StringUtils.isEmpty(response)){
                    showResult(false);
                    return;
                }
                try{
                    JSONObject object = new JSONObject(response);
                    if(object.optBoolean("success")){
                        showResult(true);
                        saveState(flag);
                        if(listener != null){
                            // After a successful request, the listener reports which way the flag
                            // was set rather than the outcome: onSucceed after enabling, onFailed
                            // after disabling. On a failed request it is not called at all.
                            if(flag){
                                listener.onSucceed();
                            }else {
                                listener.onFailed();
                            }
                        }
                    }else {
                        showResult(false);
                    }
                }catch (JSONException e){
                    showResult(false);
                    Logger.e(e);
                }
            }

        }.start(1);
    }

    public interface ConfirmListener {
        void onSucceed();
        void onFailed();
    }
}
