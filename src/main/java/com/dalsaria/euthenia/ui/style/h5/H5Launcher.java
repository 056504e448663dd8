package com.dalsaria.euthenia.ui.style.h5;

/**
 * Entry of the exit dialog to {@link H5Manager}'s navigator.
 */
public final class H5Launcher {

    private static final H5Launcher INSTANCE = new H5Launcher();

    private H5Launcher() {
    }

    public static H5Launcher getInstance() {
        return INSTANCE;
    }

    public H5Manager.Navigator getBridge() {
        return H5Manager.getInstance().getNavigator();
    }
}
