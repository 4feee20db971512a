package com.lanretro.sepm.scripting;

import com.lanretro.sepm.core.common.FrameworkConstants;
import com.lanretro.sepm.scripting.install.SepmFeatureEnablerTag;

import java.io.File;
import java.util.Properties;

import org.apache.commons.jelly.JellyContext;
import org.apache.commons.jelly.XMLOutput;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Host of the install scripts: loads the program's root Spring context, puts the variables that the
 * tags read into the Jelly context and runs the script given as the first argument.
 * <ul>
 *     <li>PRESHARED_SECRET and LAUNCH_SERVICE_PORT: the settings scm.agent.kcs and sem.launchsrv.tcp.port
 *     of bean serverConfigProperties, the same values LaunchService reads, for windowService.</li>
 *     <li>SpringAppContext: the root context, for sepmFeatureEnabler.</li>
 * </ul>
 */
public class InstallScriptRunner {

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: InstallScriptRunner <script.jelly>");
            System.exit(2);
        }
        try (ClassPathXmlApplicationContext appContext = new ClassPathXmlApplicationContext(FrameworkConstants.SPRING_CONTEXT_LOCATION)) {
            Properties settings = appContext.getBean("serverConfigProperties", Properties.class);
            JellyContext context = new JellyContext();
            context.setVariable("PRESHARED_SECRET", settings.getProperty("scm.agent.kcs"));
            context.setVariable("LAUNCH_SERVICE_PORT", settings.getProperty("sem.launchsrv.tcp.port"));
            context.setVariable(SepmFeatureEnablerTag.SPRING_APPLICATION_CONTEXT, appContext);
            XMLOutput output = XMLOutput.createXMLOutput(System.out);
            context.runScript(new File(args[0]), output);
            output.flush();
        }
    }
}
