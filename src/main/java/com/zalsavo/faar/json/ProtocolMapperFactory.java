package com.zalsavo.faar.json;

import com.zalsavo.faar.protocol.GeoFencePolygon;
import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.protocol.OrganizationPlaceEvents;
import com.zalsavo.faar.protocol.PrivatePlace;
import com.zalsavo.faar.protocol.content.ContentAttributes;
import com.zalsavo.faar.protocol.content.ContentDescriptor;
import com.zalsavo.faar.protocol.content.EventContent;
import com.zalsavo.faar.protocol.PlaceAttribute;
import com.zalsavo.faar.protocol.Location;
import com.zalsavo.faar.protocol.OrganizationPlaceEvent;

/**
 * The mapper of the server protocol: property names travel in lower case with underscores
 * ("placeId" is "place_id"), and the protocol's lists and maps are read with their element types.
 */
public final class ProtocolMapperFactory {

    private ProtocolMapperFactory() {
    }

    public static JsonMapper create() {
        JsonMapper mapper = new JsonMapper() {
            @Override
            protected ReflectiveJsonMapper<Object> createDefaultMapper(Class<?> type) {
                return new ProtocolMapper<Object>((Class<Object>) type);
            }
        };
        mapper.addMapper(ContentAttributes.class, new ProtocolMapper<ContentAttributes>(ContentAttributes.class, "attributes", String.class));
        mapper.addMapper(PrivatePlace.class, new ProtocolMapper<PrivatePlace>(PrivatePlace.class, "place_attributes", PlaceAttribute.class));
        mapper.addMapper(OrganizationPlace.class, new ProtocolMapper<OrganizationPlace>(OrganizationPlace.class, "place_attributes", PlaceAttribute.class));
        mapper.addMapper(GeoFencePolygon.class, new ProtocolMapper<GeoFencePolygon>(GeoFencePolygon.class, "locations", Location.class));
        mapper.addMapper(OrganizationPlaceEvents.class, new ProtocolMapper<OrganizationPlaceEvents>(OrganizationPlaceEvents.class, "organization_place_events", OrganizationPlaceEvent.class));
        mapper.addMapper(EventContent.class, new ProtocolMapper<EventContent>(EventContent.class, "content_descriptors", ContentDescriptor.class));
        return mapper;
    }

    private static final class ProtocolMapper<T> extends ObjectWithInnerContainerMapper<T> {

        ProtocolMapper(Class<T> klazz) {
            super(klazz);
        }

        ProtocolMapper(Class<T> klazz, String field, Class<?> elementType) {
            super(klazz, field, elementType);
        }

        @Override
        protected String convertFromJsonPropertyName(String jsonPropertyName) {
            return super.convertFromJsonPropertyName(LowerCaseWithUnderscoresPropertyNameMapper.mapRubyToJavaPropertyName(jsonPropertyName));
        }

        @Override
        protected String convertToJsonPropertyName(String javaPropertyName) {
            return LowerCaseWithUnderscoresPropertyNameMapper.mapJavaToRubyPropertyName(super.convertToJsonPropertyName(javaPropertyName));
        }
    }
}
