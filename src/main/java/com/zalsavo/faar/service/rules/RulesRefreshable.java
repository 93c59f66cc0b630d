package com.zalsavo.faar.service.rules;

public interface RulesRefreshable {

    void updateRules();
}
