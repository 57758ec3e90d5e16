/*
 * Holds a lazily created singleton that casts a URL to a UPnP renderer. Each control method looks
 * up a service on mTargetDeviceItem and executes an action whose callback posts a numbered message
 * to mHandle, which runs on the main looper and fires the next step: connect sends a protocol
 * query, its reply a transport query, that reply setAvURL, and a set URL starts Play plus a
 * position poll every 500 ms. Polling ends at track end, on stop, failure or release, or while
 * isExit is set. upnpService and mTargetDeviceItem must be set before any control call.
 */
package com.belvilor.android.general_aged.dlna.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.belvilor.android.general_aged.WaquApplication;
import com.belvilor.android.general_aged.dlna.cling.android.AndroidUpnpService;
import com.belvilor.android.general_aged.dlna.cling.android.AndroidUpnpServiceImpl;
import com.belvilor.android.general_aged.dlna.cling.model.meta.Device;
import com.belvilor.android.general_aged.dlna.cling.model.meta.Service;
import com.belvilor.android.general_aged.dlna.cling.model.types.UDAServiceType;
import com.belvilor.android.general_aged.dlna.content.DeviceItem;
import com.belvilor.android.general_aged.dlna.dmc.GetPositionInfoCallback;
import com.belvilor.android.general_aged.dlna.dmc.GetProtocolInfoCallback;
import com.belvilor.android.general_aged.dlna.dmc.GetTransportInfoCallback;
import com.belvilor.android.general_aged.dlna.dmc.PauseCallback;
import com.belvilor.android.general_aged.dlna.dmc.PlayerCallback;
import com.belvilor.android.general_aged.dlna.dmc.SeekCallback;
import com.belvilor.android.general_aged.dlna.dmc.SetAVTransportURIActionCallback;
import com.belvilor.android.general_aged.dlna.dmc.StopCallback;
import com.belvilor.android.general_aged.dlna.listener.DeviceAdOrRemLis;
import com.belvilor.android.general_aged.dlna.listener.DeviceRegistryListener;
import com.belvilor.android.general_aged.dlna.ui.DevicesPopupWindow;
import com.belvilor.android.general_aged.dlna.util.DlnaUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventTracker;
import unnamed.Logger;
import unnamed.ProgressDialogUtils;

public class DlnaHelper {

    /**
     * Created by getInstance and reset to null by releaseUpnpServer.
     */
    private static DlnaHelper mInstance;

    private MySerceConnection mServiceConnection;

    /**
     * Rebuilt when showDevices is given a different context; nulled on release.
     */
    private DevicesPopupWindow mDevicesPopupWindow;

    private ProgressDialog mProgressDialog;

    /**
     * Created once by getRegistryListener and removed from the registry on release.
     */
    private DeviceRegistryListener mRegistryListener;

    /**
     * Not assigned in this class; must be non-null before control, registry or refresh calls, and
     * releaseUpnpServer nulls it.
     */
    public AndroidUpnpService upnpService;

    /**
     * The renderer every control action targets; when it is null each action's exception is caught
     * and nothing reaches the handler.
     */
    public DeviceItem mTargetDeviceItem;

    /**
     * Passed unchanged to SetAVTransportURI by setAvURL, together with mPlayUrl; both should be
     * set before connect.
     */
    public String metaData;

    public String mPlayUrl;

    private DlnaControlListener mDlnaControlListener;

    /**
     * Sent to SetAVTransportURIActionCallback as its type; 1 makes a failed URI set post 16, which
     * only dismisses the progress dialog.
     */
    private int controlType = 1;

    private long currentVolume = 0;

    /**
     * 是否获取不到播放状态
     */
    public boolean isGetNoMediaPlay = false;

    /**
     * 静音状态
     */
    public boolean isMute = false;

    private boolean threadGetState = false;

    /**
     * Static and checked on every poll tick: while true, a tick does not reschedule itself.
     */
    public static boolean isExit = false;

    /**
     * Set true by connect and false by every stop call, including the one connect makes first.
     */
    public static boolean isShooting = false;

    private boolean mCheckVideoPlay = false;

    int currentPlayPosition;

    String relTime;

    /**
     * Handed to the service connection built in getServiceConnection; cleared on refresh and
     * release.
     */
    public List<DeviceItem> mDeviceItems = new ArrayList<DeviceItem>();

    /**
     * After releaseUpnpServer nulls mInstance, the next call builds a new helper with a fresh
     * handler and empty state.
     */
    public static DlnaHelper getInstance() {
        if (mInstance == null) {
            mInstance = new DlnaHelper();
        }

        return mInstance;
    }

    public void connect() {
        // stop runs first so a cast already in progress is halted and its position polling
        // cancelled before the new one begins.
        this.stop();
        isShooting = true;
        showProgress("连接中，请稍后...");
        try {
            Device<?, ?, ?> device = this.mTargetDeviceItem.getDevice();
            // The protocol query goes to ConnectionManager; its reply posts 0 or 1, and 1
            // continues with getTransportInfo.
            Service<?, ?> service = device.findService(new UDAServiceType("ConnectionManager"));
            if (service != null) {
                this.upnpService.getControlPoint().execute(
                        new GetProtocolInfoCallback(service, upnpService.getControlPoint(), "video/mp4", mHandle));
            } else {
                Logger.log("connect fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play() {
        try {
            Device<?, ?, ?> device = this.mTargetDeviceItem.getDevice();
            Service<?, ?> service = device.findService(new UDAServiceType("AVTransport"));
            if (service != null) {
                Log.e("start connect", "start connect");
                // Success posts 12 (playSuc) and failure 17 (dismiss dialog, playFail).
                this.upnpService.getControlPoint().execute(new PlayerCallback(service, mHandle));
            } else {
                Log.e("null", "null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void seekBarPosition(long position) {
        try {
            Device<?, ?, ?> device = this.mTargetDeviceItem.getDevice();
            Log.e("control action", "seekBarPosition");
            Service<?, ?> service = device.findService(new UDAServiceType("AVTransport"));
            // The position is converted by DlnaUtils.secToTime into the target string Seek takes;
            // success posts 13, which queries the position at once.
            String pos = DlnaUtils.secToTime(position);
            if (service != null) {
                this.upnpService.getControlPoint().execute(
                        new SeekCallback(WaquApplication.getInstance().getTopActivity(), service, pos, mHandle));
            } else {
                Log.e("null", "null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getTransportInfo(boolean isOnlyGetState) {
        try {
            Device<?, ?, ?> device = this.mTargetDeviceItem.getDevice();
            Service<?, ?> service = device.findService(new UDAServiceType("AVTransport"));
            if (service != null) {
                // Always passes type 3, so a failed query posts 17 and reports playFail; a reply
                // posts 2, which calls setAvURL.
                this.upnpService.getControlPoint().execute(
                        new GetTransportInfoCallback(service, mHandle, isOnlyGetState, 3));
            } else {
                Logger.log("getTransportInfo fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getPositionInfo() {
        try {
            Device<?, ?, ?> device = this.mTargetDeviceItem.getDevice();
            Service<?, ?> service = device.findService(new UDAServiceType("AVTransport"));
            if (service != null) {
                // Called by each poll tick; the reply arrives as message 24 only when the renderer
                // returns both duration and relative time.
                this.upnpService.getControlPoint().execute(
                        new GetPositionInfoCallback(service, mHandle, WaquApplication.getInstance().getTopActivity()));
            } else {
                Logger.log("getPositionInfo fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPlayErrorMessage() {
        Intent intent = new Intent();
        intent.setAction("com.zxt.droiddlna.action.video.connect.error");
        // Tells the top activity by broadcast that the connection failed; sent from case 22.
        WaquApplication.getInstance().getTopActivity().sendBroadcast(intent);
    }

    private void stopGetPosition() {
        // After releaseUpnpServer mHandle is null and this does nothing; otherwise it posts a 13
        // with arg1 1, whose handling removes every pending 13.
        if (mHandle == null) {
            return;
        }
        Message msg = new Message();
        msg.what = 13;
        msg.arg1 = 1;
        mHandle.sendMessage(msg);
    }

    public void setAvURL() {
        // Posting to the main looper keeps the dialog call on the UI thread whichever thread runs
        // setAvURL; called on the main thread, the dialog appears only after this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                showProgress("连接中，请稍后...");
            }
        });
        try {
            Device<?, ?, ?> device = this.mTargetDeviceItem.getDevice();
            Service<?, ?> service = device.findService(new UDAServiceType("AVTransport"));
            if (service != null) {
                // Success posts 3 after a two-second pause; failure with controlType 1 posts 16.
                this.upnpService.getControlPoint().execute(
                        new SetAVTransportURIActionCallback(service, this.mPlayUrl, this.metaData, mHandle, controlType));
            } else {
                Log.e("null", "null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        try {
            Device<?, ?, ?> device = this.mTargetDeviceItem.getDevice();
            Service<?, ?> service = device.findService(new UDAServiceType("AVTransport"));
            if (service != null) {
                // Pause reports nothing back; neither the handler nor the listener learns the
                // outcome.
                this.upnpService.getControlPoint().execute(new PauseCallback(service));
            } else {
                Log.e("null", "null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择设备弹出视图
     */
    public void showDevices(Context context, String controls, DlnaChooseDeviceListener mDlnaChooseDeviceListener) {
        EventTracker.getInstance().track("aire", new String[]{"type:kAirPlayLogOpenList"});
        // The popup is rebuilt when its owner activity differs from the given context, otherwise
        // the existing one is shown again.
        if (this.mDevicesPopupWindow == null || this.mDevicesPopupWindow.getOwnerActivity() != context) {
            this.mDevicesPopupWindow = new DevicesPopupWindow(context, mDlnaChooseDeviceListener);
        }
        this.mDevicesPopupWindow.showDialog();
    }

    public void missDevicePopView() {
        if (this.mDevicesPopupWindow != null) {
            this.mDevicesPopupWindow.disMiss();
        }
    }

    /**
     * isShooting is cleared and the position polling ends even when no device is selected; an
     * exception while sending Stop is swallowed.
     */
    public void stop() {
        isShooting = false;
        if (mHandle != null) {
            // Only queued 13 ticks are removed; a position reply already in flight can still
            // arrive as 24.
            mHandle.removeMessages(13);
        }
        if (this.mTargetDeviceItem != null) {
            try {
                Service<?, ?> service = mTargetDeviceItem.getDevice()
                        .findService(new UDAServiceType("AVTransport"));
                // The Stop reply is only logged, so callers cannot tell whether the renderer
                // stopped.
                this.upnpService.getControlPoint().execute(new StopCallback(service));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取DEVICE监听
     */
    public DeviceRegistryListener getRegistryListener(DeviceAdOrRemLis mDeviceAdOrRemLis) {
        // Built once; later calls return the first listener and ignore their argument.
        if (this.mRegistryListener == null)
            this.mRegistryListener = new DeviceRegistryListener(mDeviceAdOrRemLis);

        return this.mRegistryListener;
    }

    public void addRegistryListener() {
        // Does nothing until getRegistryListener has created the listener; upnpService must be
        // non-null.
        if (this.mRegistryListener != null) {
            this.upnpService.getRegistry().addListener(this.mRegistryListener);
        }
    }

    /**
     * 释放UPnP服务及相关资源
     */
    public void releaseUpnpServer() {
        // stop must run first, while upnpService and the device item are still set, so the
        // renderer receives Stop.
        this.stop();
        this.mDeviceItems.clear();
        if (this.mDevicesPopupWindow != null) {
            this.mDevicesPopupWindow = null;
        }
        if (this.upnpService != null && this.upnpService.getRegistry() != null) {
            // The registry is shut down before the listener is removed from it.
            this.upnpService.getRegistry().shutdown();
            this.upnpService.getRegistry().removeListener(this.mRegistryListener);
        }

        if (this.upnpService != null) {
            this.upnpService = null;
        }

        if (this.mServiceConnection != null) {
            // unbindService is called only while the UPnP service is reported running.
            if (WaquApplication.isServiceRunning(WaquApplication.getInstance(), AndroidUpnpServiceImpl.class.getName())) {
                WaquApplication.getInstance().unbindService(this.mServiceConnection);
            }
        }

        if (this.mDevicesPopupWindow != null) {
            this.mDevicesPopupWindow = null;
        }

        if (this.mServiceConnection != null) {
            this.mServiceConnection = null;
        }

        if (this.mRegistryListener != null) {
            this.mRegistryListener = null;
        }

        // Clearing the queue drops any pending poll tick or chain step so nothing fires against
        // the released helper; getHandler returns null afterward.
        this.mHandle.removeCallbacksAndMessages(null);
        this.mHandle = null;

        // Dropping the singleton makes the next getInstance return a new helper; references to
        // this one keep its nulled fields.
        mInstance = null;
    }

    /**
     * 恢复注册表
     */
    public void resume() {
        // Does nothing before the service is set or after release.
        if (this.upnpService != null)
            this.upnpService.getRegistry().resume();
    }

    /**
     * 获取服务连接
     */
    public MySerceConnection getServiceConnection(DeviceAdOrRemLis mDeviceAdOrRemLis) {
        if (this.mServiceConnection == null) {
            // Built once with the registry listener and this helper's device list; later calls
            // ignore their argument.
            this.mServiceConnection = new MySerceConnection(getRegistryListener(mDeviceAdOrRemLis), this.mDeviceItems);
        }
        return this.mServiceConnection;
    }

    /**
     * 刷新设备列表
     */
    public void refreshDevices() {
        if (this.upnpService != null) {
            // The local list and the registry's remote devices are emptied before search() starts
            // a fresh discovery round.
            this.mDeviceItems.clear();
            this.upnpService.getRegistry().removeAllRemoteDevices();
            this.upnpService.getControlPoint().search();
        }
    }

    /**
     * Passed to the device popup built in showDevices.
     */
    public interface DlnaChooseDeviceListener {
        void chooseDevice();
    }

    /**
     * Methods are called on the main thread from mHandle: connectSuc and connectFail after the
     * protocol query, playSuc and playFail after Play or a failed type-3 query, getProgress on
     * each position report.
     */
    public interface DlnaControlListener {
        void getProgress(int totalTime, int playTime);

        void playFail();

        void playSuc();

        void connectFail();

        void connectSuc();

        void setUrlSuc();

        void setUrlFail();
    }

    public void setDlnaControlListener(DlnaControlListener mDlnaControlListener) {
        this.mDlnaControlListener = mDlnaControlListener;
    }

    public Handler getHandler() {
        // Returns null after releaseUpnpServer.
        return mHandle != null ? mHandle : null;
    }

    /**
     * The dialog is built against the top activity and reused while that activity stays on top;
     * later calls do not change its text.
     */
    public void showProgress(String message) {
        Activity top = WaquApplication.getInstance().getTopActivity();
        if (mProgressDialog == null || mProgressDialog.getOwnerActivity() != top) {
            mProgressDialog = ProgressDialogUtils.showProgress(top, message);
            mProgressDialog.setOwnerActivity(top);
        } else if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void disProgress() {
        // Dismisses but keeps the dialog, so showProgress can show it again while the same
        // activity is on top.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 主线程handler
     */
    private Handler mHandle = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Codes: 0/1 protocol query failed/succeeded, 2 transport info received, 3 URL set, 12
            // playing, 13 poll tick, 15/16/17 failures, 22 connect error, 24 position report, 25 sets
            // mCheckVideoPlay.
            Logger.log("播放进度 = " + msg.what);
            switch (msg.what) {
                case 0:
                    // 获取协议信息失败
                    removeCallbacksAndMessages(null);
                    // The whole queue was just cleared, including any scheduled poll tick, before
                    // stop sends Stop and the failure is tracked and reported.
                    DlnaHelper.this.stop();
                    EventTracker.getInstance().track("aire", new String[]{"type:kAirPlaySendFaild"});
                    DlnaHelper.this.disProgress();
                    if (mDlnaControlListener != null) {
                        mDlnaControlListener.connectFail();
                    }

                    break;
                case 1:
                    // 获取协议信息成功
                    EventTracker.getInstance().track("aire", new String[]{"type:kAirPlaySendSuccess"});
                    if (mDlnaControlListener != null) {
                        mDlnaControlListener.connectSuc();
                    }
                    // Its reply posts 2, which leads to setAvURL.
                    getTransportInfo(false);
                    break;
                case 2:
                    // 获取传输信息成功，设置播放地址
                    setAvURL();
                    break;
                case 3:
                    // 播放地址设置成功，开始播放并获取进度
                    sendEmptyMessageDelayed(13, 500);
                    play();
                    break;
                case 12:
                    if (mDlnaControlListener != null) {
                        mDlnaControlListener.playSuc();
                    }
                    break;
                case 13:
                    // arg1 1 (stopGetPosition) ends the polling.
                    if (msg.arg1 == 1) {
                        removeMessages(13);
                        break;
                    }
                    getPositionInfo();
                    // Each tick sends one query without waiting for the previous reply. The loop
                    // ends only when isExit is set or message 13 is removed (track end, stop,
                    // connect error 22, failure 0 or release).
                    if (!isExit) {
                        sendEmptyMessageDelayed(13, 500);
                    }
                    break;
                case 15:
                    // 15 comes from a failed action of type 2 and only hides the dialog.
                    DlnaHelper.this.disProgress();
                    break;
                case 16:
                    // 16 comes from a failed action of type 1, which includes setAvURL's URI set.
                    DlnaHelper.this.disProgress();
                    break;
                case 17:
                    // 17 comes from a failed Play or a type-3 failure such as getTransportInfo's.
                    DlnaHelper.this.disProgress();
                    if (mDlnaControlListener != null) {
                        mDlnaControlListener.playFail();
                    }
                    break;
                case 22:
                    DlnaHelper.this.disProgress();
                    // Broadcasts the connect-error action to the top activity, then posts 13
                    // with arg1 1, which ends the position polling.
                    setPlayErrorMessage();
                    stopGetPosition();
                    break;
                case 24:
                    String realDuration = msg.getData().getString("duration");
                    String relT = msg.getData().getString("progress");
                    // DlnaUtils.getRealTime turns each time string into an int; zero in either
                    // value skips both checks below.
                    int duration = DlnaUtils.getRealTime(realDuration);
                    int time = DlnaUtils.getRealTime(relT);
                    // Example: duration 120 and time 120 means the track reached its end, so
                    // pending ticks are removed; 120 and 45 means playback is under way, so the
                    // dialog closes.
                    if (duration != 0 && time != 0 && duration == time) {
                        // 如果播放完毕停止获取进度
                        removeMessages(13);
                    }
                    if (duration != 0 && time != 0 && duration != time) {
                        // 正在播放，关闭进度框
                        DlnaHelper.this.disProgress();
                    }
                    // The listener gets every report, including zero values that skipped the
                    // checks above.
                    if (mDlnaControlListener != null) {
                        mDlnaControlListener.getProgress(duration, time);
                    }

                    break;
                case 25:
                    mCheckVideoPlay = true;
                    break;
                default:
                    break;
            }

        }
    };
}
