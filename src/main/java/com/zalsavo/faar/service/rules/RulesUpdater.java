/*
 * Refreshes the rules file from the server and swaps it into the rule engine, keeping the previous
 * file until the new one is accepted. The download goes into a private temporary file, and the
 * returned version tag is compared with the stored version. When the tag is new, the current rules
 * file is moved aside, the temporary file takes its name, and the path is handed to engineConfig.
 * If the engine accepts it, the backup is deleted and the new version saved. If it throws
 * InvalidRuleException, the new file is deleted and the backup restored, leaving the stored
 * version unchanged. Without a new tag the temporary file is deleted. IOExceptions are logged, not
 * thrown.
 */
package com.zalsavo.faar.service.rules;

import android.content.Context;

import com.fenrirel.profileengine.InvalidRuleException;
import com.zalsavo.faar.service.ServiceUrls;
import com.zalsavo.faar.service.location.schedule.ErrorLoggerFactory;
import com.zalsavo.faar.service.location.sensors.impl.LoggerFactory;
import com.zalsavo.gojira.rulesengine.RuleEngineConfig;
import com.zalsavo.gojira.rulesengine.RulesSharedPrefrencesWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.pp.android.obfuscated.logwrap.PrefixedLogger;
import jp.pp.android.obfuscated.logwrap.TaggedLogger;

public class RulesUpdater implements RulesRefreshable
{
    private static final TaggedLogger log = LoggerFactory
        .getLogger(RulesUpdater.class.getName());
    
    private static final PrefixedLogger errorLog = ErrorLoggerFactory
        .getLogger(RulesUpdater.class.getName());
    
    private final RulesFetcher fetcher;
    private final ServiceUrls serviceUrls;
    private final RulesSharedPrefrencesWrapper rulesPrefs;
    private final RuleEngineConfig engineConfig;
    private final Context context;
    
    public RulesUpdater(Context context,
                        RuleEngineConfig engineConfig,
                        RulesFetcher fetcher,
                        ServiceUrls serviceUrls,
                        RulesSharedPrefrencesWrapper rulesPrefs)
    {
        this.context = context;
        this.engineConfig = engineConfig;
        this.fetcher = fetcher;
        this.serviceUrls = serviceUrls;
        this.rulesPrefs = rulesPrefs;
    }
    
    /**
     * Returns null when the file cannot be opened, after printing the stack trace.
     */
    private FileOutputStream openOutput(String filename)
    {
        FileOutputStream outputStream = null;
        try
        {
            outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        return outputStream;
    }
    
    /**
     * Both names are resolved in the app's private files directory; renameTo's boolean result is
     * ignored, so a missing origin file leaves things unchanged.
     */
    private void renameFile(String origin, String destination)
    {
        File temp = context.getFileStreamPath(origin);
        temp.renameTo(context.getFileStreamPath(destination));
    }
    
    @Override
    public final void updateRules()
    {
        // The platform query parameter is appended to whatever rules URL ServiceUrls gives.
        String rulesUrl = serviceUrls.getUrl("rules") + "?platform=android";
        String rulesVersion = rulesPrefs.getRulesVersion();
        
        try {
            // Opened before the server is contacted; the fetcher writes into it only on a 200
            // response.
            final FileOutputStream outputStream = openOutput("tempdownloadrules");
            
            try {
                String versionTag = fetcher.download(rulesUrl, rulesVersion, outputStream);
                
                // A null or empty tag counts as no new rules.
                boolean hasNewRules = versionTag != null && !"".equals(versionTag);
                // The stored version must be non-null here, since equals is called on it; an
                // unchanged tag also counts as no new rules.
                if (hasNewRules && !rulesVersion.equals(versionTag)) {
                    String externalRulesFilePath = rulesPrefs.getExternalRulesFilename();
                    if (externalRulesFilePath == null) {
                        // creates the file so that its absolute path can be resolved
                        FileOutputStream createdStream = openOutput("externalrule");
                        if (createdStream != null) {
                            createdStream.close();
                        }
                        // When no external rules file has been recorded yet, the empty file
                        // created above becomes the target, and its absolute path is what the
                        // engine receives.
                        externalRulesFilePath = context.getFileStreamPath("externalrule").getAbsolutePath();
                    }
                    
                    // Keeps only the last path segment, for example …/files/externalrule becomes
                    // externalrule, because getFileStreamPath and renameFile take bare names.
                    String externalRulesFileName = externalRulesFilePath.substring(externalRulesFilePath.lastIndexOf("/") + 1,
                        externalRulesFilePath.length());
                    // The current file is moved aside before the download takes its name, so the
                    // old rules survive until the new ones are accepted.
                    renameFile(externalRulesFileName, "orginalrenamedrules");
                    renameFile("tempdownloadrules", externalRulesFileName);
                    try {
                        // May throw InvalidRuleException; the backup deletion and the version
                        // update happen only after the engine accepts the file.
                        engineConfig.setExternalRuleFile(externalRulesFilePath);
                        context.getFileStreamPath("orginalrenamedrules").delete();
                        rulesPrefs.setRulesVersion(versionTag);
                    } catch (InvalidRuleException e) {
                        errorLog.logEvent("Received invalid rules from server. Reverting back to old rules file", e);
                        // Removes the rejected download and puts the backup back under the
                        // original name; the stored version stays as it was.
                        context.getFileStreamPath(externalRulesFileName).delete();
                        renameFile("orginalrenamedrules", externalRulesFileName);
                    }
                } else {
                    log.logError("Did not receive new rules from server");
                    log.logError("Not replacing existing rules file");
                    // The unused download is removed so it does not linger in private storage.
                    context.getFileStreamPath("tempdownloadrules").delete();
                }
            } finally {
                // The fetcher already closes this stream on a 200 response; closing a
                // FileOutputStream a second time has no effect.
                outputStream.close();
            }
        } catch (final IOException e) {
            // Covers failures of the download itself and of closing either stream; the existing
            // rules and stored version are left unchanged when this happens before the renames.
            errorLog.logEvent("Failed to download rules file", e);
        }
    }
}
