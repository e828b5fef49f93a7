/*
 * Application subclass that runs the parent class's base-context setup first and then installs
 * MultiDex support on itself.
 */
package com.bramevo.mymaterial.free;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.bramevo.mymaterial.free.notification.NofiticationCenter;

public class MainApplication extends NofiticationCenter {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
