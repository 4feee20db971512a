/*
 * Empty model; serialization skips the hibernateLazyInitializer and handler properties.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties({"hibernateLazyInitializer", "handler"})
public class Immediate {

	
}
