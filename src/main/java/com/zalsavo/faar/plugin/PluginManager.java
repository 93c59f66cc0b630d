/*
 * Builds the plugins named by the app configuration and answers lookups over them. The constructor
 * registers itself as an application listener. It then turns the comma-separated capabilities into
 * class names by adding a fixed package prefix and a Plugin suffix, instantiates each class
 * through its Context constructor, and logs the result. This order matters, because
 * instantiatePlugins reads the names that parseCapabilities collected. Classes that fail to
 * instantiate are removed from the name list and never reach the plugin list.
 */
package com.zalsavo.faar.plugin;

import android.content.Context;

import com.zalsavo.faar.plugin.api.Plugin;
import com.zalsavo.faar.service.config.AppConfiguration;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.zalsavo.faar.service.user.application.ApplicationApi;
import com.zalsavo.faar.service.user.application.ApplicationListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

public class PluginManager
        implements ApplicationListener
{
    private final List<String> pluginClassNames = new ArrayList();
    private final List<Plugin> plugins = new ArrayList();
    private final Context context;
    private TaggedLogger logger = LoggerFactory.getLogger(PluginManager.class.getName());
    private PrefixedLogger warningLogger = ErrorLoggerFactory.getLogger(PluginManager.class.getName());

    public PluginManager(Context context, AppConfiguration configuration, ApplicationApi applicationApi)
    {
        this.context = context;
        applicationApi.registerListener(this);
        parseCapabilities(configuration);
        instantiatePlugins();
        logInitializedPlugins();
    }

    private void parseCapabilities(AppConfiguration configuration)
    {
        // Example: capabilities "Foo, Bar,Foo" yield the Foo class name and then Bar's, and the
        // second Foo is logged as a duplicate and skipped. A blank entry, such as the middle one
        // in "Foo,,Bar", trims to empty and is not added.
        String[] capabilities = configuration.getCapabilities().split(",");
        int i = capabilities.length;
        for (int startLocation = 0; startLocation < i; ++startLocation)
        {
            String capability = capabilities[startLocation].trim();
            String pluginClassName = "com.dorrizo.usercontext.plugin." + capability + "Plugin";
            if (this.pluginClassNames.contains(pluginClassName))
            {
                this.warningLogger.logError("app.capabilities contains duplicate capability: ", capability);
                continue;
            }
            boolean isValidCapability = (capability != null) && (capability.trim().length() > 0);
            if (isValidCapability)
                this.pluginClassNames.add(pluginClassName);
        }
    }

    private Plugin instantiatePlugin(String pluginClassName)
    {
        try
        {
            return (Plugin) Class.forName(pluginClassName).getConstructor(Context.class).newInstance(this.context);
        } catch (Exception e)
        {
            // Any reflective failure, such as a missing class, no public Context constructor, or a
            // throwing constructor, is wrapped here. Because the method declares nothing,
            // NetworkException must be unchecked, and instantiatePlugins catches it as Exception.
            throw new NetworkException(e);
        }
    }

    private void logInitializedPlugins()
    {
        Iterator iterator = this.plugins.iterator();
        while (iterator.hasNext())
        {
            Plugin plugin = (Plugin) iterator.next();
            this.logger.logDebug("Initializing plugin: {}", plugin.getClass().getSimpleName());
        }
    }

    private void instantiatePlugins()
    {
        ListIterator<String> iterator = this.pluginClassNames.listIterator();
        Plugin plugin;
        while (iterator.hasNext())
        {
            String pluginClassName = iterator.next();
            try
            {
                plugin = instantiatePlugin(pluginClassName);
                this.logger.logDebug("Plugin instantiated: {}", plugin.getClass().getSimpleName());
                this.plugins.add(plugin);
            } catch (Exception e)
            {
                this.warningLogger.logEvent("Plugin instantiation failed: {}", pluginClassName, e);
                // Removing through the ListIterator keeps pluginClassNames limited to classes that
                // loaded, without breaking the loop in progress.
                iterator.remove();
            }
        }
    }

    /**
     * Matches on the fully qualified class name, not the simple name used in the logs. It returns
     * the first match, or null when nothing matches or the list is empty.
     */
    public final Plugin findPluginByClass(String className)
    {
        Iterator iterator = this.plugins.iterator();
        Plugin plugin;
        do
        {
            if (iterator.hasNext())
                plugin = (Plugin) iterator.next();
            else
                return null;
        } while (!className.equals(plugin.getClass().getName()));
        return plugin;
    }

    @Override
    public final void onApplicationsChanged()
    {
        // Walks the plugins without acting on them
        Iterator iterator = this.plugins.iterator();
        while (iterator.hasNext())
            iterator.next();
    }

    /**
     * Returns true as soon as one plugin reports a non-null delegate, and false for an empty list.
     * isEnabled and isActive are not consulted.
     */
    public final boolean hasActivePlugin()
    {
        Iterator iterator = this.plugins.iterator();
        do
        {
            if (!iterator.hasNext())
                return false;
        } while (((Plugin) iterator.next()).getDelegate() == null);
        return true;
    }
}
