package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.store.dao.FeedbackDao;
import com.belvilor.android.framework.store.dao.KeepVideoDao;
import com.belvilor.android.framework.store.dao.UserInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.belvilor.android.framework.Application.class)
public class DbMigrationTest {

    @Test
    public void legacyRowsMoveIntoTheNewDatabase() throws Exception {
        Context ctx = Application.getContext();
        // a database of before 3.0, of an older schema: KEEP_VIDEO without KEEP_DOWNLOAD
        SQLiteDatabase old = ctx.openOrCreateDatabase("general_video.db", 0, null);
        old.execSQL("CREATE TABLE \"KEEP_VIDEO\" (\"WID\" TEXT PRIMARY KEY NOT NULL, \"TITLE\" TEXT)");
        old.execSQL("INSERT INTO KEEP_VIDEO VALUES ('w1', 'old title')");
        old.execSQL("CREATE TABLE \"USER_INFO\" (\"_id\" INTEGER PRIMARY KEY, \"UID\" TEXT)");
        old.execSQL("INSERT INTO USER_INFO VALUES (1, 'old user')");
        old.close();
        // both profiles numbered their own rows from 1
        for (String name : new String[]{"general_video.db", "general_child.db"}) {
            SQLiteDatabase profile = ctx.openOrCreateDatabase(name, 0, null);
            profile.execSQL("CREATE TABLE IF NOT EXISTS \"FEEDBACK\" (\"ID\" INTEGER PRIMARY KEY, \"INFO\" TEXT)");
            profile.execSQL("INSERT INTO FEEDBACK VALUES (1, ?)", new Object[]{name});
            profile.close();
        }

        LegacyUpgrade.upgrade();
        DbMigration.migrate();
        DbMigration.migrate(ctx, false);
        File file = ctx.getDatabasePath("general_video.db");
        File child = ctx.getDatabasePath("general_child.db");
        for (int i = 0; i < 100 && (file.exists() || child.exists()); i++) {
            Thread.sleep(50);
        }
        assertFalse(file.exists());
        assertFalse(child.exists());
        assertEquals(2, DaoManager.getDao(FeedbackDao.class).count());
        assertEquals("old title", DaoManager.getDao(KeepVideoDao.class).load("w1").title);
        assertEquals(0, DaoManager.getDao(UserInfoDao.class).count());
        assertFalse(PrefUtil.getFlag(DbMigration.FLAG_MIGRATE_LEGACY_DB, true));
    }

    @Test
    public void upgradeAddsMissingColumnsAndKeepsRows() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE \"TOPIC\" (\"CID\" TEXT PRIMARY KEY NOT NULL, \"NAME\" TEXT)");
        db.execSQL("INSERT INTO TOPIC VALUES ('c1', 'news')");
        DbMigration.upgrade(db, 1, 2);
        // every column of TOPIC is read again, and the missing tables exist
        DaoSession session = new DbHelper(db, 2).newSession();
        assertEquals("news", session.getTopicDao().load("c1").name);
        assertEquals(0, session.getKeepVideoDao().count());
    }
}
