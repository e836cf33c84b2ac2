package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for ActiveAndroid's ActiveAndroid class, written for this app: initialisation and
 * transactions with SQLite's meaning (ended without success, a transaction rolls back).
 */
public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        Cache.initialize(context);
    }

    public static void beginTransaction() {
        Cache.openDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        Cache.openDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        SQLiteDatabase db = Cache.openDatabase();
        db.endTransaction();
        if (!db.inTransaction()) {
            Cache.forgetTables();
        }
    }
}
