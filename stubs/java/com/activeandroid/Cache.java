package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.LruCache;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for ActiveAndroid's Cache, written for this app: holds the application context and the
 * open database. Each model class gets its table ("Id" plus one column per @Column field, named
 * after the class) the first time it is used, so no class scanning is needed. Like ActiveAndroid, it
 * keeps one object per stored row (an LRU cache by table and Id), so every query for a row hands
 * back the object already in use, refreshed from the row.
 */
public final class Cache {
    private static Context sContext;
    private static SQLiteDatabase sDatabase;
    private static final Set<Class<?>> sTables = new HashSet<>();
    private static final LruCache<String, Model> sEntities = new LruCache<>(1024);

    private Cache() {
    }

    /** Opens the database named by the manifest meta-data AA_DB_NAME (default findmedecor.db). */
    static synchronized void initialize(Context context) {
        if (sDatabase != null) {
            sDatabase.close();
        }
        sTables.clear();
        sEntities.evictAll();
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String name = "findmedecor.db";
        try {
            ApplicationInfo info = sContext.getPackageManager()
                    .getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("AA_DB_NAME") != null) {
                name = info.metaData.getString("AA_DB_NAME");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // keep the default name
        }
        sDatabase = sContext.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
    }

    public static Context getContext() {
        return sContext;
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (sDatabase == null) {
            throw new IllegalStateException("ActiveAndroid is not initialized");
        }
        return sDatabase;
    }

    /** The object in use for the row of the model class with that Id, or null. */
    public static synchronized Model getEntity(Class<? extends Model> type, long id) {
        return sEntities.get(type.getName() + "@" + id);
    }

    static synchronized void addEntity(Class<? extends Model> type, long id, Model entity) {
        sEntities.put(type.getName() + "@" + id, entity);
    }

    /** The row is deleted: its object leaves the cache. */
    public static synchronized void removeEntity(Class<? extends Model> type, long id) {
        sEntities.remove(type.getName() + "@" + id);
    }

    /** A rolled back transaction may take tables made inside it with it: make them again on use. */
    static synchronized void forgetTables() {
        sTables.clear();
    }

    /** The quoted table name of the model class; the table is made if it is not known yet. */
    public static synchronized String getTableName(Class<? extends Model> type) {
        String table = "\"" + type.getSimpleName() + "\"";
        if (!sTables.contains(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                    + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : getColumns(type)) {
                Class<?> t = field.getType();
                String sqlType = t == String.class || t == UUID.class ? "TEXT"
                        : t == float.class || t == Float.class || t == double.class || t == Double.class
                        ? "REAL" : "INTEGER";
                sql.append(", \"").append(columnName(field)).append("\" ").append(sqlType);
            }
            openDatabase().execSQL(sql.append(")").toString());
            sTables.add(type);
        }
        return table;
    }

    /** The @Column fields of the model class and of its superclasses up to Model. */
    public static List<Field> getColumns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    public static String columnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    /** A value as stored: booleans as 1/0, whole numbers as Long, decimals as Double, others as text. */
    public static Object toDatabase(Object value) {
        if (value == null || value instanceof String) {
            return value;
        } else if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short
                || value instanceof Byte) {
            return ((Number) value).longValue();
        } else if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        return value.toString();
    }
}
