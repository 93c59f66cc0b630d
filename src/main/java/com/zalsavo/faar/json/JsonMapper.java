/*
 * Converts between org.json values and Java objects in both directions. Reading dispatches on the
 * runtime type of the parsed value. Scalars are checked against the requested class, arrays are
 * read element by element back through read, and objects go to a JsonClassMapper found by walking
 * up the requested class's superclasses, with a new ReflectiveJsonMapper as the fallback. Writing
 * mirrors this: arrays, collections and maps become JSON containers, and other objects go through
 * the same mapper lookup. Every mapper that is registered or created gets a back-reference to this
 * instance, so it can call read and write for nested values.
 */
package com.zalsavo.faar.json;

import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapper {
    private static final PrefixedLogger logger = ErrorLoggerFactory.getLogger(JsonMapper.class.getName());
    /**
     * Keyed by exact class, with findMapperFor adding superclass matching on top. Registering the
     * same type twice replaces the earlier mapper.
     */
    private Map<Class<?>, JsonClassMapper<?>> mappers = new HashMap();

    /**
     * Decodes the whole stream as UTF-8 in chunks of up to 8192 chars until read returns -1. A
     * read may return fewer chars than the buffer holds, so only that count is appended.
     */
    private static String readStream(InputStream stream)
            throws IOException
    {
        Reader reader = new InputStreamReader(stream, "UTF8");
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[8192];
        while (true)
        {
            int count = reader.read(buffer);
            if (count < 0)
                break;
            builder.append(buffer, 0, count);
        }
        String str = builder.toString();
        return str;
    }

    private <X> X[] readJsonArray(Class<X> elementType, JSONArray jsonArray)
            throws JsonReadException
    {
        try
        {
            // Array.newInstance builds a real array of elementType, so the final X[] cast holds at
            // runtime. Each element goes through read, which lets elements be nested arrays or
            // objects. A JSONException from get is rethrown as JsonReadException naming the
            // element type.
            Object[] elements = (Object[]) Array.newInstance(elementType, jsonArray.length());
            for (int i = 0; i < jsonArray.length(); ++i)
                elements[i] = read(elementType, jsonArray.get(i));
            return (X[]) elements;
        } catch (JSONException exception)
        {
            throw new JsonReadException("Failed to read array of type: " + elementType.getSimpleName() + " from " + jsonArray.getClass().getSimpleName());
        }
    }

    public void addMapper(Class<?> type, JsonClassMapper<?> mapper)
    {
        // The back-reference is set before storing, so the mapper can route nested values back
        // through this instance.
        mapper.setJsonMapper(this);
        this.mappers.put(type, mapper);
    }

    /**
     * Protected hook for the fallback that findMapperFor uses when no registered mapper matches. A
     * subclass can return a different mapper.
     */
    protected ReflectiveJsonMapper<Object> createDefaultMapper(Class<?> type)
    {
        return new ReflectiveJsonMapper(type);
    }

    protected JsonClassMapper<Object> findMapperFor(Class<?> type)
            throws MissingMapperException
    {
        if (type == null)
            throw new IllegalArgumentException("null class?");
        JsonClassMapper mapper = (JsonClassMapper) this.mappers.get(type);
        // Example: with a mapper registered only for Base, and Derived extending Base, the direct
        // lookup for Derived misses and the loop returns Base's mapper. With nothing registered,
        // the loop climbs to Object, tries Object.class itself, then builds a default mapper for
        // the original type. That mapper is not stored, so each call makes a new one. Interfaces
        // and primitives have a null superclass and end in MissingMapperException.
        Class currentClass = type;
        // Walk up the class hierarchy until a registered mapper is found
        while (mapper == null)
        {
            if (currentClass != Object.class)
            {
                Class superclass = currentClass.getSuperclass();
                if (superclass == null)
                    throw new MissingMapperException("null parent of: " + currentClass.getSimpleName());
                mapper = (JsonClassMapper) this.mappers.get(superclass);
                currentClass = superclass;
            }
            else
            {
                mapper = createDefaultMapper(type);
                mapper.setJsonMapper(this);
            }
        }
        return mapper;
    }

    public <X> X read(JsonClassMapper<X> mapper, JSONObject json)
            throws JsonReadException
    {
        // Sets the back-reference first, because a mapper passed in directly may never have gone
        // through addMapper.
        mapper.setJsonMapper(this);
        return mapper.read(json);
    }

    public <X> X read(Class<X> type, Object value)
            throws JsonReadException
    {
        // Null input gives null for any type. Scalars are never converted to or from strings, and
        // numbers only widen: an Integer becomes a Long or Double, and a Long becomes a Double. A
        // Double is returned only as Double or Object. Example: Integer 5 read as long.class gives
        // Long 5, while Long 5 read as int.class throws.
        if (value == null)
            return null;
        if ((value instanceof String))
        {
            if ((type == String.class) || (type == Object.class))
                return (X) value;
            throw new JsonReadException("Can't handle string type: " + type.getSimpleName() + " from " + value.getClass().getSimpleName());
        }
        boolean isDouble = (value instanceof Double);
        if (isDouble)
        {
            if ((type == Double.class) || (type == Double.TYPE))
                return (X) value;
            if (type == Object.class)
                return (X) value;
            throw new JsonReadException("Can't handle numeric type: " + type.getSimpleName() + " from " + value.getClass().getSimpleName());
        }
        if ((value instanceof Long))
        {
            if ((type == Long.class) || (type == Long.TYPE))
                return (X) value;
            if ((type == Double.class) || (type == Double.TYPE))
                return (X) Double.valueOf(((Long) value).longValue());
            if (type == Object.class)
                return (X) value;
            throw new JsonReadException("Can't handle numeric type: " + type.getSimpleName() + " from " + value.getClass().getSimpleName());
        }
        if ((value instanceof Integer))
        {
            if ((type == Integer.class) || (type == Integer.TYPE))
                return (X) value;
            if ((type == Long.class) || (type == Long.TYPE))
                return (X) Long.valueOf(((Integer) value).intValue());
            if ((type == Double.class) || (type == Double.TYPE))
                return (X) Double.valueOf(((Integer) value).intValue());
            if (type == Object.class)
                return (X) value;
            throw new JsonReadException("Can't handle numeric type: " + type.getSimpleName() + " from " + value.getClass().getSimpleName());
        }
        // Never reached: doubles are fully handled above
        if (isDouble)
        {
            if ((type == Long.class) || (type == Long.TYPE))
            {
                Long longValue = (Long) value;
                if ((longValue > 2147483647L) || (longValue < -2147483648L))
                    throw new JsonReadException("Value out of range for Integer: " + longValue);
                return (X) longValue;
            }
            if ((type == Integer.class) || (type == Integer.TYPE))
                return (X) value;
            throw new JsonReadException("Can't handle numeric type: " + type.getSimpleName() + " from " + value.getClass().getSimpleName());
        }
        // Only the Boolean wrapper or Object is accepted, so boolean.class falls through to the
        // exception.
        if ((value instanceof Boolean))
        {
            if ((type == Boolean.class) || (type == Object.class))
                return (X) value;
            throw new JsonReadException("Can't handle boolean type: " + type.getSimpleName() + " from " + value.getClass().getSimpleName());
        }
        if ((value instanceof JSONObject))
        {
            // A missing mapper is logged and read as null rather than thrown, which leaves that
            // value empty. readInstance throws in the same situation.
            try
            {
                Object result = findMapperFor(type).read((JSONObject) value);
                return (X) result;
            } catch (MissingMapperException exception)
            {
                logger.logError("Unable to map field");
                return null;
            }
        }
        if ((value instanceof JSONArray))
        {
            // Only Java array types are filled from a JSON array. A List or Set target is logged
            // and gives null.
            if (type.isArray())
                return readArray(type, value);
            logger.logError("Can't handle List/Set: " + type.getSimpleName() + " from " + value.getClass().getSimpleName());
            return null;
        }
        // Reached by any other value, for example the JSONObject.NULL sentinel that org.json uses
        // for a JSON null.
        throw new JsonReadException("Can't handle input type: " + type.getSimpleName() + " from " + value.getClass().getSimpleName());
    }

    protected <X> X readArray(Class<X> arrayType, Object value)
            throws JsonReadException
    {
        // The caller must already have checked that value is a JSONArray and that arrayType is an
        // array class. The component type drives how each element is read.
        return (X) readJsonArray(arrayType.getComponentType(), (JSONArray) value);
    }

    public <X> X[] readArray(Class<X> elementType, String json)
            throws JSONException, JsonReadException
    {
        // Parses the text as a top-level JSON array. Malformed text fails with JSONException from
        // the parser.
        return readJsonArray(elementType, new JSONArray(json));
    }

    public <X> X readInstance(JSONObject json, X instance)
            throws JsonReadException
    {
        try
        {
            // Fills the given instance instead of creating one, using the mapper for its runtime
            // class. A missing mapper is logged and rethrown as JsonReadException.
            Object result = findMapperFor(instance.getClass()).readInstance(json, instance);
            return (X) result;
        } catch (MissingMapperException exception)
        {
            logger.logError("Unable to read");
            throw new JsonReadException(exception);
        }
    }

    public <X> X readValue(JsonClassMapper<X> mapper, String json)
            throws JsonReadException, JSONException
    {
        return read(mapper, new JSONObject(json));
    }

    public <X> X readValue(Class<X> type, InputStream stream)
            throws JsonReadException, JSONException, IOException
    {
        // The stream must hold a JSON object. A top-level array makes the JSONObject constructor
        // throw JSONException.
        return read(type, new JSONObject(readStream(stream)));
    }

    public <X> X readValue(Class<X> type, String json)
            throws JsonReadException, JSONException
    {
        // Null text gives null. After trimming, the first character picks object or array parsing,
        // so an empty or blank string reaches charAt(0) and throws
        // StringIndexOutOfBoundsException.
        if (json == null)
            return null;
        json = json.trim();
        Object result;
        if (json.charAt(0) == '{')
        {
            JSONObject jsonObject = new JSONObject(json);
            // Asking for JSONObject.class returns the parsed object itself, without using any
            // mapper.
            if (type == JSONObject.class)
            {
                result = jsonObject;
                return (X) result;
            }
            result = read(type, jsonObject);
        } else if (json.charAt(0) == '[') {
            JSONArray jsonArray = new JSONArray(json);
            if (type == JSONArray.class)
                return (X) jsonArray;
            // For array text, type must be an array class such as String[].class, whose component
            // type is used for the elements.
            result = readJsonArray(type.getComponentType(), jsonArray);
        } else {
            // Any other leading character, such as a bare number or quoted string, is logged in
            // full and rejected.
            logger.logError(json);
            throw new JsonReadException("Unrecognized JSON format starting with : " + json.charAt(0));
        }
        return (X) result;
    }

    public Object write(Object value)
            throws JsonWriteException
    {
        // Top-level strings, numbers and booleans come back as Java strings, so
        // writeValueAsString(5) yields the text 5. Inside arrays and maps, the same values keep
        // their JSON types. Object[] and Collection become JSONArray, Map becomes JSONObject, and
        // anything else goes to the mapper for its runtime class.
        if (value == null)
            return null;
        if ((value instanceof String))
            return value.toString();
        if ((value instanceof Number))
            return value.toString();
        if ((value instanceof Boolean))
            return value.toString();
        if (value.getClass().isArray())
            return writeArray((Object[]) value);
        if ((value instanceof Collection))
            return writeArray((Collection) value);
        if ((value instanceof Map))
            return writeMap((Map) value);
        try
        {
            Object result = findMapperFor(value.getClass()).write(value);
            return result;
        } catch (MissingMapperException exception)
        {
            logger.logError("Unable to write");
            throw new JsonWriteException(exception);
        }
    }

    /**
     * Scalars are added with their native JSON types. Every other element, including nested
     * collections and mapped objects, is converted by a recursive call to write. A JSONException
     * from put is wrapped as JsonWriteException.
     */
    protected JSONArray writeArray(Collection<?> collection)
            throws JsonWriteException
    {
        try {
            JSONArray jsonArray = new JSONArray();
            Iterator iterator = collection.iterator();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                if ((element instanceof String)) {
                    jsonArray.put(element.toString());
                    continue;
                }
                if ((element instanceof Double)) {
                    jsonArray.put(((Double) element).doubleValue());
                    continue;
                }
                if ((element instanceof Long)) {
                    jsonArray.put(((Long) element).longValue());
                    continue;
                }
                if ((element instanceof Integer)) {
                    jsonArray.put(((Integer) element).intValue());
                    continue;
                }
                if ((element instanceof Boolean)) {
                    jsonArray.put(((Boolean) element).booleanValue());
                    continue;
                }
				jsonArray.put(write(element));
            }
            return jsonArray;
        } catch (JSONException exception) {
            throw new JsonWriteException(exception);
        }
    }

    /**
     * Applies the same element rules as the Collection overload, by index over an Object[].
     */
    protected JSONArray writeArray(Object[] elements)
            throws JsonWriteException
    {
        try {
            JSONArray jsonArray = new JSONArray();
			int count = elements.length;
            for (int j = 0; j < count; j++) {
				Object element = elements[j];
				if ((element instanceof String)) {
					jsonArray.put(element.toString());
					continue;
				}
				if ((element instanceof Double)) {
					jsonArray.put(((Double) element).doubleValue());
					continue;
				}
				if ((element instanceof Long)) {
					jsonArray.put(((Long) element).longValue());
					continue;
				}
				if ((element instanceof Integer)) {
					jsonArray.put(((Integer) element).intValue());
					continue;
				}
				if ((element instanceof Boolean)) {
					jsonArray.put(((Boolean) element).booleanValue());
					continue;
				}
				jsonArray.put(write(element));
			}
			return jsonArray;
		} catch (JSONException exception) {
			throw new JsonWriteException(exception);
		}
	}

	protected JSONObject writeMap(Map<?, ?> map)
			throws JsonWriteException
	{
		try {
			JSONObject jsonObject = new JSONObject();
			Iterator iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				// Keys are converted with toString, so a key such as the Integer 1 becomes "1". If
				// two keys share a string form, put keeps only the one that comes later in
				// iteration.
				String key = entry.getKey().toString();
				Object entryValue = entry.getValue();
				if ((entryValue instanceof String)) {
					jsonObject.put(key, entry.getValue().toString());
					continue;
				}
				if ((entryValue instanceof Double)) {
					jsonObject.put(key, ((Double) entry.getValue()).doubleValue());
					continue;
				}
				if ((entryValue instanceof Long)) {
					jsonObject.put(key, ((Long) entry.getValue()).longValue());
					continue;
				}
				if ((entryValue instanceof Integer)) {
					jsonObject.put(key, ((Integer) entry.getValue()).intValue());
					continue;
				}
				if ((entryValue instanceof Boolean)) {
					jsonObject.put(key, ((Boolean) entry.getValue()).booleanValue());
					continue;
				}
				jsonObject.put(key, write(entry.getValue()));
			}
			return jsonObject;
		} catch (JSONException exception) {
			throw new JsonWriteException(exception);
		}
	}

	public String writeValueAsString(Object value)
			throws JsonWriteException
	{
		if (value == null)
			return null;
		// A String value comes back as is, without JSON quoting. JSONArray and JSONObject results
		// print as JSON text.
		return write(value).toString();
	}
}
