/*
 * Wraps the WeChat SDK to check that the app is usable, to share an image or a web page to a chat
 * or the timeline, and to start a sign-in request. Every call builds a fresh API object with
 * createApi. A failed share shows a toast and sends the action_share_fail broadcast. requestAuth
 * stores its random state in authState, so the answer can be matched against it.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.belvilor.android.framework.Application;
import com.belvilor.android.general_aged.WaquApplication;

import java.io.File;
import java.util.UUID;

public class WeChatShare {

    /** The state sent with the pending sign-in request; WXEntryActivity passes on only the answer that carries it. */
    public static String authState;

    /**
     * Creates the SDK handle for the app id and registers that id; each caller gets a new handle.
     */
    public static IWXAPI createApi() {
        IWXAPI api = WXAPIFactory.createWXAPI(Application.getContext(), "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        return api;
    }

    /**
     * Returns false with a toast when the app is not installed or its version lacks API support,
     * and true otherwise.
     */
    public static boolean isWeChatReady() {
        IWXAPI api = createApi();
        if (!api.isWXAppInstalled()) {
            CommonUtils.showToast(WaquApplication.getInstance(), "请安装微信!", Toast.LENGTH_SHORT);
        } else if (!api.isWXAppSupportAPI()) {
            CommonUtils.showToast(WaquApplication.getInstance(), "请升级微信!", Toast.LENGTH_SHORT);
        } else {
            return true;
        }
        return false;
    }

    public static boolean shareImage(String imagePath, boolean isShareFriendCircle) {
        boolean result = false;
        try {
            WXImageObject imageObject = new WXImageObject();
            // The path is resolved by SharePosterHelper. When the file is missing, nothing is
            // sent, no broadcast goes out and false is returned.
            String path = SharePosterHelper.getShareImagePath(imagePath);
            File file = new File(path);
            if (file.exists()) {
                imageObject.setImagePath(path);
                WXMediaMessage message = new WXMediaMessage(imageObject);
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                // The thumbnail is scaled to 120 by 150 pixels, and the full bitmap is then
                // recycled, since the message keeps only the file path and the thumbnail.
                Bitmap thumbmap = Bitmap.createScaledBitmap(bitmap, 120, 150, true);
                bitmap.recycle();
                message.setThumbImage(thumbmap);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction id is the current time in milliseconds, and the flag chooses the
                // timeline scene over a single chat.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = message;
                req.scene = isShareFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                result = createApi().sendReq(req);
                if (!result) {
                    CommonUtils.showToast(WaquApplication.getInstance(), "请安装微信或升级微信", Toast.LENGTH_SHORT);
                    WaquApplication.getInstance().sendBroadcast(new Intent("action_share_fail"));
                }
            }
        } catch (Exception e) {
            WaquApplication.getInstance().sendBroadcast(new Intent("action_share_fail"));
            Logger.logException(e);
        }
        return result;
    }

    public static boolean shareWebpage(String title, Bitmap bmp, String desc, String url, boolean isShareFriendCircle) {

        boolean result = false;
        try {
            // A null bitmap skips the share and returns false without a broadcast. The caller's
            // bitmap is scaled to a 150 by 150 thumbnail and is not recycled here.
            if (null != bmp) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                msg.setThumbImage(thumbBmp);
                msg.description = desc;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = isShareFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                result = createApi().sendReq(req);
                if (!result) {
                    CommonUtils.showToast(WaquApplication.getInstance(), "请安装微信或升级微信", Toast.LENGTH_SHORT);
                    WaquApplication.getInstance().sendBroadcast(new Intent("action_share_fail"));
                }
            }
        } catch (Exception e) {
            WaquApplication.getInstance().sendBroadcast(new Intent("action_share_fail"));
            Logger.logException(e);
        }
        return result;
    }

    public static void requestAuth() {
        SendAuth.Req req = new SendAuth.Req();
        // The scope asks for the user's profile information.
        req.scope = "snsapi_userinfo";
        // The state value is returned with the auth response, letting the callback match it to
        // this request. It is new for every request.
        req.state = authState = UUID.randomUUID().toString();
        boolean result = createApi().sendReq(req);
        // When the request cannot be sent, the share-failure broadcast also serves as the sign-in
        // failure signal.
        if (!result) {
            WaquApplication.getInstance().sendBroadcast(new Intent("action_share_fail"));
            CommonUtils.showToast(WaquApplication.getInstance(), "请安装微信或升级微信", Toast.LENGTH_SHORT);
        }
    }

}
