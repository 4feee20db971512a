package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Skips the properties Hibernate adds to lazy proxies when this object is serialized.
 */
@JsonIgnoreProperties({"hibernateLazyInitializer", "handler"})
public class UserPauseTillSchedule {
	// No parameter to be passed.
}
