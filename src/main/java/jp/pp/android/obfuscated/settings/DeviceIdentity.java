package jp.pp.android.obfuscated.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

import jp.pp.android.obfuscated.database.TccmStatusDao;
import jp.pp.android.obfuscated.model.AppConfig;
import jp.pp.android.obfuscated.util.DateUtil;
import jp.pp.android.obfuscated.util.SecureProfileStore;
import jp.pp.android.obfuscated.xml.ConfigParser;
import jp.pp.android.tccm.logging.Log;

/**
 * Process-wide holder of the device UUID. It registers the key provider used by SecureProfileStore
 * and migrates the stored config when its schema version differs.
 */
public final class DeviceIdentity {

	private static final Integer schemaVersion = Integer.valueOf(396);

	public static Integer getSchemaVersion() {
		return schemaVersion;
	}
	
	private volatile String uuid;
	
	private volatile Context context;
	
	private static Object lock = new Object(); 

	private static DeviceIdentity instance = null;
	
	private DeviceIdentity(Context context) {
		this.context = context;
		// getUserKey reads the singleton's uuid, so it depends on getInstance having stored the
		// instance.
		SecureProfileStore.setKeyProvider(new SecureProfileStore.KeyProvider() {
            
            @Override
            public String getUserKey() {
                return instance.uuid;
            }
            
            @Override
            public String getBundleKey() {
            	return "com.example.sdk.android";
            }
        });
		
		/* Requirements:
		 * - if uuid not set, set to an uuid
		 * - if saved uuid (if set) null or different from instance uuid, save it
		 * - if schema version of config is not equal to target schema version, parse the full config so that it can be saved in the new form
		 */
		
		AppConfig appConfig = TccmStatusDao.getTccmStatus(context);
		
		if(appConfig == null) {
			appConfig = new AppConfig();
			appConfig.schemaVersion = null; // force a new read/save cycle of the config
			appConfig.localState = -1;
			appConfig.localValue = null;
			appConfig.uuid = null; // this field the one that must be compared against uuid
		}
		
		String savedUuid = appConfig == null ? null : appConfig.uuid;
		
		Context appContext = this.context;
		
		SharedPreferences prefs = appContext.getSharedPreferences("tccm.cfg", Context.MODE_PRIVATE);
		String uuid = prefs.getString("uuid", null);
		if(TextUtils.isEmpty(uuid)) {
			uuid = null; // not set
		} else {
			// Undoes saveUuid's shift of the first hex digit. For example, a stored "1" gives
			// (1-7)&0xF = 10, which is "a".
			int c = Integer.parseInt(uuid.substring(0, 1), 16);
			String prefix = Integer.toHexString((c - 7) & 0xF);
			uuid = prefix + uuid.substring(1);
		}
		
		// The uuid from the TCCM config wins over the one in prefs, and prefs are rewritten to
		// match it. A random UUID is created only when neither exists.
		if(savedUuid == null) {
			if(uuid == null) {
				// uuid neither in tccm config nor prefs; set and save a new uuid
				this.uuid = UUID.randomUUID().toString();
				DeviceIdentity.saveUuid(this.context, this.uuid);
			} else {
				// uuid is set, but not in tccm config
				this.uuid = uuid;
			}
		} else {
			// uuid is in tccm config
			this.uuid = savedUuid;
			if(!savedUuid.equals(uuid)) {
				// uuid in tccm config is different than uuid in prefs; save
				DeviceIdentity.saveUuid(this.context, savedUuid);
			}
		}
		
		Integer savedVersion = null;
		try {
			// Integer.valueOf(null) also throws NumberFormatException, so a missing version stays
			// null and forces the re-parse.
			savedVersion = Integer.valueOf(appConfig.schemaVersion);
		} catch(NumberFormatException e) {
			// leave null if unparseable
		}
		
		// Runs whenever the stored version is not 396. Local state and value are carried over, and
		// the counter is reset to 0.
		if(!schemaVersion.equals(savedVersion)) {
			// full parse of current config, then save
			boolean saved = false;
			String configString = SecureProfileStore.readConfig(this.context);
			if(!TextUtils.isEmpty(configString)) {
				ConfigParser parser = new ConfigParser(configString);
				AppConfig parsedConfig = parser.parseConfig(this.uuid);
				parsedConfig.localState = appConfig.localState;
				parsedConfig.localValue = appConfig.localValue;
				parsedConfig.counter = 0;
				parsedConfig.updatedAt = DateUtil.nowDateTimeMinutes();
				parsedConfig.schemaVersion = String.valueOf(schemaVersion);
				saved = TccmStatusDao.saveTccmStatus(this.context, parsedConfig);
			}
			// Also reached when there is no stored config string to parse.
			if(saved == false) {
				Log.e("MESSAGE:\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306e\u5c55\u958b\u304c\u5931\u6557\u3057\u307e\u3057\u305f\u3002");	
			}
		}
	}	
	
	/**
	 * Convenience setup for use in various Activities and Services for setting context for calls.
	 * 
	 * @return Unique DeviceIdentity.
	 */
	public static DeviceIdentity getInstance(Context context) {
		synchronized(lock) {
			if(instance == null) {
				instance = new DeviceIdentity(context);
			} else {
				// Later calls only swap the context; the uuid and config migration happen once.
				instance.context = context;
			}
			return instance;
		}
	}

	private static void saveUuid(Context context, String uuid) {
		SharedPreferences prefs = context.getSharedPreferences("tccm.cfg", Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = prefs.edit();
		
		int prefix = Integer.parseInt(uuid.substring(0, 1), 16);
		
		// Only the first character changes. For example, 'a' (10) is stored as '1' because
		// (10+7)&0xF = 1.
		uuid = Integer.toHexString((prefix + 7) & 0xF) + uuid.substring(1);

		spe.putString("uuid", uuid);
		// commit writes synchronously before returning.
		spe.commit();
	}
	
	public static final String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * @return The device model.
	 */
	public static String getDeviceModel() {
		return Build.MODEL;
	}
	
	public final String getUuid() {
		synchronized(lock) {
			return this.uuid;
		}
	}
		
}
