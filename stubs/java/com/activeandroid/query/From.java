package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's From, written for this app: the query built by Select or Delete.
 * where() calls combine with AND; arguments are converted as save() stores values. A row already
 * in Cache comes back as the same object, refreshed.
 */
public final class From {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private final List<String> mWhere = new ArrayList<>();
    private final List<String> mArguments = new ArrayList<>();
    private String mOrderBy;
    private Integer mLimit;
    private Integer mOffset;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWhere.add("(" + clause + ")");
        for (Object arg : args) {
            mArguments.add(Cache.toDatabase(arg).toString());
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        mLimit = limit;
        return this;
    }

    public From offset(int offset) {
        mOffset = offset;
        return this;
    }

    /** The matching rows (an empty list when none match); a Delete removes them and returns null. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = Cache.openDatabase();
        String table = Cache.getTableName(mType);
        String where = mWhere.isEmpty() ? "" : " WHERE " + TextUtils.join(" AND ", mWhere);
        String[] args = mArguments.toArray(new String[0]);
        if (mDelete) {
            Cursor ids = db.rawQuery("SELECT Id FROM " + table + where, args);
            try {
                while (ids.moveToNext()) {
                    Cache.removeEntity(mType, ids.getLong(0));
                }
            } finally {
                ids.close();
            }
            // Unlike ActiveAndroid, this delete notifies no content observers of the removed rows.
            db.execSQL("DELETE FROM " + table + where, args);
            return null;
        }
        String sql = "SELECT * FROM " + table + where + (mOrderBy == null ? "" : " ORDER BY " + mOrderBy);
        if (mLimit != null || mOffset != null) {
            sql += " LIMIT " + (mLimit == null ? -1 : mLimit) + (mOffset == null ? "" : " OFFSET " + mOffset);
        }
        List<T> rows = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                T row = (T) Cache.getEntity(mType, cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
                if (row == null) {
                    row = (T) mType.getDeclaredConstructor().newInstance();
                }
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** The first matching row, or null. */
    public <T extends Model> T executeSingle() {
        mLimit = 1;
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
