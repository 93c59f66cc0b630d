/*
 * Finds an Android resource id by reflection. It loads packageName + ".R", picks the nested class
 * whose name after '$' equals subclass, and reads the int field called name. When the class,
 * nested class or field is missing, it logs the exception and returns 0.
 */
package jp.pp.android.push;

import jp.pp.android.tccm.logging.Log;

public final class ResourceHelper {
    public static int getResourceId(String packageName, String subclass, String name) {
        int id = 0;
        try {
            Class<?> rClass = Class.forName(packageName + ".R");
            Class<?>[] classes = rClass.getClasses();
            Class<?> desireClass = null;
            for (Class<?> c : classes) {
                // For a nested class named "com.example.R$string", splitting on '$' gives "string"
                // at index 1.
                if (c.getName().split("\\$")[1].equals(subclass)) {
                    desireClass = c;
                    break;
                }
            }
            if (desireClass != null) {
                // R fields are static, so the object passed to getInt has no effect on the value
                // read.
                id = desireClass.getField(name).getInt(desireClass);
            }
        } catch (ClassNotFoundException e) {
            Log.d("Exception:", e);
        } catch (IllegalArgumentException e) {
            Log.d("Exception:", e);
        } catch (SecurityException e) {
            Log.d("Exception:", e);
        } catch (IllegalAccessException e) {
            Log.d("Exception:", e);
        } catch (NoSuchFieldException e) {
            Log.d("Exception:", e);
        }
        return id;
    }
}
