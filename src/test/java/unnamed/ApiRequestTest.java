package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.util.ArrayMap;

import com.belvilor.android.general_aged.account.action.BindProfileAction;
import com.belvilor.android.general_aged.content.CommonContent;
import com.belvilor.android.general_aged.content.UserMakeMoneyContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

/** The request layer's paths against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    /** Records its callbacks in order and whether each ran on the main thread. */
    static class Probe<T> extends ApiRequest<T> {
        final String url;
        final ArrayMap<String, String> form;
        final List<String> calls = new ArrayList<>();
        boolean onMain = true;
        T result;
        int code;
        ApiError error;

        Probe(String url, ArrayMap<String, String> form) {
            this.url = url;
            this.form = form;
        }

        @Override
        protected String generalUrl() {
            return url;
        }

        @Override
        protected ArrayMap<String, String> getPostParams() {
            return form;
        }

        @Override
        protected boolean needRetry() {
            return false;
        }

        @Override
        protected void onPreExecute() {
            record("pre");
        }

        @Override
        protected void onSuccess(T result) {
            this.result = result;
            record("success");
        }

        @Override
        protected void onError(int code, ApiError error) {
            this.code = code;
            this.error = error;
            record("error");
        }

        @Override
        protected void onAuthFailure(int code) {
            this.code = code;
            record("auth");
        }

        private void record(String call) {
            calls.add(call);
            onMain &= Looper.myLooper() == Looper.getMainLooper();
        }

        /** Waits for the answer and checks that exactly one callback followed onPreExecute. */
        Probe<T> finish(String expected) throws InterruptedException {
            StandIn.idleUntil(() -> calls.size() > 1);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("pre", expected), calls);
            assertTrue(onMain);
            return this;
        }
    }

    private static StandInServer.Req last(StandInServer server, String path) {
        List<StandInServer.Req> requests = server.requests();
        Collections.reverse(requests);
        for (StandInServer.Req r : requests) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        throw new AssertionError("no request to " + path);
    }

    @Test
    public void getCarriesTheCommonParamsInTheUrlAndParsesTheReply() throws Exception {
        StandInServer server = StandIn.use();
        String url = ApiUrls.getInstance().buildUrl(new RequestParams().getParams(), ApiUrls.getInstance().moneyInfoUrl);
        Probe<UserMakeMoneyContent> probe = new Probe<>(url, null);
        probe.start(UserMakeMoneyContent.class);

        UserMakeMoneyContent content = probe.finish("success").result;
        assertTrue(content.success);
        assertEquals("填写邀请码", content.posInviteCode);
        assertEquals(2, content.op.size());
        StandInServer.Req request = last(server, "gold/user/getMoneyInfo.json");
        assertEquals("GET", request.method);
        for (String key : new String[]{"platform", "appName", "sid", "isWifi", "osVersion", "lhNum", "ts", "ak"}) {
            assertTrue(key, !request.get(key).isEmpty());
        }
        assertEquals(SidUtil.getSid(), request.get("sid"));
    }

    @Test
    public void postSendsTheFormAndTheTaskHandsOnTheBody() throws Exception {
        StandInServer server = StandIn.use();
        final List<String> outcome = new ArrayList<>();
        new BindProfileAction("general_men", new BindProfileAction.OnBindProfileListener() {
            @Override
            public void onBindProfileSuccess() {
                outcome.add("success");
            }

            @Override
            public void onBindProfileFail() {
                outcome.add("fail");
            }
        }).doAction();
        StandIn.idleUntil(() -> !outcome.isEmpty());

        assertEquals(Collections.singletonList("success"), outcome);
        StandInServer.Req request = last(server, "v4/user/updateprofile.json");
        assertEquals("POST", request.method);
        assertTrue(request.body.contains("profile=general_men"));
        assertEquals(SidUtil.getSid(), request.get("sid"));
        assertTrue(!request.get("ak").isEmpty());
    }

    @Test
    public void aReplyThatIsNotJsonReachesOnSuccessAsNullOrAsText() throws Exception {
        StandIn.use();
        final String page = ApiUrls.getInstance().laobanAgreementUrl;
        final Map<String, Object> got = new ArrayMap<>();
        new JsonRequest() {
            @Override
            protected String generalUrl() {
                return page;
            }

            @Override
            protected void onSuccess(Object result) {
                got.put("json", result);
            }

            @Override
            protected void onError(int code, ApiError error) {
                got.put("json", "error");
            }

            @Override
            protected void onAuthFailure(int code) {
                got.put("json", "auth");
            }
        }.start();
        new ApiRequestTask() {
            @Override
            protected String generalUrl() {
                return page;
            }

            @Override
            protected void onSuccess(String result) {
                got.put("text", result);
            }

            @Override
            protected void onError(int code, ApiError error) {
                got.put("text", "error");
            }

            @Override
            protected void onAuthFailure(int code) {
                got.put("text", "auth");
            }
        }.start();
        Probe<CommonContent> typed = new Probe<>(page, null);
        typed.start(CommonContent.class);

        assertNull(typed.finish("success").result);
        StandIn.idleUntil(() -> got.size() == 2);
        assertNull(got.get("json"));
        assertTrue(((String) got.get("text")).contains("使用协议"));
    }

    @Test
    public void anHttpErrorOrNoServerReachesOnError() throws Exception {
        StandInServer server = StandIn.use();
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Probe<CommonContent> missing = new Probe<>(server.baseUrl() + "v4/no/such.json", null);
        Probe<CommonContent> down = new Probe<>("http://127.0.0.1:" + closedPort + "/v4/config/appconfig.json", null);
        missing.start(CommonContent.class);
        down.start(CommonContent.class);

        missing.finish("error");
        assertEquals(404, missing.code);
        assertEquals(404, missing.error.code);
        down.finish("error");
        assertEquals(-1, down.code);
    }

    @Test
    public void aUserTheServerDoesNotKnowReachesOnAuthFailure() throws Exception {
        StandIn.use();
        RequestParams params = new RequestParams();
        params.addParam("uid", "nobody");
        Probe<UserMakeMoneyContent> probe = new Probe<>(
                ApiUrls.getInstance().buildUrl(params.getParams(), ApiUrls.getInstance().moneyInfoUrl), null);
        probe.start(UserMakeMoneyContent.class);

        assertEquals(401, probe.finish("auth").code);
    }

    @Test
    public void anUploadSendsFieldsAndFilesAsMultipart() throws Exception {
        StandInServer server = StandIn.use();
        final byte[] jpeg = {(byte) 0xff, (byte) 0xd8, 0, '\r', '\n', '-', '-', (byte) 0xd9};
        final File screen = File.createTempFile("screen", ".jpg");
        Files.write(screen.toPath(), jpeg);
        final List<String> got = new ArrayList<>();
        new UploadRequest() {
            @Override
            protected String generalUrl() {
                return ApiUrls.getInstance().sendFeedbackUrl;
            }

            @Override
            protected ArrayMap<String, String> getPostParams() {
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("info", "字太小了");
                return params;
            }

            @Override
            public Map<String, File> getFileUploads() {
                return Collections.singletonMap("screen", screen);
            }

            @Override
            protected void onSuccess(Object result) {
                got.add((String) result);
            }

            @Override
            protected void onError(int code, ApiError error) {
                got.add("error " + code);
            }

            @Override
            protected void onAuthFailure(int code) {
                got.add("auth " + code);
            }
        }.startUpload(1);
        StandIn.idleUntil(() -> !got.isEmpty());

        assertTrue(got.get(0), got.get(0).contains("\"success\":true"));
        StandInServer.Req request = last(server, "send.json");
        assertEquals("字太小了", request.get("info"));
        assertArrayEquals(jpeg, request.files.get("screen"));
    }
}
