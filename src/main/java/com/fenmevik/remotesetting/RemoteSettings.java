package com.fenmevik.remotesetting;

/**
 * Shared constants for registering remote settings by broadcast, with values stored in integer
 * columns.
 */
public final class RemoteSettings {
	/**
	 * Values 0 to 3 name the four categories in the order given.
	 */
	public static final class SettingsCategory {
        /**
         *  A constant indicating this item is belong to the first
         *  remote setting category.
         */
        public static final int CATEGORY_0 = 0;
        
        /**
         *  A constant indicating this item is belong to the second
         *  remote setting category.
         */
        public static final int CATEGORY_1 = 1;
        
        /**
         *  A constant indicating this item is belong to the third
         *  remote setting category.
         */
        public static final int CATEGORY_2 = 2;
        
        /**
         *  A constant indicating this item is belong to the forth
         *  remote setting category.
         */
        public static final int CATEGORY_3 = 3;
    }
	
	/**
	 * Plain sequential values rather than bit masks: FLAG_3 equals FLAG_1 | FLAG_2, so they cannot
	 * be combined with OR and told apart.
	 */
	public static final class SettingsFlag {
        /**
         * A constant indicating a default remote setting flag.
         */
        public static final int DEFAULT = 0x00000000;
        
        /**
         * Has the same value as DEFAULT, so the two cannot be distinguished once stored.
         */
        public static final int FLAG_0 = 0x00000000;
        
        public static final int FLAG_1 = 0x00000001;
        
        public static final int FLAG_2 = 0x00000002;
        
        public static final int FLAG_3 = 0x00000003;
        
        public static final int FLAG_4 = 0x00000004;
        
        public static final int FLAG_5 = 0x00000005;
    }
	
	/**
	 * Sequential values from 1 to 6 with NONE as 0; like the flags they are distinct values, not
	 * combinable bits.
	 */
	public static final class SettingsVisibility {
        /**
         * A constant indicating no visibility for the setting item.
         */
        public static final int NONE = 0;
        
        /**
         * A constant which can be used as a visibility of first mode.
         */
        public static final int VISIBILITY_1 = 0x00000001;
        
        /**
         * A constant which can be used as a visibility of second mode.
         */
        public static final int VISIBILITY_2 = 0x00000002;
        
        /**
         * A constant which can be used as a visibility of third mode.
         */
        public static final int VISIBILITY_3 = 0x00000003;
        
        /**
         * A constant which can be used as a visibility of forth mode.
         */
        public static final int VISIBILITY_4 = 0x00000004;
        
        /**
         * A constant which can be used as a visibility of fifth mode.
         */
        public static final int VISIBILITY_5 = 0x00000005;
        
        /**
         * A constant which can be used as a visibility of sixth mode.
         */
        public static final int VISIBILITY_6 = 0x00000006;
    }
	
	/**
     * Action for sending a broadcasting to register an application remote settings.
     */
	public static final String ACTION_REGISTER_SILO_SETTINGS = "com.fenmevik.remotesetting.REGISTER_SILO_SETTINGS";

	/**
     * Action for sending a broadcasting to unregister an application remote settings.
     */
	public static final String ACTION_UNREGISTER_SILO_SETTINGS = "com.fenmevik.remotesetting.UNREGISTER_SILO_SETTINGS";
	
	/**
     * Action for sending a broadcasting to register system remote settings.
     */
	public static final String ACTION_REGISTER_SYSTEM_SETTINGS = "com.fenmevik.remotesetting.REGISTER_SYSTEM_SETTINGS";

	/**
     * Action for sending a broadcasting to unregister system remote settings.
     */
	public static final String ACTION_UNREGISTER_SYSTEM_SETTINGS = "com.fenmevik.remotesetting.UNREGISTER_SYSTEM_SETTINGS";
	
	/**
     * String extra value for adding the authority of the provider
     */
	public static final String EXTRA_AUTHORITY = "authority";
	
	/**
     * String extra value for adding the package name of the application
     */
	public static final String EXTRA_PACKAGE_NAME = "packageName";
	
}
