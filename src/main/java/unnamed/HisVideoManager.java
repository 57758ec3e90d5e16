/*
 * Keeps watch history in step with the server. saveHisVideo updates the local row first and then
 * posts a single colon-separated record. deleteHisVideos posts the video ids joined by semicolons.
 * Only when the reply reports success does it remove those ids from the logged-in user's
 * pending-sync list in preferences and from the local table, empty the caller's card list and
 * notify the DeleteListener. reportQudianClick posts a snap's id and topic cid.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.HisVideoDao;
import com.belvilor.android.framework.store.model.HisVideo;
import com.belvilor.android.framework.store.model.Snap;
import com.belvilor.android.framework.store.model.UserInfo;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.live.content.ResultInfoContent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class HisVideoManager {

    private static final String VALUE_TRUE = "1";
    private static final String VALUE_FALSE = "0";
    
    public void saveHisVideo(HisVideo hisVideo){
        
        DaoManager.getDao(HisVideoDao.class).update(hisVideo);
        
        // Record format is wid:playlist:cid:msec:updateTime with a trailing semicolon, and a
        // missing playlist or cid becomes an empty field. For example, wid "a1" with no playlist,
        // cid "c9", msec 3000 and update time 1700 gives "a1::c9:3000:1700;".
        final String videoArray = hisVideo.wid+":"
        +((StringUtils.isEmpty(hisVideo.playlist))?"":hisVideo.playlist)+":"
        +((hisVideo.getTopic()!=null&&!StringUtils.isEmpty(hisVideo.getTopic().cid))?hisVideo.getTopic().cid:"")+":"
        +((hisVideo.msec))+":"
        +hisVideo.getUpdateTime()+";";
        
        // No success or error callbacks are overridden, so the local update above stands whatever
        // the server replies.
        new TypedApiRequest<ResultInfoContent>() {

            @Override
            protected String generalUrl() {
                return ApiUrls.getInstance().syncPlayHistoryUrl;
            }
            @Override
            protected ArrayMap<String, String> getPostParams() {
                ArrayMap<String,String> params = CommonParams.buildCommonParams();
                params.put("videoArray", videoArray);
                return params;
            }
        }.start(1, ResultInfoContent.class);
    }


    /**
     * 删除观看历史
     * @param cards
     */
    public synchronized void deleteHisVideos(final List<CardContent.Card> cards, final DeleteListener listener) {
        // A null or empty list returns at once and calls neither listener method.
        if(CommonUtils.isEmpty(cards)) {
            return;
        }
        StringBuilder deleteTicketBuilder = new StringBuilder();
        final List<String> ids = new ArrayList<String>();
        // Each card contributes its wid to both the request string and the id list used for local
        // deletion. For example, cards "a" and "b" build "a;b;", which the next step trims to
        // "a;b".
        for(CardContent.Card pc : cards) {
            deleteTicketBuilder.append(pc.video.wid);
            deleteTicketBuilder.append(";");
            ids.add(pc.video.wid);
        }
        // Removing the trailing separator is safe because the empty check above guarantees at
        // least one character.
        deleteTicketBuilder.deleteCharAt(deleteTicketBuilder.length()-1);
        final String deleteTickets = deleteTicketBuilder.toString();
        new ApiRequest() {

            @Override
            protected void onSuccess(Object data) {
                handleDeleteResult((ResultInfoContent)data);
            }

            @Override
            protected String generalUrl() {
                return ApiUrls.getInstance().syncPlayHistoryUrl;
            }

            @Override
            protected ArrayMap<String, String> getPostParams() {
                ArrayMap<String,String> params = CommonParams.buildCommonParams();
                params.put("deleteVideoArray", deleteTickets);
                return params;
            }

            @Override
            protected void onAuthFailure(int errorCode) {
                if(listener != null) {
                    listener.onDeleteFailed();
                }
            }

            @Override
            protected void onError(int errorCode, ApiError error) {
                if(listener != null) {
                    listener.onDeleteFailed();
                }
            }
            
            // Local data changes only after a confirmed success, in this order: pending list,
            // database rows, then the caller's own list is cleared. A null reply or success false
            // reports onDeleteFailed and leaves everything as it was.
            protected void handleDeleteResult(ResultInfoContent data) {
                if(data != null && data.success) {
                    removeUnsyncedHis(ids);
                    DaoManager.getDao(HisVideoDao.class).delete(ids, HisVideo.class);
                    cards.clear();
                    if(listener != null) {
                        listener.onDeleted();
                    }
                } else if(listener != null) {
                    listener.onDeleteFailed();
                }
            };
        }.start(1, ResultInfoContent.class);
    }
    
    /** 移除未同步的历史记录*/
    private void removeUnsyncedHis(Collection<String> wids){
        if(wids == null || wids.size() <= 0){
            return;
        }
        // Only a logged-in user who is not a sid user has a pending list; for anyone else this
        // does nothing.
        UserInfo ui = Session.getInstance().getCurUserInfo();
        if(ui != null && !ui.isSidUser()){
            String unsyncVideoCardsStr = PrefUtil.getString(ui, "flag_uid_unsync_his_data");
            if(StringUtils.isNotEmpty(unsyncVideoCardsStr)){
                List<HisVideo> unsyncVideos = JsonUtil.fromJson(unsyncVideoCardsStr, new TypeToken<List<HisVideo>>(){}.getType());
                if(!CommonUtils.isEmpty(unsyncVideos)){
                    Iterator<HisVideo> it = unsyncVideos.iterator();
                    while(it.hasNext()) {
                        if(wids.contains(it.next().wid)) {
                            it.remove();
                        }
                    }
                    // A list emptied by the removal is stored as an empty string rather than as an
                    // empty JSON array.
                    PrefUtil.putString(ui, "flag_uid_unsync_his_data", CommonUtils.isEmpty(unsyncVideos)? "" : JsonUtil.toJson(unsyncVideos));
                }
            }
        }
    }

    public interface DeleteListener{
        void onDeleted();
        void onDeleteFailed();
    }

    public void reportQudianClick(final Snap snap) {
        new TypedApiRequest<ResultInfoContent>() {
            @Override
            protected String generalUrl() {
                return ApiUrls.getInstance().recordQudianHisUrl;
            }

            @Override
            protected ArrayMap<String,String> getPostParams() {
                ArrayMap<String,String> params = CommonParams.buildCommonParams();
                params.put("qudianId", snap.qudianId);
                // A snap without a topic sends an empty cid.
                params.put("cid", snap.getTopic()==null? "" : snap.getTopic().cid);
                return params;
            }

        }.start(1, ResultInfoContent.class);
    }

}
