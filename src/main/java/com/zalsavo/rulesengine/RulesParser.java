/*
 * The profile rules parser. It reads a rules file as JSON, {"rules": [{"attribute": A, "category":
 * C, "regEx": R, "likelihood": L}, ...]}: each rule gives attribute A the category C with
 * likelihood L when an application name matches R. A file that is no such JSON is refused with an
 * IOException.
 */
package com.zalsavo.rulesengine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RulesParser {

    /** One rule of the file. */
    public static final class Rule {
        public final String attribute;
        public final String category;
        public final String regEx;
        public final double likelihood;

        Rule(String attribute, String category, String regEx, double likelihood) {
            this.attribute = attribute;
            this.category = category;
            this.regEx = regEx;
            this.likelihood = likelihood;
        }
    }

    private final List<Rule> rules = new ArrayList<Rule>();

    public void parseFromStream(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) >= 0) {
            bytes.write(buffer, 0, count);
        }
        try {
            JSONArray list = new JSONObject(bytes.toString("UTF-8")).getJSONArray("rules");
            rules.clear();
            for (int i = 0; i < list.length(); i++) {
                JSONObject rule = list.getJSONObject(i);
                rules.add(new Rule(rule.getString("attribute"), rule.getString("category"),
                        rule.getString("regEx"), rule.optDouble("likelihood", 1.0)));
            }
        } catch (JSONException e) {
            throw new IOException("Not a rules file: " + e.getMessage(), e);
        }
    }

    public List<Rule> getRules() {
        return rules;
    }
}
