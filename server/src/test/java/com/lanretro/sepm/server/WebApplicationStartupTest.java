/*
 * Starts the shared running server and checks that every bean in the root context and in the
 * DispatcherServlet context can be fetched. It also checks that the servlet context's parent is
 * the root context.
 */
package com.lanretro.sepm.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.FrameworkServlet;

/** The web application starts from web.xml with both Spring contexts and every bean created. */
class WebApplicationStartupTest {

    @Test
    void bothContextsStartWithEveryBean() throws Exception {
        // rootContext starts the server on first use, so this test needs no setup of its own.
        WebApplicationContext root = RunningServer.rootContext();
        for (String name : root.getBeanDefinitionNames()) {
            assertNotNull(root.getBean(name), name);
        }
        // The version comes from the serverConfigProperties bean, which shows that the settings
        // file was loaded.
        assertEquals("14.3.0", root.getBean("serverConfigProperties", Properties.class).getProperty("scm.server.version"));

        WebApplicationContext rest = (WebApplicationContext) RunningServer.start().getServletContext()
                .getAttribute(FrameworkServlet.SERVLET_CONTEXT_PREFIX + "rest");
        assertNotNull(rest, "the DispatcherServlet context started");
        // Identity, not equality, is checked, so the servlet's beans resolve root beans from this
        // exact context.
        assertTrue(rest.getParent() == root);
        for (String name : rest.getBeanDefinitionNames()) {
            assertNotNull(rest.getBean(name), name);
        }
    }
}
