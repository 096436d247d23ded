/*
 * Initializes Firebase once, when the application process creates its Application object.
 */
package com.solmerix;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseApp.initializeApp(this);
    }
}
