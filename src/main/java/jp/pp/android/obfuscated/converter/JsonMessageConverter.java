/*
 * Converts HTTP bodies to and from JSON for Spring's message-converter machinery, with a supplied
 * JsonMapper doing the mapping. The constructor advertises application/json as the only media
 * type, while supports accepts every class, so the media type alone decides whether this converter
 * applies. Reading buffers the whole body, decodes it as UTF-8 and maps it to the requested class.
 * Writing serializes the value to a string and writes its UTF-8 bytes.
 */
package jp.pp.android.obfuscated.converter;

import com.zalsavo.faar.json.JsonMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

public final class JsonMessageConverter extends AbstractHttpMessageConverter<Object> {
    /**
     * Shared by reads and writes; it is never replaced after construction.
     */
    private final JsonMapper mapper;

    public JsonMessageConverter(JsonMapper mapper) {
        this.mapper = mapper;

        List<MediaType> mediaTypes = new ArrayList<MediaType>();
        mediaTypes.add(MediaType.APPLICATION_JSON);
        setSupportedMediaTypes(mediaTypes);
    }

    @Override
    protected boolean supports(Class<?> clazz) {
        return true;
    }

    @Override
    protected Object readInternal(Class<? extends Object> clazz, HttpInputMessage inputMessage)
            throws IOException, HttpMessageNotReadableException {
        String json = new String(readAll(inputMessage), "UTF-8");
        // A body that is empty or only whitespace yields null instead of reaching the mapper.
        if (json.trim().length() == 0) {
            return null;
        }
        try {
            return mapper.readValue(clazz, json);
        } catch (Exception e) {
            // Any mapper failure, checked or unchecked, is rethrown as Spring's not-readable
            // exception with the cause kept.
            throw new HttpMessageNotReadableException("Could not read JSON: " + e.getMessage(), e);
        }
    }

    @Override
    protected void writeInternal(Object value, HttpOutputMessage outputMessage)
            throws IOException, HttpMessageNotWritableException {
        String json;
        try {
            json = mapper.writeValueAsString(value);
        } catch (Exception e) {
            throw new HttpMessageNotWritableException("Could not write JSON: " + e.getMessage(), e);
        }
        OutputStream out = outputMessage.getBody();
        // If the mapper returned null, String.valueOf makes this write the text null.
        out.write(String.valueOf(json).getBytes("UTF-8"));
        out.flush();
    }

    private static byte[] readAll(HttpInputMessage inputMessage) throws IOException {
        java.io.InputStream in = inputMessage.getBody();
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        // Copies in 4096-byte chunks until read reports end of stream with -1; the stream is left
        // open.
        while ((count = in.read(buffer)) >= 0) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toByteArray();
    }
}
