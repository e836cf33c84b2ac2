package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

/**
 * Stand-in for ActiveAndroid's Application, written for this app: the application class named in
 * the manifest; starting it opens the database and sets Cache's context.
 */
public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
