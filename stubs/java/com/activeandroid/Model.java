package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for ActiveAndroid's Model, written for this app: one row of the table named after the
 * class. save() inserts a new row, or updates the row the object was loaded from or saved to.
 * Loading or saving makes this object the one that Cache keeps for its row.
 */
public abstract class Model {
    private Long mId;

    public final Long save() {
        // The table is named after the class's simple name and is made on first use, where
        // ActiveAndroid takes the name from the class's @Table annotation.
        String table = Cache.getTableName(getClass());
        List<Field> fields = Cache.getColumns(getClass());
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Field field : fields) {
            String column = "\"" + Cache.columnName(field) + "\"";
            String sep = names.length() == 0 ? "" : ", ";
            names.append(sep).append(column);
            marks.append(sep).append(mId == null ? "?" : column + " = ?");
        }
        String sql = mId == null ? "INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")"
                : "UPDATE " + table + " SET " + marks + " WHERE Id = " + mId;
        SQLiteStatement statement = Cache.openDatabase().compileStatement(sql);
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object value = Cache.toDatabase(fields.get(i).get(this));
                if (value == null) {
                    statement.bindNull(i + 1);
                } else if (value instanceof Long) {
                    statement.bindLong(i + 1, (Long) value);
                } else if (value instanceof Double) {
                    statement.bindDouble(i + 1, (Double) value);
                } else {
                    statement.bindString(i + 1, (String) value);
                }
            }
            // Unlike ActiveAndroid, whose save() also notifies content observers of the changed
            // row, this stub only writes the row.
            if (mId == null) {
                mId = statement.executeInsert();
                Cache.addEntity(getClass(), mId, this);
            } else {
                statement.executeUpdateDelete();
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            statement.close();
        }
        return mId;
    }

    /** Fills this object from the cursor's current row, converting each column to its field's type. */
    public final void loadFromCursor(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        for (Field field : Cache.getColumns(getClass())) {
            int i = cursor.getColumnIndexOrThrow(Cache.columnName(field));
            Class<?> t = field.getType();
            Object value = null;
            if (!cursor.isNull(i)) {
                if (t == UUID.class) {
                    value = UUID.fromString(cursor.getString(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    value = cursor.getLong(i) != 0;
                } else if (t == int.class || t == Integer.class) {
                    value = cursor.getInt(i);
                } else if (t == long.class || t == Long.class) {
                    value = cursor.getLong(i);
                } else if (t == float.class || t == Float.class) {
                    value = cursor.getFloat(i);
                } else if (t == double.class || t == Double.class) {
                    value = cursor.getDouble(i);
                } else {
                    // Every other field type is read as text, where ActiveAndroid also loads
                    // Model-typed fields as the related row and enum fields by name.
                    value = cursor.getString(i);
                }
            } else if (t.isPrimitive()) {
                value = t == boolean.class ? (Object) false : (Object) 0;
            }
            try {
                field.set(this, value);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        Cache.addEntity(getClass(), mId, this);
    }
}
