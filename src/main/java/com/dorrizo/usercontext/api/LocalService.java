package com.dorrizo.usercontext.api;

import com.zalsavo.faar.service.location.FixProcessor;

public interface LocalService {

  FixProcessor getFixProcessor();
}
