/*
 * Spring MVC configuration that enables MVC and stops the response format from being picked by a
 * request path's file extension.
 */
package com.lanretro.sepm.server.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.ContentNegotiationConfigurer;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

@Configuration
@EnableWebMvc
public class RestCommonsMvcConfig extends WebMvcConfigurerAdapter {
    @Override
    public void configureContentNegotiation(ContentNegotiationConfigurer configurer) {
        // A path such as /items.json no longer selects JSON by its suffix, so the format is
        // negotiated by other means such as the Accept header.
        configurer.favorPathExtension(false);
    }
}
