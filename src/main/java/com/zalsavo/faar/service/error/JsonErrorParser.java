package com.zalsavo.faar.service.error;

import com.zalsavo.faar.json.JsonMapper;
import com.zalsavo.faar.service.exceptions.RestException;

import org.json.JSONObject;

/**
 * Reads the error body of the context server, {"error_code": n, "message": "..."}.
 */
public final class JsonErrorParser {

    private final JsonMapper mapper;

    public JsonErrorParser(JsonMapper mapper) {
        this.mapper = mapper;
    }

    /**
     * The error the body tells of, or null when the body is no error of the server.
     */
    public RestException parse(String body) {
        try {
            JSONObject json = mapper.readValue(JSONObject.class, body);
            if (json == null || !json.has("error_code")) {
                return null;
            }
            return new RestException(json.getInt("error_code"), json.optString("message", null));
        } catch (Exception e) {
            return null;
        }
    }
}
