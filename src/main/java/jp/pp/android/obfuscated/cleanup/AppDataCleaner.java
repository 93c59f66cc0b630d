package jp.pp.android.obfuscated.cleanup;

import android.content.Context;

import java.io.File;

/**
 * Utility class for removing SDK data for the current app.
 * 
 * Mainly:
 * 
 * - databases content - preferences content
 */
public final class AppDataCleaner {

	// All files are under context.getFileDir():
    private final String appDir = "/ppsdk";
    
    // All preferences are under the app's data dir:
    private String dataDir = null;
    
    private final String[] prefFileNames = {
        "plugin_preferences",
        "service_preferences",
        "tccm.cfg",
        "time_engine",
        "preset",
        "gcm",
        "location_history",
        "area_monitor",
        "content_pref",
        "service.controller.prf",
        "tccm_status_pref",
        "batch.pref",
        "profile_plugin_prefs_name",
        "RuleEnginePrefs",
        "DENALI_PREFERENCES",
        "FaarPrefs",
    };

    private final String[] dbFileNames = {
        "Denali",
        "Denali-journal",
    };

	/**
	 * dataDir must already be set by clearAppData; otherwise the string concatenation builds paths
	 * starting with "null".
	 */
	private void clearPreferences() {
		String filter = ".xml";
		for (String prefFileName: prefFileNames) {
			// For example, "tccm.cfg" becomes <dataDir>/shared_prefs/tccm.cfg.xml, because the
			// ".xml" suffix is always appended.
			String fileName = dataDir + "/shared_prefs/" + prefFileName + filter;
			File prefsFile = new File(fileName);
			if(prefsFile.exists()) {
				prefsFile.delete();
			}
		}
	}

	/**
	 * Recursively walks the directory tree; files are left in place.
	 * 
	 * @param dir
	 *            the directory
	 */
	private void deleteRecursively(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			// not a directory, done
			return;
		}
		for (File f : files) {
			if(f.exists()) {
				if (f.isDirectory()) {
					// recurse
					deleteRecursively(f);
				} else if (f.isFile()) {
				}
			}
		}
	}

    /**
     * Deletes the SDK database files.
     */    
    private void clearDatabases(){
        
    	// The SQLite file and its "-journal" companion are both listed, so no rollback journal is
    	// left behind for a database that is gone.
    	for(String dbFileName : dbFileNames){
            File dbFile = new File(dataDir + "/databases/" + dbFileName);
            
            if(dbFile.exists()){
                dbFile.delete();
            }
    	}
    }    

	/**
	 * A null context does nothing. The data dir is taken from the application info, so it matches
	 * the current user's or profile's data directory.
	 */
	public final void clearAppData(Context context) {
		if (context == null) {
			return;
		}
		// clearPreferences and clearDatabases read this field, so it has to be assigned before
		// they run.
		this.dataDir = context.getApplicationInfo().dataDir;
		String prefixPath = context.getFilesDir() + appDir;
		File prefixDir = new File(prefixPath);
		if (prefixDir.exists()) {
			deleteRecursively(prefixDir);
		}
		clearPreferences();
		clearDatabases();
	}

}
