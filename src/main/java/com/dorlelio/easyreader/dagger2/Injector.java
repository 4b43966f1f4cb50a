package com.dorlelio.easyreader.dagger2;

import com.dorlelio.easyreader.EasyReaderApp;

/**
 * Use this to get an instance and inject your dependencies like in the following example
 * <pre>
 * public class YourModel {
 *     &#64;Inject
 *     Gson gson;
 *
 *     public YourModel() {
 *         Injector.get().inject(this);
 *     }
 *     ...
 * </pre>
 */
public enum Injector {
    /**
     * Enum constant holding the one AppComponent. get() returns null until initialize or
     * initializeTestModules runs. Any later call replaces the component along with its singletons.
     */
    INSTANCE;

    AppComponent appComponent;

    /**
     * Initialize only when EasyReaderApp is created!
     */
    public static void initialize(EasyReaderApp app) {
        Injector.INSTANCE.appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(app))
                .build();
    }

    /**
     * For unit testing purpose can use mock models loaded by ...TestModules
     */
    public static void initializeTestModules(AppComponent appComponent) {
        Injector.INSTANCE.appComponent = appComponent;
    }

    public static AppComponent get() {
        return Injector.INSTANCE.appComponent;
    }
}
