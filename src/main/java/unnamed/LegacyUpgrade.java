package unnamed;

/**
 * Start-up step for users who had the app before: WaquApplication calls upgrade() while the
 * per-profile databases of before 3.0 exist, initNewUser() otherwise.
 */
public class LegacyUpgrade {

    /**
     * Marks the old rows (DbMigration.migrate in the main tab) and the old download folders
     * (LegacyDataMigrator at launch) to be moved.
     */
    public static void upgrade() {
        PrefUtil.setFlag(DbMigration.FLAG_MIGRATE_LEGACY_DB, true);
        PrefUtil.putBoolean(AppConstants.FLAG_NEED_UPDATE_OLD_DATA, true);
    }

    /**
     * No old databases: no rows wait to be moved.
     */
    public static void initNewUser() {
        PrefUtil.setFlag(DbMigration.FLAG_MIGRATE_LEGACY_DB, false);
    }
}
