/*
 * Keeps one parsed ProfileTree in a static field, loaded lazily from SecureProfileStore and
 * guarded by a single lock. Each public method loads the tree if needed and edits or copies it
 * under the lock. The editing methods end by serializing the whole tree back through saveProfile,
 * which also refreshes PathList from the same XML. Edits to location paths and to custom-profile
 * values can also raise the pre-change flag in ContentPreferences.
 */
package jp.pp.android.obfuscated.settings;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import jp.pp.android.obfuscated.profile.ProfileTree;
import jp.pp.android.obfuscated.profile.ProfileNode;
import jp.pp.android.obfuscated.util.SecureProfileStore;
import jp.pp.android.push2.ContentPreferences;
import jp.pp.android.tccm.logging.Log;

public final class ProfileStore {
	
	/**
	 * Paths whose node changes are checked for a different area code before the pre-change flag is
	 * raised.
	 */
	public static final HashSet<String> locationPaths = new HashSet<String>(Arrays
			.asList(new String[] { "/Profile/Home", "/Profile/WorkSchool", "/Profile/POIS/POI" }));
	
    private static ProfileTree profile;
    
    private static final Object lock = new Object();
    
    private ProfileStore() {
    }
    
    public static ProfileTree getProfile(Context context) {
        synchronized(lock) {
            loadProfile(context);
            if (profile == null) {
                return null;
            }
            // A copy is returned so callers cannot change the cached tree outside the lock.
            return profile.copy();
        }
    }
    
    public static void updatePathList(Context context, String pPath, ArrayList<ProfileNode> nodes) {
        if ((context == null) || (pPath == null)) {
            return;
        }
        synchronized (lock) {
            loadProfile(context);
            if (profile == null) {
                Log.e(ProfileStore.class.toString(), "user Profile is not existed!", null, null, context);
                return;
            }
            
            boolean changedFlag = false;
            HashSet<String> LOCATION_PPATH_SET = locationPaths;
            
            Log.d("LOCATION_PPATH_SET:" + LOCATION_PPATH_SET + " pPath:" + pPath);
            
            if (LOCATION_PPATH_SET.contains(pPath))
            {
                ArrayList<ProfileNode> oldNodes = profile.getRoot().getNodes(pPath);
                ArrayList<ProfileNode> updateNodes = nodes;
                
                boolean isLocation = true;
                
                // Both lists absent, or both empty, means nothing changed; other mismatches, such
                // as one null and one non-empty, keep isLocation true.
                if (((updateNodes == null) && (oldNodes == null))
                        || ((updateNodes != null) && (oldNodes != null)
                                && (updateNodes.isEmpty()) && (oldNodes.isEmpty()))) {
                    isLocation = false;
                }
                
                if ((updateNodes != null) && (oldNodes != null) && (!updateNodes.isEmpty()) && (!oldNodes.isEmpty())) {
                    String oldLatLon = ((ProfileNode) oldNodes.get(0)).getFirstValue("/Area/AreaCodeC");
                    String updateLatLon = ((ProfileNode) updateNodes.get(0)).getFirstValue("/Area/AreaCodeC");
                    
                    Log.d("oldLatLon:" + oldLatLon + " updateLatLon:" + updateLatLon);
                    // Only the first node's /Area/AreaCodeC value is compared: old 13101 and new
                    // 13101 clears the flag, while 13101 versus 14100, or a code appearing or
                    // vanishing, sets it.
                    if (((oldLatLon != null) || (updateLatLon != null))
                            && ((oldLatLon == null) || (!oldLatLon.equals(updateLatLon)))) {
                        isLocation = true;
                    } else {
                        isLocation = false;
                    }
                }
                
                if (isLocation == true)
                {
                    changedFlag = true;
                }
            }
            
            if (changedFlag == true) {
                ContentPreferences.getInstance(context).setPreChangeFlag(true);
            }
            
            // The nodes are stored and saved whether or not the flag was raised.
            profile.getRoot().putNodes(pPath, nodes);
            
            saveProfile(context);
        }
    }
    
    public static void updateValues(Context context, List<Pair<String, String>> list) {
        if ((context == null) || (list == null) || (list.size() == 0)) {
            return;
        }
        synchronized (lock) {
            loadProfile(context);
            if (profile == null) {
                Log.e(ProfileStore.class.toString(), "user Profile is not existed!1", null, null, context);
                return;
            }
            boolean isAllowCheckWrite = false;
            
            for (Pair<String, String> pair : list) {
                Log.d("path-value:" + (String) pair.first + "-" + (String) pair.second);
                
                String pprofilePath = (String) pair.first;
                String value = (String) pair.second;
                
                boolean isCustomProfile = pprofilePath.startsWith("/Profile/CustomProfile");
                if (isCustomProfile == true) {
                    ProfileTree userProfile = profile;
                    
                    String oldValueString = userProfile.getRoot().getFirstValue(pprofilePath);
                    
                    // For custom-profile paths only a value appearing or disappearing counts: null
                    // to a sets the flag, while a to b does not.
                    if (((oldValueString == null) && (value != null))
                            || ((oldValueString != null) && (value == null))) {
                        isAllowCheckWrite = true;
                    }
                }
                
                ProfileTree userProfile = profile;
                
                // Every pair is written, custom or not, and the tree is saved once after the loop.
                userProfile.getRoot().setAxisValue(pprofilePath, value);
            }
            
            if (isAllowCheckWrite == true) {
                ContentPreferences.getInstance(context).setPreChangeFlag(true);
            }
            saveProfile(context);
        }
    }
    
    /**
     * Keeps a per-path history with the newest value last and at most historyEntries items: with
     * [a,b,c] and a limit of 3, appending b gives [a,c,b], and then appending d gives [c,b,d].
     */
    public static void appendValues(List<Pair<String, String>> tailValues, int historyEntries, Context context) {
        
        synchronized (lock) {
            loadProfile(context);
            if (profile == null) {
                Log.e(ProfileStore.class.toString(), "user Profile is not existed!1", null, null, context);
                return;
            }
            
            for (Pair<String, String> pair : tailValues) {
                ArrayList<String> values = profile.getRoot().getArgumentValues((String) pair.first);
                if (values == null) {
                    values = new ArrayList<String>();
                } else if (values.contains(pair.second)) {
                    values.remove(pair.second);
                }
                values.add((String) pair.second);
                // Trims from the front, so the oldest entries go first; a limit of 0 leaves an
                // empty list.
                while (values.size() > historyEntries) {
                    values.remove(0);
                }
                profile.getRoot().setArgument((String) pair.first, values);
            }
            
            saveProfile(context);
        }
    }
    
    /**
     * Runs only while holding lock; a null parse result leaves profile null, so the next call
     * reads and parses the stored contents again.
     */
    private static void loadProfile(Context context) {
        if (profile != null) {
            return;
        }
        String contents = SecureProfileStore.loadProfile(context);
        // parse xml contents
        profile = ProfileTree.parse(context, contents);
        // set PathList
        PathList.getInstance().setPaths(contents);
    }
    
    private static void saveProfile(Context context) {
        if (profile == null) {
            return;
        }
        
        String xml = profile.toXml();
        
        SecureProfileStore.saveProfile(context, xml);
        
        // PathList is rebuilt from the serialized XML so it tracks what was just stored.
        PathList.getInstance().setPaths(xml);
    }
    
}
