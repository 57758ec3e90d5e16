/*
 * Buffers timestamped log lines in memory and appends them to one file per day under the log
 * folder of the session root. appendLog adds lines and echoes each one to Logger; flushLogs writes
 * the whole buffer and then empties it. Both methods are synchronized on the class, so a flush
 * never interleaves with an append. Both do nothing when logging is disabled.
 */
package unnamed;

import com.belvilor.android.framework.session.Session;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 日志输出工具类
 */

public class LogWriter {
    private static List<String> logBuffer = new ArrayList<>();

    public static synchronized void appendLog(String message) {
        if (AppConfig.LOG_DISABLED) {
            return;
        }
        if (null == logBuffer) {
            logBuffer = new ArrayList<>();
        }
        StringBuilder sb = new StringBuilder();
        // Each entry is stored as time, colon, message and newline, so flushing only has to
        // concatenate the entries.
        sb.append(DateUtil.formatTime(System.currentTimeMillis())).append(":").append(message).append("\n");
        logBuffer.add(sb.toString());
        Logger.log(message);
    }

    public static synchronized void flushLogs() {
        if (AppConfig.LOG_DISABLED) {
            return;
        }
        String fileName = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd");
        fileName += ".log";
        File logPath = new File(Session.getInstance().getRootPath() + File.separator + "log");
        if (!logPath.exists()) {
            logPath.mkdirs();
        }
        File logFile = new File(logPath, fileName);
        FileOutputStream fos = null;
        try {
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            // The file is opened in append mode, so several flushes on the same day add to one
            // file.
            fos = new FileOutputStream(logFile, true);
            StringBuilder sb = new StringBuilder();
            if (CommonUtils.isEmpty(logBuffer)) {
                logBuffer = new ArrayList<>();
                logBuffer.add("the log is empty");
            }
            for (String log : logBuffer) {
                sb.append(log);
            }
            byte[] logs = sb.toString().getBytes("UTF-8");
            fos.write(logs);
            fos.flush();
            // The buffer is cleared only after a successful write; on an IOException the lines
            // stay for the next flush.
            logBuffer.clear();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
