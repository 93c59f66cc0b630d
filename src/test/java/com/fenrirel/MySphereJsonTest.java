package com.fenrirel;

import static org.junit.Assert.assertEquals;

import com.fenrirel.json.MySphereMapperFactory;
import com.fenrirel.profile.AttributeCategory;
import com.fenrirel.profile.CustomAttributes;
import com.fenrirel.profile.Profile;
import com.fenrirel.profile.ProfileAttribute;
import com.fenrirel.util.GeoFencePolygon;
import com.fenrirel.util.Location;
import com.zalsavo.faar.json.JsonMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MySphereJsonTest {

    @Test
    public void profilesCustomAttributesAndPolygonsSurviveAJsonRoundTrip() throws Exception {
        JsonMapper mapper = MySphereMapperFactory.create();
        Profile profile = new Profile();
        profile.setCreationTime(42);
        ProfileAttribute attribute = new ProfileAttribute();
        attribute.setKey("interest");
        AttributeCategory category = new AttributeCategory();
        category.setKey("games");
        category.setLikelihood(0.5);
        attribute.addCategory(category);
        profile.addAttribute(attribute);
        Profile read = mapper.readValue(Profile.class, mapper.writeValueAsString(profile));
        assertEquals(Double.valueOf(0.5), read.getAttribute("interest").getCategory("games").getLikelihood());

        CustomAttributes custom = new CustomAttributes();
        custom.addStringAttribute("team", "blue");
        assertEquals("blue", mapper.readValue(CustomAttributes.class, mapper.writeValueAsString(custom)).getStringAttribute("team"));

        GeoFencePolygon polygon = new GeoFencePolygon();
        polygon.addPoint(new Location(1.0, 2.0));
        polygon.addPoint(new Location(3.0, 4.0));
        GeoFencePolygon back = (GeoFencePolygon) mapper.readValue(com.fenrirel.util.GeoFence.class, mapper.writeValueAsString(polygon));
        assertEquals(polygon.getPoints(), back.getPoints());
    }

    @Test
    public void locationsEqualWithinTheToleranceShareAHash() {
        Location a = new Location(45.0, 2.0);
        Location b = new Location(45.0000005, 2.0);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
    }
}
