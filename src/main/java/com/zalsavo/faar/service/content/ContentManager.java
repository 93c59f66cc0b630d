/*
 * Fetches content descriptors from the content service for place events and for time-trigger
 * pushes, and builds content locally for instant pushes. Each result is delivered three ways: as a
 * converted ContentEvent to the event publisher, as content-delivered analytics events, and to
 * this object's own EventContent listeners. Place results are also written to the content cache,
 * keyed by campaign id with a running count, and the cache is emptied when the user is deleted.
 * Both network fetches are skipped while the session state is disabled. They answer asynchronously
 * through callbacks that log failures.
 */
package com.zalsavo.faar.service.content;

import com.zalsavo.faar.protocol.OrganizationPlaceEvent;
import com.zalsavo.faar.protocol.PushEvent;
import com.zalsavo.faar.protocol.analytics.AttributeType;
import com.zalsavo.faar.protocol.analytics.ClientEvent;
import com.zalsavo.faar.protocol.analytics.EventType;
import com.zalsavo.faar.protocol.content.ContentAttributes;
import com.zalsavo.faar.protocol.content.EventContent;
import com.zalsavo.faar.protocol.content.OrganizationPlaceEventContent;
import com.zalsavo.faar.protocol.content.PushEventContent;
import com.zalsavo.faar.service.Listener;
import com.zalsavo.faar.service.ListenerSupport;
import com.zalsavo.faar.service.RestCallback;
import com.zalsavo.faar.service.ServiceUrls;
import com.zalsavo.faar.service.errors.UserNotFoundException;
import com.zalsavo.faar.service.rest.PushEventConverter;
import com.zalsavo.faar.service.http.RestApi;
import com.zalsavo.faar.service.http.TypedBodyRequestClient;
import com.zalsavo.faar.service.http.TypedRequestClient;
import com.zalsavo.faar.service.profile.policy.ProfilingPolicy;
import com.zalsavo.faar.service.session.SessionState;
import com.zalsavo.faar.service.user.UserDeletionListener;
import com.zalsavo.faar.service.user.application.ApplicationApi;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import jp.pp.android.obfuscated.logwrap.PrefixedLogger;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;
import com.dorrizo.usercontext.analytics.AnalyticsTracker;
import com.dorrizo.usercontext.connector.content.event.publisher.ContentEventListener;
import com.dorrizo.usercontext.connector.content.event.publisher.ContentEventPublisher;
import com.dorrizo.usercontext.content.core.ContentDescriptorConverter;
import com.dorrizo.usercontext.content.core.ContentHub;
import com.dorrizo.usercontext.protocol.ContentDescriptor;
import com.dorrizo.usercontext.protocol.ContentEvent;
import com.dorrizo.usercontext.protocol.Trigger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ContentManager extends ListenerSupport<EventContent> implements ContentService, UserDeletionListener {
    private static final TaggedLogger log;

    /**
     * Package-visible error logger that both fetch callbacks use to record failures.
     */
    static final PrefixedLogger staticLog;

    static {
        new DescriptorComparator();
        log = LoggerFactory.getLogger(ContentManager.class.getName());
        staticLog = ErrorLoggerFactory.getLogger(ContentManager.class.getName());
    }

    private final ContentCache contentCache;

    private final ServiceUrls urlBuilder;
    private final RestApi serviceClient;
    private final ProfilingPolicy settings;

    /**
     * Built once in the constructor and handed out by getPlaceListener; each place event it
     * receives runs fetchPlaceContent.
     */
    private final Listener<OrganizationPlaceEvent> placeListener;

    private final ContentEventPublisher eventPublisher;
    private final ContentHub contentHub;
    private SessionState sessionState;
    private AnalyticsTracker analytics;

    /**
     * Package-visible; read on each time-push and instant-push delivery to get the organization
     * id.
     */
    ApplicationApi userManager;

    /**
     * Constructor injection.
     *
     * @param settings     Profiling policy.
     * @param contentCache Cache.
     * @param serviceClient Service client.
     * @param urlBuilder   Url builder.
     * @param publisher    Event publisher.
     * @param contentHub   Content hub.
     * @param sessionState state of the session.
     * @param analytics analytics.
     * @param userManager user manager.
     */
    public ContentManager(
            final ProfilingPolicy settings,
            final ContentCache contentCache,
            final RestApi serviceClient,
            final ServiceUrls urlBuilder,
            final ContentEventPublisher publisher,
            final ContentHub contentHub,
            final SessionState sessionState,
            final AnalyticsTracker analytics,
            final ApplicationApi userManager) {
        this.settings = settings;
        this.serviceClient = serviceClient;
        this.urlBuilder = urlBuilder;
        this.contentCache = contentCache;
        this.eventPublisher = publisher;
        this.contentHub = contentHub;
        this.sessionState = sessionState;
        this.analytics = analytics;
        this.userManager = userManager;
        placeListener = new Listener<OrganizationPlaceEvent>() {
            @Override
            public void notify(final OrganizationPlaceEvent event) {
                fetchPlaceContent(event);
            }
        };
    }

    /**
     * Does nothing when the content has no descriptors, so empty place results reach no one.
     * Otherwise it publishes, then tracks analytics, then notifies listeners, so publisher
     * subscribers see the content before local listeners do.
     */
    private void deliverContent(final EventContent content) {
        if (!content.getContentDescriptors().isEmpty()) {
            final ContentEvent event = new ContentEvent();
            event.setType(content.getType());
            event.setTime(content.getEventTime());

            // Converts each protocol descriptor to the connector's ContentDescriptor type and
            // keeps the list order.
            final List<ContentDescriptor> descriptorList = new ArrayList<ContentDescriptor>();

            if (content.getContentDescriptors() != null) {
                for (com.zalsavo.faar.protocol.content.ContentDescriptor d : content.getContentDescriptors()) {
                    descriptorList.add(ContentDescriptorConverter.convert(d));
                }
            }

            event.setContent(descriptorList);
            eventPublisher.publish(event);

            trackDelivery(content);

            notifyListeners(content);

        }
    }

    /**
     * Track content delivery for each of the descriptors.
     *
     * @param content event content.
     */
    private void trackDelivery(final EventContent content) {

        final List<com.zalsavo.faar.protocol.content.ContentDescriptor> descriptors = content.getContentDescriptors();
        // Sends one CONTENT_DELIVERED event per descriptor, with the descriptor uuid as the
        // content id. For example, place content with two descriptors and place id 7 yields two
        // events, each with TRIGGER_TYPE PLACE and TRIGGER_ID "7".
        for (com.zalsavo.faar.protocol.content.ContentDescriptor d : descriptors) {
            final ClientEvent e = new ClientEvent();
            final Map<String, String> attributes = e.getAttributes();
            e.setType(EventType.CONTENT.CONTENT_DELIVERED.name());
            attributes.put(AttributeType.CONTENT.CONTENT_ID.name(), d.getUuid());
            // A type other than TIME or PLACE gets no trigger attributes. The PLACE branch
            // requires content.getPlaceId() to be non-null.
            if (Trigger.TYPE.TIME.name().equals(content.getType())) {
                attributes.put(AttributeType.CONTENT.TRIGGER_TYPE.name(), Trigger.TYPE.TIME.name());
            } else if (Trigger.TYPE.PLACE.name().equals(content.getType())) {
                attributes.put(AttributeType.CONTENT.TRIGGER_ID.name(), content.getPlaceId().toString());
                attributes.put(AttributeType.CONTENT.TRIGGER_TYPE.name(), Trigger.TYPE.PLACE.name());
            }
            analytics.track(e);
        }
    }

    @Override
    public final Listener<OrganizationPlaceEvent> getPlaceListener() {
        return placeListener;
    }

    /**
     * Posts the whole place event to the content search endpoint and returns at once. On success
     * the callback caches the returned descriptors and then delivers them.
     */
    public final void fetchPlaceContent(final OrganizationPlaceEvent event) {

        if (!sessionState.isDisabled()) {
            final Long organizationId = event.getOrganizationId();
            // The profiling setting becomes the filter query value; for example, the path is
            // content/search?filter=true when profiling is allowed.
            final boolean encode = settings.isProfilingAllowed();
            try {

                String uri = urlBuilder.buildUrl("content", "search" + "?filter=" + encode);

                final TypedBodyRequestClient<com.zalsavo.faar.protocol.content.ContentDescriptor[]> client =
                        new TypedBodyRequestClient<com.zalsavo.faar.protocol.content.ContentDescriptor[]>(serviceClient);
                client.post(uri, event, com.zalsavo.faar.protocol.content.ContentDescriptor[].class,
                        new RestCallback<com.zalsavo.faar.protocol.content.ContentDescriptor[]>() {
                            @Override
                            public void success(final com.zalsavo.faar.protocol.content.ContentDescriptor[] result) {

                                List<com.zalsavo.faar.protocol.content.ContentDescriptor> content = null;
                                // A null result is delivered as empty content, which
                                // deliverContent drops, and nothing is cached.
                                if (result == null) {
                                    content = Collections.emptyList();
                                } else {
                                    content = Arrays.asList(result);
                                    cacheDescriptors(event, content);
                                }

                                final OrganizationPlaceEventContent eventContent =
                                        new OrganizationPlaceEventContent(event, content);
                                deliverContent(eventContent);
                            }

                            @Override
                            public void failure(final int s, final String message) {
                                // Failures are only logged; no content is delivered and this code
                                // does not retry.
                                staticLog.logEvent("Unable to get place based content", message);
                            }
                        });
            } catch (UserNotFoundException e) {
                // If the user cannot be found while the request is built or sent, the fetch is
                // skipped and only a log entry remains.
                log.logError("User does not exist, no need to fetch content");
            }
        }
    }

    /**
     * Cache descriptors for future use.
     *
     * @param event   trigger event.
     * @param content descriptors.
     */
    protected final void cacheDescriptors(
            final OrganizationPlaceEvent event,
            final List<com.zalsavo.faar.protocol.content.ContentDescriptor> content) {
        // Each descriptor replaces the entry under its campaign id and carries forward the stored
        // count plus one. For example, a campaign already cached with count 2 is stored again with
        // count 3, while a missing entry or a null count gives 1. The lookup must come before
        // store, or the previous count would be lost.
        for (com.zalsavo.faar.protocol.content.ContentDescriptor descriptor : content) {
            final ContentCacheEntry entry = new ContentCacheEntry();
            entry.setDescriptor(descriptor);
            entry.setTime(event.getTime());
            entry.setOrganizationId(event.getOrganizationId());
            entry.setPlaceId(event.getPlaceId());
            final ContentCacheEntry stored = contentCache.get(descriptor.getCampaignId());
            Integer count = 0;
            if (stored != null) {
                count = stored.getCount();
            }
            if (count == null) {
                count = 0;
            }
            entry.setCount(count + 1);
            // A descriptor without an expiry is stored with a time to live of 0, and the cache
            // store decides what 0 means.
            Long millis = descriptor.getExpires();
            if (millis == null) {
                millis = 0L;
            }
            contentCache.store(descriptor.getCampaignId(), entry, millis);
        }
    }

    @Override
    public final void fetchTimeContent(final PushEvent event) {
        // Fetches the one descriptor named by the push event's content UUID and delivers it as
        // push event content for the current user's organization.
        if (!sessionState.isDisabled()) {
            final TypedRequestClient<com.zalsavo.faar.protocol.content.ContentDescriptor> client =
                    new TypedRequestClient<com.zalsavo.faar.protocol.content.ContentDescriptor>(serviceClient);
            client.get(urlBuilder.buildUrl("content", event.getContentUUID()),
                    com.zalsavo.faar.protocol.content.ContentDescriptor.class,
                    new RestCallback<com.zalsavo.faar.protocol.content.ContentDescriptor>() {
                        @Override
                        public void success(com.zalsavo.faar.protocol.content.ContentDescriptor result) {
                            final Long organizationId = userManager.getOrganizationId();
                            // The content is built from the push event and organization id in both
                            // cases. A descriptor is added only when the server returned one;
                            // otherwise delivery depends on the descriptors the converter
                            // supplied.
                            final PushEventContent content = (result == null)
                                    ? PushEventConverter.toPushEventContent(event, organizationId)
                                    : PushEventConverter.toPushEventContent(event, organizationId);

                            if (result != null) {
                                content.getContentDescriptors().add(result);
                            }

                            deliverContent(content);
                        }

                        @Override
                        public void failure(int statusCode, String message) {
                            // Logged only; the time-triggered content is not delivered.
                            staticLog.logEvent("Unable to get time based content", message);
                        }
                    });
        }
    }

    /**
     * Register a listener with the event publisher.
     *
     * @param l listener.
     */
    @Override
    public final void addListener(final ContentEventListener l) {
        eventPublisher.addListener(l);
    }

    /**
     * Builds content from an instant push without any network call and without checking the
     * session state. This happens only when the action tag contains non-whitespace text; otherwise
     * the push is ignored.
     */
    @Override
    public void handlePushEvent(PushEvent pushEvent) {
        
        String actionTag = pushEvent.getActionTag();
        if (null != actionTag  && 0 < actionTag.trim().length()) {

            final Long organizationId = userManager.getOrganizationId();
            PushEventContent pushEventContent = new PushEventContent();
            pushEventContent.setPushEvent(pushEvent);
            pushEventContent.setOrganizationId(organizationId);
            
            // The single descriptor takes its campaign id from the push's content UUID and its
            // title and description from the push. The action tag is stored under the attribute
            // key XD.
            com.zalsavo.faar.protocol.content.ContentDescriptor descriptor = new com.zalsavo.faar.protocol.content.ContentDescriptor();
            descriptor.setCampaignId(pushEvent.getContentUUID());
            descriptor.setDescription(pushEvent.getDescription());
            descriptor.setTitle(pushEvent.getTitle());
            
            ContentAttributes contentAttributes = new ContentAttributes();
            contentAttributes.add("XD", pushEvent.getActionTag());
            descriptor.setContentAttributes(contentAttributes);
            pushEventContent.addContentDescriptor(descriptor);
            deliverContent(pushEventContent);

        }
    }

    @Override
    public void userDeleted() {
        // Empties the content cache, so campaign counts start again from 1 afterwards.
        contentCache.clear();
    }
}
