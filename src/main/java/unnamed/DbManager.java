package unnamed;

/**
 * Another name of DaoManager.
 */
public class DbManager {

    public static <T> T getDao(Class<T> daoClass) {
        return DaoManager.getDao(daoClass);
    }
}
