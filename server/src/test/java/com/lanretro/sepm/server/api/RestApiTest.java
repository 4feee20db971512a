/*
 * Exercises the REST layer of the shared running server. Some checks go over real HTTP: the open
 * version endpoint and validation of a request body. Others reach into the DispatcherServlet's own
 * context to check the handler mappings and to call the exception resolver directly with mock
 * requests, without a network round trip.
 */
package com.lanretro.sepm.server.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.RunningServer;
import com.lanretro.sepm.server.api.version.VersionController;
import com.lanretro.sepm.server.module.common.service.exception.IllegalStateServiceException;
import com.lanretro.sepm.server.module.common.service.exception.InvalidArgumentServiceException;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.FrameworkServlet;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/** The REST API as the DispatcherServlet serves it. */
class RestApiTest {

    /**
     * The DispatcherServlet named rest stores its context as a servlet-context attribute under
     * this prefix plus its name. A null result means that servlet did not start.
     */
    private static WebApplicationContext restContext() throws Exception {
        return (WebApplicationContext) RunningServer.start().getServletContext()
                .getAttribute(FrameworkServlet.SERVLET_CONTEXT_PREFIX + "rest");
    }

    @Test
    void versionAnswersWithTheVersionFromTheSettings() throws Exception {
        // No Authorization header is sent, so this also shows that the version endpoint answers
        // without a token.
        HttpResponse<String> response = RunningServer.send(RunningServer.request("/api/v1/version"));
        assertEquals(200, response.statusCode());
        assertTrue(response.body().contains("\"version\":\"14.3.0\""), response.body());
    }

    @Test
    void invalidBodyIsRefusedByTheValidators() throws Exception {
        // The HTML tag in the username should be rejected by the input-text validation before any
        // log-on work, giving 400 with the status text in the body.
        HttpResponse<String> response = RunningServer.send(RunningServer.request("/api/v1/identity/authenticate")
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString("{\"username\":\"<img src=x>\",\"password\":\"p\"}")));
        assertEquals(400, response.statusCode(), response.body());
        assertTrue(response.body().contains("400 BAD_REQUEST"), response.body());
    }

    @Test
    void everyControllerIsMappedWithTheGroups() throws Exception {
        WebApplicationContext rest = restContext();
        Map<RequestMappingInfo, HandlerMethod> methods = rest.getBean(RequestMappingHandlerMapping.class).getHandlerMethods();
        // Controllers may be wrapped in proxies, so getTargetClass unwraps each one to compare its
        // real class with the handler methods' bean type. A controller with no mapped method fails
        // under its bean name.
        for (String name : rest.getBeanNamesForAnnotation(org.springframework.stereotype.Controller.class)) {
            Class<?> type = org.springframework.aop.support.AopUtils.getTargetClass(rest.getBean(name));
            assertTrue(methods.values().stream().anyMatch(m -> m.getBeanType() == type), name + " is mapped");
        }
        // The method condition must be exactly the set {GET}, so a mapping that also took other
        // methods would not match.
        assertTrue(methods.keySet().stream().anyMatch(info -> info.getPatternValues().contains("/api/v1/groups")
                && info.getMethodsCondition().getMethods().equals(Set.of(RequestMethod.GET))), "GET /api/v1/groups");
    }

    @Test
    void serviceExceptionsAreMappedToTheirHttpStatus() throws Exception {
        // The resolver is called directly with mock request and response objects, so the status
        // and body it writes can be read without HTTP.
        HandlerExceptionResolver resolver = restContext().getBean("handlerExceptionResolver", HandlerExceptionResolver.class);
        // Any real handler method will do here. It only gives the resolver a handler to attach the
        // exception to.
        HandlerMethod handler = new HandlerMethod(new VersionController(), VersionController.class.getMethod("getVersion"));

        MockHttpServletResponse response = new MockHttpServletResponse();
        // A non-null view means the resolver handled the exception instead of passing it on.
        assertFalse(resolver.resolveException(new MockHttpServletRequest(), response, handler,
                new IllegalStateServiceException("state", 7)) == null);
        assertEquals(400, response.getStatus());
        // The numeric code 7 given to the exception comes back as a JSON string under
        // appErrorCode.
        assertTrue(response.getContentAsString().contains("\"appErrorCode\":\"7\""), response.getContentAsString());

        response = new MockHttpServletResponse();
        resolver.resolveException(new MockHttpServletRequest(), response, handler, new InvalidArgumentServiceException("bad"));
        assertEquals(400, response.getStatus());
    }
}
