package unnamed;

import com.belvilor.android.general_aged.content.RedPackContent;

/**
 * Asks for the red pack or operation popup of this start and hands it to the listener.
 */
public class RedPackRequestTask extends ApiRequest<RedPackContent> {

    public interface OnRedPackListener {
        void onRedPack(RedPackContent content);
    }

    private final OnRedPackListener listener;

    public RedPackRequestTask(OnRedPackListener listener) {
        this.listener = listener;
    }

    public void execute() {
        start(RedPackContent.class);
    }

    @Override
    protected String generalUrl() {
        return ApiUrls.getInstance().buildUrl(new RequestParams().getParams(), ApiUrls.getInstance().lhOpUrl);
    }

    @Override
    protected void onSuccess(RedPackContent content) {
        if (content != null && listener != null) {
            listener.onRedPack(content);
        }
    }

    @Override
    protected void onError(int errorCode, ApiError error) {
    }

    @Override
    protected void onAuthFailure(int errorCode) {
    }
}
