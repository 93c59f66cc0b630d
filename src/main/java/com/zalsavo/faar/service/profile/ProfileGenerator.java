package com.zalsavo.faar.service.profile;

import com.fenrirel.profile.Profile;
import com.fenrirel.util.mapper.ProfileMapper;
import com.zalsavo.faar.service.ServiceUrls;
import com.zalsavo.faar.service.http.RestApi;

/**
 * Generates the device's profile from its source (the rule runner) and sends it to the context
 * server in the wire format.
 */
public class ProfileGenerator {

    /** Where profiles come from. */
    public interface Source {
        Profile generate(boolean duringProfileCreation) throws Exception;
    }

    private final RestApi restApi;
    private final ServiceUrls urls;
    private final ProfileMapper mapper;
    private volatile Source source;
    private volatile boolean enabled = true;

    public ProfileGenerator(RestApi restApi, ServiceUrls urls, ProfileMapper mapper) {
        this.restApi = restApi;
        this.urls = urls;
        this.mapper = mapper;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    /** While disabled, no profile is generated or sent. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void generateProfile(boolean duringProfileCreation) throws Exception {
        Source current = enabled ? source : null;
        Profile profile = current == null ? null : current.generate(duringProfileCreation);
        if (profile != null) {
            restApi.put(urls.getId("profile"), mapper.mapToProtocol(profile));
        }
    }
}
