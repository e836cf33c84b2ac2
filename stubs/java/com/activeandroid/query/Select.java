package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Stand-in for ActiveAndroid's Select, written for this app: selects whole rows of a model's table.
 */
public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
