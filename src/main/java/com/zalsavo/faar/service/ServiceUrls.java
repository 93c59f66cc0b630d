package com.zalsavo.faar.service;

import com.zalsavo.faar.protocol.User;
import com.zalsavo.faar.service.errors.UserNotFoundException;
import com.zalsavo.faar.service.user.account.UserCache;

import jp.syvomex.eq.tool.ServerUrl;

/**
 * The URLs of the context server's resources: a resource ("content", "application", "rules"),
 * a path below one, or a resource of the registered user (users/ID/...). Every URL goes through
 * ServerUrl.route, the app's one setting for where its servers are.
 */
public class ServiceUrls {

    /** The context server. */
    public static final String BASE_URL = "https://api.usercontext.example/v1";

    private final String baseUrl;
    private final UserCache userCache;

    public ServiceUrls(UserCache userCache) {
        this(BASE_URL, userCache);
    }

    public ServiceUrls(String baseUrl, UserCache userCache) {
        this.baseUrl = baseUrl;
        this.userCache = userCache;
    }

    /** The base URL as requests reach it. */
    public String getBaseUrl() {
        return ServerUrl.route(baseUrl);
    }

    public String getUrl(String resource) {
        return ServerUrl.route(baseUrl + "/" + resource);
    }

    public String buildUrl(String resource, String path) {
        return ServerUrl.route(baseUrl + "/" + resource + "/" + path);
    }

    /** The registered user's URL; UserNotFoundException when nobody is registered. */
    public String getId() {
        User user = userCache.getUser();
        if (user == null || user.getId() == null) {
            throw new UserNotFoundException("No registered user");
        }
        return ServerUrl.route(baseUrl + "/users/" + user.getId());
    }

    public String getId(String resource) {
        return getId() + "/" + resource;
    }
}
