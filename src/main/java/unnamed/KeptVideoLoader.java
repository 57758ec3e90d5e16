/*
 * Loads the user's kept videos from the local store, not the server. loadVideos starts a
 * background thread that reads every KeepVideo from its DAO, wraps each non-null one in a card of
 * kind "v", and posts the cards to the base class handler as message 1. There is no paging, so
 * previous and next do nothing.
 */
package unnamed;

import android.content.Context;

import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.general_aged.content.CardContent;
import com.belvilor.android.general_aged.content.PlaylistVideosContent;
import com.belvilor.android.general_aged.player.view.KeptHeaderView;

import java.util.ArrayList;
import java.util.List;

public class KeptVideoLoader extends BasePlayListLoader {
    public KeptVideoLoader(Context context, String s) {
        super(context, s);
    }

    @Override
    public void initHeaderView(Context context, String s) {
        headerView = new KeptHeaderView(context, s);
    }

    @Override
    public void loadVideos(Video video) {
        // A null video starts no load.
        if (video != null) {
            new LoadKeptVideosThread().start();
        }
    }

    @Override
    public void loadPrevious() {}

    @Override
    public void loadNext() {}

    private List<CardContent.Card> toCards(List<KeepVideo> list) {
        List<CardContent.Card> cards;
        // An empty list gives null cards rather than an empty list.
        if (CommonUtils.isEmpty(list)) {
            cards = null;
        } else {
            cards = new ArrayList<>();
            for (KeepVideo video : list) {
                // Null entries are skipped, so the card count can be lower than the list size.
                if (video != null) {
                    CardContent.Card card = new CardContent.Card();
                    card.ct = "v";
                    card.video = video;
                    cards.add(card);
                }
            }
        }
        return cards;
    }

    public class LoadKeptVideosThread extends Thread {
        @Override
        public void run() {
            // This runs on the worker thread, so the store read stays off the caller's thread, and
            // the result comes back through the handler.
            List list = KeptVideoLoader.this.toCards(DaoManager.getDao(KeepVideoDao.class).getAll());
            PlaylistVideosContent content = new PlaylistVideosContent();
            content.cards = list;
            KeptVideoLoader.this.handler.sendMessage(KeptVideoLoader.this.handler.obtainMessage(1, content));
        }
    }
}
