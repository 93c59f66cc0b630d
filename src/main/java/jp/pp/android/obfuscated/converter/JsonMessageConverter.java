package jp.pp.android.obfuscated.converter;

import com.zalsavo.faar.json.JsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;

public final class JsonMessageConverter extends AbstractHttpMessageConverter<Object> {
    private final JsonMapper mapper;

    public JsonMessageConverter(JsonMapper mapper) {
        this.mapper = mapper;

        // Only application/json is declared as supported, so this converter handles JSON bodies
        // and nothing else.
        List<MediaType> mediaTypes = new ArrayList<MediaType>();
        mediaTypes.add(MediaType.APPLICATION_JSON);
        setSupportedMediaTypes(mediaTypes);
    }
}
