package com.zalsavo.gojira.rulesengine;

import com.fenrirel.profile.AttributeCategory;
import com.fenrirel.profile.Profile;
import com.fenrirel.profile.ProfileAttribute;
import com.qualcomm.denali.cxsinterface.ApplicationsQueryResult.AppsQueryResultRecord;
import com.zalsavo.gojira.profile.BatteryStatusProvider;
import com.zalsavo.gojira.rulesengine.datasources.impl.DenaliDataSourceImpl;
import com.zalsavo.rulesengine.RulesParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Evaluates the parsed rules over the engine's data: each rule whose pattern matches the name of
 * an application the device uses gives the rule's attribute its category, with the rule's
 * likelihood (the highest, when several rules give the same category). Runs only while the
 * battery is plugged in (a null battery status does not hold it back); otherwise, and when no
 * rule matches, there is no profile.
 */
public class RulesEngine {

    private final DenaliDataSourceImpl dataSource;
    private final RulesParser rules;
    private final BatteryStatusProvider batteryStatus;

    public RulesEngine(DenaliDataSourceImpl dataSource, RulesParser rules, BatteryStatusProvider batteryStatus) {
        this.dataSource = dataSource;
        this.rules = rules;
        this.batteryStatus = batteryStatus;
    }

    public Profile createProfile() throws Exception {
        if (batteryStatus != null && !batteryStatus.isPluggedIn()) {
            return null;
        }
        List<String> apps = new ArrayList<String>();
        for (Iterator<AppsQueryResultRecord> it = dataSource.getApplications(); it.hasNext();) {
            apps.add(it.next().processName);
        }
        Profile profile = new Profile();
        for (RulesParser.Rule rule : rules.getRules()) {
            Pattern pattern = Pattern.compile(rule.regEx);
            for (String app : apps) {
                if (app != null && pattern.matcher(app).find()) {
                    give(profile, rule);
                    break;
                }
            }
        }
        if (profile.getAttributes().isEmpty()) {
            return null;
        }
        profile.setCreationTime(System.currentTimeMillis());
        return profile;
    }

    private static void give(Profile profile, RulesParser.Rule rule) {
        ProfileAttribute attribute = profile.getAttribute(rule.attribute);
        if (attribute == null) {
            attribute = new ProfileAttribute();
            attribute.setKey(rule.attribute);
            profile.addAttribute(attribute);
        }
        AttributeCategory category = attribute.getCategory(rule.category);
        if (category == null) {
            category = new AttributeCategory();
            category.setKey(rule.category);
            category.setLikelihood(rule.likelihood);
            attribute.addCategory(category);
        } else if (category.getLikelihood() == null || category.getLikelihood() < rule.likelihood) {
            category.setLikelihood(rule.likelihood);
        }
    }
}
