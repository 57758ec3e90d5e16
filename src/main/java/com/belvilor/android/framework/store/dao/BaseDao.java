package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Field;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Base of the DAOs: each DAO declares TABLENAME and its Properties like a generated greenDAO DAO,
 * and the entity fields named by the properties are read and written here. Also holds the helpers
 * the app calls on every DAO.
 */
public abstract class BaseDao<T, K> extends AbstractDao<T, K> {

    private final Class<T> entityClass;
    /** Entity field of each property, by ordinal. */
    private final Field[] fields;

    public BaseDao(DaoConfig config, AbstractDaoSession daoSession, Class<T> entityClass) {
        super(config, daoSession);
        this.entityClass = entityClass;
        fields = new Field[config.properties.length];
        for (Property p : config.properties) {
            fields[p.ordinal] = findField(entityClass, p.name);
        }
    }

    private static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new DaoException("No field " + name + " in " + cls.getName());
    }

    public Class<T> getEntityClass() {
        return entityClass;
    }

    /** Creates the table of a DAO; the column types follow the property types. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists, DaoConfig config) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "")
                .append('"').append(config.tablename).append("\" (");
        for (Property p : config.properties) {
            sql.append(p.ordinal == 0 ? "" : ",").append(columnDefinition(p));
        }
        db.execSQL(sql.append(");").toString());
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists, DaoConfig config) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + config.tablename + "\"");
    }

    /** "COLUMN" TYPE, with the primary key clause on the key column. */
    public static String columnDefinition(Property p) {
        String type;
        if (p.type == String.class) {
            type = "TEXT";
        } else if (p.type == float.class || p.type == Float.class || p.type == double.class || p.type == Double.class) {
            type = "REAL";
        } else {
            type = "INTEGER";
        }
        return "\"" + p.columnName + "\" " + type + (p.primaryKey ? " PRIMARY KEY" + (p.type == String.class ? " NOT NULL" : "") : "");
    }

    private Object get(T entity, int ordinal) {
        try {
            return fields[ordinal].get(entity);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    private void set(T entity, int ordinal, Object value) {
        try {
            fields[ordinal].set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        stmt.clearBindings();
        for (int i = 0; i < fields.length; i++) {
            Object v = get(entity, i);
            if (v instanceof String) {
                stmt.bindString(i + 1, (String) v);
            } else if (v instanceof Boolean) {
                stmt.bindLong(i + 1, (Boolean) v ? 1 : 0);
            } else if (v instanceof Float || v instanceof Double) {
                stmt.bindDouble(i + 1, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                stmt.bindLong(i + 1, ((Number) v).longValue());
            }
        }
    }

    private Object readColumn(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            return null;
        } else if (type == String.class) {
            return cursor.getString(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getShort(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        try {
            T entity = entityClass.newInstance();
            readEntity(cursor, entity, offset);
            return entity;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        for (int i = 0; i < fields.length; i++) {
            Object v = readColumn(cursor, offset + i, fields[i].getType());
            // A NULL column leaves a primitive field at its default.
            if (v != null || !fields[i].getType().isPrimitive()) {
                set(entity, i, v);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K readKey(Cursor cursor, int offset) {
        return (K) readColumn(cursor, offset + pkOrdinal, fields[pkOrdinal].getType());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K getKey(T entity) {
        return entity == null ? null : (K) get(entity, pkOrdinal);
    }

    /** A Long key takes the row id of the insert; other keys are the entity's own. */
    @SuppressWarnings("unchecked")
    @Override
    protected K updateKeyAfterInsert(T entity, long rowId) {
        if (fields[pkOrdinal].getType() == Long.class) {
            set(entity, pkOrdinal, rowId);
        }
        return getKey(entity);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    private Property property(String name) {
        for (Property p : getProperties()) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        throw new DaoException("No property " + name + " in " + getTablename());
    }

    /**
     * The first row whose field (property name, e.g. "wid") equals value, or null.
     */
    public T findFirst(Class<T> cls, String field, Object value) {
        List<T> list = queryBuilder().where(property(field).eq(value)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public T findFirstBy(Class<T> cls, String field, Object value) {
        return findFirst(cls, field, value);
    }

    public T findByColumn(Class<T> cls, String field, Object value) {
        return findFirst(cls, field, value);
    }

    public List<T> getAll() {
        return loadAll();
    }

    public List<T> queryAll(Class<T> cls) {
        return getAll();
    }

    /** Inserts the entity, or replaces the row with its key. */
    public void save(T entity) {
        insertOrReplace(entity);
    }

    public void saveOrUpdate(T entity) {
        save(entity);
    }

    /** Inserts or replaces every entity in one transaction. */
    public void save(List<T> list, boolean setPrimaryKey) {
        insertOrReplaceInTx(list, setPrimaryKey);
    }

    public void saveList(List<T> list, boolean setPrimaryKey) {
        save(list, setPrimaryKey);
    }

    /** Deletes the rows with these keys. */
    public void delete(List<K> keys, Class<T> cls) {
        deleteByKeyInTx(keys);
    }

    public void cleanAll() {
        deleteAll();
    }

    public void clean() {
        cleanAll();
    }
}
