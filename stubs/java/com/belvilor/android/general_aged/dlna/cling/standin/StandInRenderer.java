// Stand-in for a TV on the network (a UPnP MediaRenderer with ConnectionManager and AVTransport),
// used by the Cling stand-in instead of discovery. The control point's search finds one when the
// system property standin.dlna.renderer holds its friendly name (unset or empty: no TV found);
// the same name gives the same renderer, so its state lasts like a real TV's.
// It plays nothing: the position runs on android.os.SystemClock.uptimeMillis while PLAYING and
// stops at the end of the track (state STOPPED, position = length). The track length is the
// URI's "duration" query parameter in seconds, else the system property standin.player.durationMs
// (default 60000). Times are reported as "H:MM:SS". The system property standin.dlna.refuse lists
// action names (comma-separated, e.g. "GetProtocolInfo,Play") the renderer answers with an error.
package com.belvilor.android.general_aged.dlna.cling.standin;

import android.os.SystemClock;

import com.belvilor.android.general_aged.dlna.cling.model.action.ActionInvocation;
import com.belvilor.android.general_aged.dlna.cling.model.message.UpnpResponse;
import com.belvilor.android.general_aged.dlna.cling.model.meta.Device;

import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInRenderer extends Device<Object, Object, Object> {

    private static final Pattern DURATION = Pattern.compile("[?&]duration=(\\d+)");

    private static StandInRenderer current;

    private String state = "NO_MEDIA_PRESENT";
    private String uri;
    private long durationMs;
    /** Position at startedAt while PLAYING, else the position itself. */
    private long positionMs;
    private long startedAt;

    private StandInRenderer(String name) {
        super("uuid:standin-renderer-" + name, name, "ConnectionManager", "AVTransport");
    }

    /** The renderer the setting names, or null when it names none. */
    public static synchronized StandInRenderer fromSetting() {
        String name = System.getProperty("standin.dlna.renderer", "").trim();
        if (name.isEmpty()) {
            return null;
        }
        if (current == null || !current.getFriendlyName().equals(name)) {
            current = new StandInRenderer(name);
        }
        return current;
    }

    public synchronized String getTransportState() {
        settle();
        return state;
    }

    public synchronized String getUri() {
        return uri;
    }

    @Override
    public synchronized UpnpResponse execute(ActionInvocation inv) {
        String action = inv.getActionName();
        if (Arrays.asList(System.getProperty("standin.dlna.refuse", "").split("\\s*,\\s*")).contains(action)) {
            return new UpnpResponse(501, "Action Failed");
        }
        settle();
        switch (action) {
            case "GetProtocolInfo":
                inv.setOutput("Source", "");
                inv.setOutput("Sink", "http-get:*:video/mp4:*");
                return null;
            case "GetTransportInfo":
                inv.setOutput("CurrentTransportState", state);
                inv.setOutput("CurrentTransportStatus", "OK");
                inv.setOutput("CurrentSpeed", "1");
                return null;
            case "SetAVTransportURI":
                String newUri = inv.getInput("CurrentURI");
                if (newUri == null || newUri.isEmpty()) {
                    return new UpnpResponse(402, "Invalid Args");
                }
                uri = newUri;
                Matcher m = DURATION.matcher(uri);
                durationMs = m.find() ? Long.parseLong(m.group(1)) * 1000L
                        : Long.getLong("standin.player.durationMs", 60000L);
                positionMs = 0;
                state = "STOPPED";
                return null;
            case "Play":
                if (uri == null) {
                    return new UpnpResponse(701, "Transition not available");
                }
                if (!state.equals("PLAYING")) {
                    if (positionMs >= durationMs) {
                        positionMs = 0;
                    }
                    state = "PLAYING";
                    startedAt = SystemClock.uptimeMillis();
                }
                return null;
            case "Pause":
                if (!state.equals("PLAYING")) {
                    return new UpnpResponse(701, "Transition not available");
                }
                positionMs = position();
                state = "PAUSED_PLAYBACK";
                return null;
            case "Seek":
                long target = parseTime(inv.getInput("Target"));
                if (uri == null || target < 0) {
                    return new UpnpResponse(711, "Illegal seek target");
                }
                positionMs = Math.min(target, durationMs);
                startedAt = SystemClock.uptimeMillis();
                return null;
            case "Stop":
                if (uri != null) {
                    state = "STOPPED";
                    positionMs = 0;
                }
                return null;
            case "GetPositionInfo":
                inv.setOutput("TrackURI", uri == null ? "" : uri);
                inv.setOutput("TrackDuration", formatTime(durationMs));
                inv.setOutput("RelTime", formatTime(position()));
                return null;
            default:
                return new UpnpResponse(401, "Invalid Action");
        }
    }

    private long position() {
        return state.equals("PLAYING") ? Math.min(durationMs, positionMs + SystemClock.uptimeMillis() - startedAt) : positionMs;
    }

    /** A track played to its end stops there. */
    private void settle() {
        if (state.equals("PLAYING") && position() >= durationMs) {
            positionMs = durationMs;
            state = "STOPPED";
        }
    }

    private static String formatTime(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** "H:MM:SS" (fraction ignored) in milliseconds, or -1 if it is not one. */
    private static long parseTime(String time) {
        if (time == null || !time.matches("\\d+:\\d{1,2}:\\d{1,2}(\\.\\d+)?")) {
            return -1;
        }
        String[] parts = time.split("[:.]");
        return (Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2])) * 1000L;
    }
}
