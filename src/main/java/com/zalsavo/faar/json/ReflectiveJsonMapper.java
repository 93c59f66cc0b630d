/*
 * Maps JSON objects onto Java beans and back by reflection over a type's setters and getters,
 * walking its own and inherited declared methods. Reading creates an instance, turns each JSON key
 * into a setter name and converts the value to the setter's parameter type. Writing turns each
 * getX/isX getter into a camel-case key. Nested objects, collections and maps are handed to the
 * shared JsonMapper, which must be injected through setJsonMapper before any read or write reaches
 * them. Subclasses can adjust the mapping through the protected hooks for instance creation, name
 * conversion, ignored fields and extra output.
 */
package com.zalsavo.faar.json;

import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReflectiveJsonMapper<T> implements JsonClassMapper<T> {
    static {
        LoggerFactory.getLogger(ReflectiveJsonMapper.class.getName());
    }

    /**
     * Delegate for element and nested-value conversion; it stays null until setJsonMapper is
     * called.
     */
    protected JsonMapper jsonMapper;
    /**
     * Type that createInstanceFor instantiates and that read compares the created instance
     * against.
     */
    protected Class<T> klazz;

    public ReflectiveJsonMapper(Class<T> klazz) {
        this.klazz = klazz;
    }

    /**
     * Only builds the exception; callers throw it inside their own try blocks, so it usually
     * reaches the caller wrapped in a second JsonReadException.
     */
    private static JsonReadException typeMismatchException(Class<?> expectedType, Object jsonValue) {
    	return new JsonReadException("Value of type: " + jsonValue.getClass().getSimpleName() + " cannot be set " +
    			                     "to: " + expectedType.getSimpleName());
    }

	/**
	 * Runs before any getter is read, so a getter producing the same key later overwrites what is
	 * added here.
	 */
	protected void addExtras(Object bean, JSONObject jsonObject) throws JsonWriteException {
    	// Do nothing
    }
    
    /**
     * Upper-cases only the first character, so "firstName" becomes "FirstName" and then the setter
     * name "setFirstName"; an empty name throws StringIndexOutOfBoundsException from charAt(0).
     */
    protected String convertFromJsonPropertyName(String jsonPropertyName) {
    	String firstChar = String.valueOf(Character.toUpperCase(jsonPropertyName.charAt(0)));
    	String restOfString = jsonPropertyName.substring(1);
    	return firstChar + restOfString;
    }
    
    /**
     * Reverse of convertFromJsonPropertyName: "FirstName" becomes "firstName"; the rest of the
     * string is left unchanged.
     */
    protected String convertToJsonPropertyName(String jsonPropertyName) {    	
    	String firstChar = String.valueOf(Character.toLowerCase(jsonPropertyName.charAt(0)));
    	String restOfString = jsonPropertyName.substring(1);    	
    	return firstChar + restOfString;
    }

	/**
	 * Needs an accessible no-argument constructor on klazz. The JSON object is not consulted here,
	 * but an override may use it to return a subtype, which read then routes through jsonMapper.
	 */
	protected T createInstanceFor(JSONObject jsonObject) throws JsonReadException {
		try {
			return klazz.newInstance();		
		} catch (Exception e) {
			throw new JsonReadException(e);
		}
    }
    
    /**
     * Declared methods of the subclass come before those of its superclasses, so a setter is
     * matched on the most specific class first. Private methods are included, which is why callers
     * call setAccessible.
     */
    public List<Method> getAllMethods(Class<?> clazz) {
    	List<Method> methods = new ArrayList<Method>();
    	
    	// False only for primitive types, which therefore yield an empty list.
    	if (!Object.class.isAssignableFrom(clazz)) {
    		return methods;
    	}
    	
    	while (clazz != Object.class) {
    		for (Method method : clazz.getDeclaredMethods()) {
    			methods.add(method);
    		}
    		
    		clazz = clazz.getSuperclass();
    	}
		
		return methods;
	}

	/**
	 * Prefers the constant's name() over toString(), so an enum that overrides toString still
	 * round-trips through readEnumField.
	 */
	protected String getEnumName(Object enumValue) throws IllegalArgumentException, InvocationTargetException {
		if (enumValue == null) {
			return null;			
		}
		
		try {
			Method nameMethod = enumValue.getClass().getMethod("name");
			if (nameMethod != null && nameMethod.getReturnType() == String.class) {
				return (String)nameMethod.invoke(enumValue);
			}
		} catch (NoSuchMethodException exception) {
			// No biggie, just default to .toString()			
		} catch (IllegalAccessException exception) {
			// No biggie, just default to .toString()
		}			
		
		return enumValue.toString();
    }
    
	/*
	 * Complex type implementation
	 */
    
	@Override
	public T read(JSONObject jsonObject) throws JsonReadException {
		T instance = createInstanceFor(jsonObject);
		// An override of createInstanceFor may return a subclass, and that instance is then filled
		// by whatever the shared mapper uses for its runtime type.
		if (instance.getClass() != klazz) {
			return (T)jsonMapper.readInstance(jsonObject, instance);
		} else {
			return readInstance(jsonObject, instance);
		}
	}

	/**
	 * Each element goes through jsonMapper.read with the declared element type; the array has the
	 * JSON array's exact length.
	 */
	protected <X> X[] readArrayOf(Class<X> elementType, JSONArray jsonArray) throws JsonReadException, JSONException {
		if (elementType.isPrimitive()) {
			throw new JsonReadException("Can't handle arrays of primitives yet");
		}
		
		X[] array = (X[])Array.newInstance(elementType, jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++) {						
			array[i] = jsonMapper.read(elementType, jsonArray.get(i));
		}
		
		return array;
	}

    /**
     * The cast assumes readInstance already checked the value is a Boolean; any other setter
     * parameter type is rejected.
     */
    protected void readBooleanField(Object fieldValue, Method method, T instance) throws JsonReadException {
    	Boolean value = (Boolean)fieldValue;
    	Class<?> paramType = method.getParameterTypes()[0];
    	
    	try {
	    	if (paramType == Boolean.class || paramType == boolean.class) {
	    		method.invoke(instance, value);
	    	} else {
	    		throw typeMismatchException(paramType, fieldValue);
	    	}
    	} catch (Exception e) {
    		throw new JsonReadException(e);
    	}
    }

    /**
     * Doubles are never narrowed: only a double parameter, or a String-compatible one taking the
     * decimal text, is accepted.
     */
    protected void readDoubleField(Object fieldValue, Method method, T instance) throws JsonReadException {
    	Double value = (Double)fieldValue;
    	Class<?> paramType = method.getParameterTypes()[0];
    	
    	try {
	    	if (paramType == Double.class || paramType == double.class) {
	    		method.invoke(instance, value);
	    	} else if (paramType.isAssignableFrom(String.class)) {
	    		method.invoke(instance, value.toString());
	    	} else {
	    		throw typeMismatchException(paramType, fieldValue);
	    	}
    	} catch (Exception e) {
    		throw new JsonReadException(e);
    	}
    }

	/**
	 * Matching is exact and case-sensitive against each constant's name, and the first match is
	 * the one set. For example, "RED" sets Color.RED, while "red" throws the exception below.
	 */
	protected void readEnumField(String fieldValue, Class<?> enumType, Method method, T instance) throws InvocationTargetException, IllegalAccessException, JsonReadException {
		boolean cannotFindEnumConstant = true;		
		for (Object enumConstant : enumType.getEnumConstants()) {
			if (fieldValue.equals(getEnumName(enumConstant))) {
				method.invoke(instance, enumConstant);
				cannotFindEnumConstant = false;
				break;
			}
		}
		
		if (cannotFindEnumConstant) {
			throw new JsonReadException("Can't find enum constant: " + fieldValue + " for enum type: " + enumType.getSimpleName());
		}
	}
	
	@Override
	public T readInstance(JSONObject jsonObject, T instance)
			throws JsonReadException {
		try {
			// Keys without a matching one-argument void setter are silently skipped.
			Iterator<?> i = jsonObject.keys();
			while (i.hasNext()) {
				String jsonPropertyName = (String)i.next();
				
				// JSON null values are skipped, so the bean's existing value for that property
				// stays as it is.
				if (shouldIgnoreField(jsonPropertyName) || jsonObject.isNull(jsonPropertyName)) {
					continue;
				}
				
				String mutatorMethod = "set" + convertFromJsonPropertyName(jsonPropertyName);
				Object fieldValue = jsonObject.get(jsonPropertyName);
				
				// The first method with the right name and shape wins. Overloads declared on the
				// same class come in no particular order, so which of them is used is not fixed.
				for (Method method : getAllMethods(instance.getClass())) {
					if (method.getParameterTypes().length == 1 && 
						method.getReturnType().equals(Void.TYPE) &&
						mutatorMethod.equals(method.getName())) 
					{
						method.setAccessible(true);
						
						// Dispatch is by the runtime type org.json produced; any other value, such
						// as a nested JSONObject, JSONArray or another Number type, goes to
						// readObjectField.
						if (fieldValue instanceof String) {
							readStringField(fieldValue, method, instance);
							break;
						} else if (fieldValue instanceof Boolean) {
							readBooleanField(fieldValue, method, instance);
							break;
						} else if (fieldValue instanceof Integer) {
							readIntegerField(fieldValue, method, instance);
							break;
						} else if (fieldValue instanceof Long) {
							readLongField(fieldValue, method, instance);
							break;
						} else if (fieldValue instanceof Double) {
							readDoubleField(fieldValue, method, instance);
							break;
						} else {
							readObjectField(jsonPropertyName, fieldValue, method, instance);
							break;
						}						
					}
				}
			}				
		} catch (JSONException e) {
			throw new JsonReadException(e);
		}
		
		return instance;
	}

    /**
     * Integers widen to long, double or their text, so 7 reaches a long setter as 7L or a String
     * setter as "7"; any other parameter type is rejected.
     */
    protected void readIntegerField(Object fieldValue, Method method, T instance) throws JsonReadException {
    	Integer value = (Integer)fieldValue;
    	Class<?> paramType = method.getParameterTypes()[0];
    	
    	try {
	    	if (paramType == Integer.class || paramType == int.class) {
	    		method.invoke(instance, value);
	    	} else if (paramType == Long.class || paramType == long.class) {
	    		method.invoke(instance, (long)value);
	    	} else if (paramType == Double.class || paramType == double.class) {
	    		method.invoke(instance, (double)value);
	    	} else if (paramType.isAssignableFrom(String.class)) {
	    		method.invoke(instance, value.toString());
	    	} else {
	    		throw typeMismatchException(paramType, fieldValue);
	    	}
    	} catch (Exception e) {
    		throw new JsonReadException(e);
    	}
    }
    
    /**
     * Elements are converted in JSON order; an empty array gives an empty list.
     */
    protected <X> List<X> readListOf(Class<X> elementType, JSONArray jsonArray) throws JSONException, JsonReadException {
    	List<X> list = new ArrayList<X>();
    	for (int i = 0; i < jsonArray.length(); i++) {
    		list.add(jsonMapper.read(elementType, jsonArray.get(i)));
    	}
    	
    	return list;
    }
    
    /**
     * Longs widen to double or text but are never narrowed to int.
     */
    protected void readLongField(Object fieldValue, Method method, T instance) throws JsonReadException {
    	Long value = (Long)fieldValue;
    	Class<?> paramType = method.getParameterTypes()[0];
    	
    	try {
	    	
	    	if (paramType == Long.class || paramType == long.class) {
	    		method.invoke(instance, value);
	    	} else if (paramType == Double.class || paramType == double.class) {
	    		method.invoke(instance, (double)value);
	    	} else if (paramType.isAssignableFrom(String.class)) {
	    		method.invoke(instance, value.toString());
	    	} else {
	    		throw typeMismatchException(paramType, fieldValue);
	    	}
    	} catch (Exception e) {
    		throw new JsonReadException(e);
    	}
    }

    /**
     * Every value is converted to the same element type; keys stay as the JSON key strings.
     */
    protected <X> Map<String, X> readMapOf(Class<X> elementType, JSONObject jsonObject) throws JSONException, JsonReadException {
    	Map<String, X> map = new HashMap<String, X>();
    	Iterator<?> keys = jsonObject.keys();
    	while (keys.hasNext()) {
    		String key = (String)keys.next();    		
    		map.put(key, jsonMapper.read(elementType, jsonObject.get(key)));
    	}
    	
    	return map;
    }

    /**
     * Conversion depends entirely on jsonMapper knowing the setter's parameter type; any failure
     * is reported with the property and bean type names.
     */
    protected void readObjectField(String jsonPropertyName, Object fieldValue, Method setterMethod, T instance) throws JSONException, JsonReadException {
    	try {
    		Class<?> fieldType = setterMethod.getParameterTypes()[0];
    		setterMethod.invoke(instance, jsonMapper.read(fieldType, fieldValue));
    	} catch (Exception e) {
    		throw new JsonReadException("Can't handle field: " + jsonPropertyName + " in type: " + instance.getClass().getSimpleName(), e);
    	}
    }

    /**
     * Elements that are equal after conversion collapse into one entry.
     */
    protected <X> Set<X> readSetOf(Class<X> elementType, JSONArray jsonArray) throws JSONException, JsonReadException {
    	Set<X> set = new HashSet<X>();
    	
    	for (int i = 0; i < jsonArray.length(); i++) {
    		set.add(jsonMapper.read(elementType, jsonArray.get(i)));
    	}
    	
    	return set;
    }

    protected void readStringField(Object fieldValue, Method method, T instance) throws JsonReadException {
    	String value = (String)fieldValue;
    	Class<?> paramType = method.getParameterTypes()[0];
    	
    	try {
	    	// True for String and its supertypes such as Object or CharSequence, which receive the
	    	// raw string.
	    	if (paramType.isAssignableFrom(String.class)) {
	    		method.invoke(instance, value);
	    	} else if (paramType.isEnum()) {
	    		readEnumField(value, paramType, method, instance);
	    	} else {
	    		// Try as a numeric type (in case our JSON numbers come over as strings)
	    		try {
	    			if (paramType == Integer.class || paramType == int.class) {
	    	    		readIntegerField(Integer.valueOf(value), method, instance);
	    	    	} else if (paramType == Long.class || paramType == long.class) {
	    	    		readLongField(Long.valueOf(value), method, instance);
	    	    	} else if (paramType == Double.class || paramType == double.class) {
	    	    		readDoubleField(Double.valueOf(value), method, instance);
	    	    	} else {
	    	    		throw typeMismatchException(paramType, fieldValue);
	    	    	}
	    		} catch (Exception exception) {
	    			throw typeMismatchException(paramType, fieldValue);
	    		}	    		
	    	}
    	} catch (Exception e) {
    		throw new JsonReadException(e);
    	}
    }

	@Override
	public void setJsonMapper(JsonMapper jsonMapper) {
		this.jsonMapper = jsonMapper;
	}

	/**
	 * Hook consulted with the JSON-side name on both read and write; returning true drops the
	 * property in both directions.
	 */
	protected boolean shouldIgnoreField(String jsonPropertyName) {
		return false;
	}
	
	@Override
	public Object write(Object instance)
			throws JsonWriteException {
		try {
			JSONObject jsonObject = new JSONObject();
			addExtras(instance, jsonObject);
			
			// Every no-argument declared method is considered, including private ones. An
			// overridden getter appears once per class, but invoke dispatches virtually, so the
			// repeated puts store the same value.
			for (Method method : getAllMethods(instance.getClass())) {
				if (method.getParameterTypes().length != 0 || 
				    method.getName().equals("getClass")) 
				{
					continue;
				}
								
				String jsonPropertyName = null;
				String methodName = method.getName();
				// Requires an upper-case letter after the prefix: "getName" gives "Name", but
				// "getaway" is not treated as a getter.
				if (methodName.length() > 3 && methodName.startsWith("get") && Character.isUpperCase(methodName.charAt(3))) {
					jsonPropertyName = method.getName().substring(3);
				} else if (methodName.length() > 2 && methodName.startsWith("is") && Character.isUpperCase(methodName.charAt(2))) {
					jsonPropertyName = method.getName().substring(2);
				}

				if (jsonPropertyName != null) {
					jsonPropertyName = convertToJsonPropertyName(jsonPropertyName);						
				}
				
				if (jsonPropertyName != null) {
					if (shouldIgnoreField(jsonPropertyName)) {
						continue;
					}

					method.setAccessible(true);
					
					Class<?> returnType = method.getReturnType();
					Object fieldValue = null;					
					// For strings and boxed numbers or booleans, org.json's put removes the key
					// when the value is null, so a null property leaves no entry.
					if (returnType == String.class) {
						fieldValue = method.invoke(instance);
					} else if (returnType.isEnum()) {
						fieldValue = method.invoke(instance);
											
						// Null enums are skipped outright; others are written by name so
						// readEnumField can match them back.
						if (fieldValue == null) {
							continue;
						}
						
						fieldValue = getEnumName(fieldValue);
					} else if (returnType == Integer.class || returnType == int.class) {
						fieldValue = method.invoke(instance);
					} else if (returnType == Long.class || returnType == long.class) {
						fieldValue = method.invoke(instance);
					} else if (returnType == Double.class || returnType == double.class) {
						fieldValue = method.invoke(instance);
					} else if (returnType == Boolean.class || returnType == boolean.class) {
						fieldValue = method.invoke(instance);
					} else {									
						fieldValue = method.invoke(instance);						
						if (fieldValue == null) {
							continue;
						}
						
						// Collections are copied to a list so any Collection can be written in
						// iteration order; empty ones produce no key at all.
						if (fieldValue instanceof Collection) {
							List<?> list = new ArrayList<Object>((Collection<?>)fieldValue);
							
							if (list.size() <= 0) {
								continue;
							}
							
							fieldValue = jsonMapper.writeArray(list);						
						} else if (fieldValue.getClass().isArray()) {
							// Only reference arrays can be cast to Object[] below, so primitive
							// arrays are rejected first.
							if (fieldValue.getClass().getComponentType().isPrimitive()) {
								throw new JsonWriteException("Can't handle arrays of primitives yet");
							}
							
							Object[] array = (Object[])fieldValue;
							if (array.length <= 0) {
								continue;
							}
							
							fieldValue = jsonMapper.writeArray(array);
						} else if (fieldValue instanceof Map) {
							Map<?, ?> map = (Map<?, ?>)fieldValue;
							
							if (map.size() <= 0) {
								continue;
							}
							
							fieldValue = jsonMapper.writeMap(map);
						} else {
							// Writes the key itself and skips the shared put below.
							writeComplexType(fieldValue, jsonPropertyName, jsonObject);
							continue;				
						}
					}
							
					jsonObject.put(jsonPropertyName, fieldValue);
				}
			}
			
			return jsonObject;
		} catch (InvocationTargetException e) {
			throw new JsonWriteException(e);
		} catch (IllegalAccessException e) {
			throw new JsonWriteException(e);
		} catch (JSONException e) {
			throw new JsonWriteException(e);
		}
	}
	
	/**
	 * Nested beans are serialized by the shared mapper, so their own registered mapping applies
	 * rather than this class's.
	 */
	protected void writeComplexType(Object fieldValue, String jsonPropertyName, JSONObject jsonObject) throws JSONException, JsonWriteException {
        	if (fieldValue == null) {
                	return;
        	}

		jsonObject.put(jsonPropertyName, jsonMapper.write(fieldValue));
	}
}
