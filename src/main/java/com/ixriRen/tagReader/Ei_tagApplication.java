/*
 * Builds the application-wide component from an ApplicationModule around this application, injects
 * the application with it, and then builds the server component on top of it. Activities reach the
 * server component through get() and getServerComponent().
 */
package com.ixriRen.tagReader;

import android.app.Application;
import android.content.Context;

import com.ixriRen.tagReader.di.component.ApplicationComponent;
import com.ixriRen.tagReader.di.component.DaggerApplicationComponent;
import com.ixriRen.tagReader.di.component.DaggerServerComponent;
import com.ixriRen.tagReader.di.component.ServerComponent;
import com.ixriRen.tagReader.di.module.ApplicationModule;

/**
 * The application: builds the dependency graph that every activity's component hangs from.
 */
public class Ei_tagApplication extends Application {

    /**
     * The device's Android id, filled by Ei_tagApplication_MembersInjector.
     */
    public static String androidId;

    private ApplicationComponent applicationComponent;
    private ServerComponent serverComponent;

    public static Ei_tagApplication get(Context context) {
        // The cast throws ClassCastException when the application context is of some other class.
        return (Ei_tagApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        // Must follow the build above; it fills the static androidId, which can be null because
        // that provision is nullable.
        applicationComponent.inject(this);
        // Needs the built application component, so it comes last.
        serverComponent = DaggerServerComponent.builder()
                .applicationComponent(applicationComponent)
                .build();
    }

    public ServerComponent getServerComponent() {
        return serverComponent;
    }
}
