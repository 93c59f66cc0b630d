package com.zalsavo.faar.service.user.organization;

public interface AppValidListener {
}
