package com.zalsavo.faar.json;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reflective mapper that also reads the named container fields (lists, sets, maps or arrays)
 * whose element type it is given; writing them is left to the reflective mapper.
 */
public class ObjectWithInnerContainerMapper<T> extends ReflectiveJsonMapper<T> {

    private final Map<String, Class<?>> innerFields = new HashMap<String, Class<?>>();

    public ObjectWithInnerContainerMapper(Class<T> klazz) {
        super(klazz);
    }

    public ObjectWithInnerContainerMapper(Class<T> klazz, String field, Class<?> elementType) {
        super(klazz);
        addInnerField(field, elementType);
    }

    public final void addInnerField(String field, Class<?> elementType) {
        innerFields.put(field, elementType);
    }

    @Override
    protected void readObjectField(String jsonPropertyName, Object fieldValue, Method setterMethod, T instance)
            throws JSONException, JsonReadException {
        Class<?> elementType = innerFields.get(jsonPropertyName);
        if (elementType == null) {
            super.readObjectField(jsonPropertyName, fieldValue, setterMethod, instance);
            return;
        }
        Class<?> fieldType = setterMethod.getParameterTypes()[0];
        Object value;
        if (fieldValue instanceof JSONArray) {
            JSONArray array = (JSONArray) fieldValue;
            if (fieldType.isArray()) {
                value = readArrayOf(elementType, array);
            } else if (Set.class.isAssignableFrom(fieldType)) {
                value = readSetOf(elementType, array);
            } else if (fieldType.isAssignableFrom(List.class) || Collection.class.isAssignableFrom(fieldType)) {
                value = readListOf(elementType, array);
            } else {
                throw new JsonReadException("Can't handle field: " + jsonPropertyName + " of type " + fieldType.getSimpleName());
            }
        } else if (fieldValue instanceof JSONObject && Map.class.isAssignableFrom(fieldType)) {
            value = readMapOf(elementType, (JSONObject) fieldValue);
        } else {
            super.readObjectField(jsonPropertyName, fieldValue, setterMethod, instance);
            return;
        }
        try {
            setterMethod.invoke(instance, value);
        } catch (Exception e) {
            throw new JsonReadException("Can't handle field: " + jsonPropertyName + " in type: " + instance.getClass().getSimpleName(), e);
        }
    }
}
