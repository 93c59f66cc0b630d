package com.zalsavo.faar.json;

import org.json.JSONObject;

/**
 * Reads and writes one class; JsonMapper chooses the mapper by class.
 */
public interface JsonClassMapper<T> {

    T read(JSONObject jsonObject) throws JsonReadException;

    T readInstance(JSONObject jsonObject, T instance) throws JsonReadException;

    void setJsonMapper(JsonMapper jsonMapper);

    Object write(Object instance) throws JsonWriteException;
}
